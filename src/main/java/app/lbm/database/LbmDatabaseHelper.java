package app.lbm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The app's database: the Bible, the glossary, the daily readings and the user's comments. On
 * creation it loads the sample data in assets/seed.sql and adds daily readings dated relative to
 * that day. Book abbreviations and verse book names compare without regard to ASCII case, so a
 * reference such as "gn.1.1" finds "Gn".
 */
public class LbmDatabaseHelper extends SQLiteOpenHelper
{
    public static LbmDatabaseHelper instance;

    public final Context context;

    public LbmDatabaseHelper(Context context)
    {
        super(context, "lbm.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL("CREATE TABLE biblia_livros (_id INTEGER PRIMARY KEY, livro TEXT, abreviado TEXT COLLATE NOCASE, qtde_capitulos INTEGER, testamento TEXT, livro_limpo TEXT)");
        db.execSQL("CREATE TABLE biblia (_id INTEGER PRIMARY KEY, livro TEXT COLLATE NOCASE, capitulo INTEGER, versiculo INTEGER, texto TEXT, biblia_livros_id INTEGER)");
        db.execSQL("CREATE TABLE glossario (_id INTEGER PRIMARY KEY, palavra TEXT, descricao TEXT)");
        db.execSQL("CREATE TABLE leitura_diaria (_id INTEGER PRIMARY KEY, trimestre TEXT, data TEXT, livro TEXT, capitulo TEXT, versiculo TEXT, titulo TEXT, licao TEXT, assunto TEXT)");
        db.execSQL("CREATE TABLE comentario (_id INTEGER PRIMARY KEY AUTOINCREMENT, id_comentario_server INTEGER, id_face_user INTEGER, ano TEXT, trimestre TEXT, licao TEXT, seq TEXT, texto TEXT, dt_cadastro TEXT, dt_atualizacao TEXT, sincronizado INTEGER DEFAULT 0)");

        loadSeed(db);
        addDailyReadings(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Only version 1 exists.
    }

    /**
     * Runs assets/seed.sql; a statement ends with the line whose last character is ';'. Blank lines
     * and lines starting with "--" are skipped.
     */
    public void loadSeed(SQLiteDatabase db)
    {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("seed.sql"), "UTF-8")))
        {
            StringBuilder statement = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null)
            {
                String trimmed = line.trim();
                if (trimmed.isEmpty() || trimmed.startsWith("--")) continue;

                statement.append(line).append('\n');
                if (trimmed.endsWith(";"))
                {
                    db.execSQL(statement.toString());
                    statement.setLength(0);
                }
            }
        }
        catch (IOException e)
        {
            throw new IllegalStateException("seed.sql could not be read", e);
        }
    }

    /**
     * Readings for today (two, same lesson), 1, 10, 40 and 85 days ago (three months back is never
     * less than 89 days), and one 120 days ago that falls outside the three months the daily
     * readings tab shows.
     */
    public void addDailyReadings(SQLiteDatabase db)
    {
        final int[] daysAgo = { 0, 0, 1, 10, 40, 85, 120 };
        final String[][] readings = {
            { "Jo", "3", "16", "O amor de Deus" },
            { "Jo", "3", "18", "Crer no Filho" },
            { "Gn", "1", "1-3", "A criação" },
            { "Êx", "1", "1-2", "Os filhos de Israel" },
            { "Jó", "1", "1", "Um homem íntegro" },
            { "Mt", "1", "1-3", "A família de Jesus" },
            { "Gn", "2", "2", "O descanso" }
        };
        final String[] subjects = { "As origens", "A libertação", "A fé posta à prova", "A vida em Cristo" };
        final SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

        for (int i = 0; i < readings.length; i++)
        {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, -daysAgo[i]);
            int quarter = day.get(Calendar.MONTH) / 3 + 1;

            // The lesson number is the week of the quarter the day falls in.
            Calendar quarterStart = (Calendar) day.clone();
            quarterStart.set(Calendar.MONTH, (quarter - 1) * 3);
            quarterStart.set(Calendar.DAY_OF_MONTH, 1);
            long days = Math.round((day.getTimeInMillis() - quarterStart.getTimeInMillis()) / (24.0 * 60 * 60 * 1000));

            ContentValues values = new ContentValues();
            values.put("trimestre", day.get(Calendar.YEAR) + "-" + quarter);
            values.put("data", format.format(day.getTime()));
            values.put("livro", readings[i][0]);
            values.put("capitulo", readings[i][1]);
            values.put("versiculo", readings[i][2]);
            values.put("titulo", readings[i][3]);
            values.put("licao", String.valueOf(days / 7 + 1));
            values.put("assunto", subjects[quarter - 1]);
            db.insert("leitura_diaria", null, values);
        }
    }
}
