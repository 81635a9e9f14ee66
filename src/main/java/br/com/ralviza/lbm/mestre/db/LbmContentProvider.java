/*
 * Exposes five SQLite tables through a ContentProvider. The static UriMatcher turns each content
 * URI into a code, and tableName maps that code to its table. The itemCodes and collectionCodes
 * lists decide whether a request targets one row by its trailing numeric id or the whole table.
 * The database helper is a process-wide shared instance picked up in onCreate, so every CRUD
 * method depends on onCreate having run first. Writes notify observers of the request URI, and
 * query registers that same URI on the returned cursor so those notifications reach it.
 */
package br.com.ralviza.lbm.mestre.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import app.lbm.database.LbmDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class LbmContentProvider extends ContentProvider
{

    /**
     * Base URIs for clients. Each path matches a collection pattern registered in the static
     * block, and appending a numeric id selects a single row of that table.
     */
    public static final Uri bibliaUri        = Uri.parse("content://br.com.ralviza.lbm.mestre.db/biblia/");
    public static final Uri bibliaLivrosUri  = Uri.parse("content://br.com.ralviza.lbm.mestre.db/biblia_livros/");
    public static final Uri glossarioUri     = Uri.parse("content://br.com.ralviza.lbm.mestre.db/glossario/");
    public static final Uri leituraDiariaUri = Uri.parse("content://br.com.ralviza.lbm.mestre.db/leitura_diaria/");
    public static final Uri comentarioUri    = Uri.parse("content://br.com.ralviza.lbm.mestre.db/comentario/");

    /**
     * Set by onCreate to the shared LbmDatabaseHelper instance and null until then; delete,
     * insert, query and update all open the database through it.
     */
    public LbmDatabaseHelper dbHelper;

    /**
     * Match codes returned by uriMatcher. Each odd value names a whole table and the next even
     * value a single row of it; tableName and insert treat each pair alike.
     */
    private static final int BIBLIA        = 1;
    private static final int BIBLIA_ID     = 2;
    private static final int LIVROS        = 3;
    private static final int LIVROS_ID     = 4;
    private static final int GLOSSARIO     = 5;
    private static final int GLOSSARIO_ID  = 6;
    private static final int LEITURADIARIA = 7;
    private static final int LEITURADIARIA_ID = 8;
    private static final int COMENTARIO = 9;
    private static final int COMENTARIO_ID = 10;

    // Used by methods to look up the URI type
    public static final UriMatcher uriMatcher;

    // Stores the active codes
    public static final List<Integer> itemCodes = new ArrayList<Integer>();
    /**
     * delete, query and update use membership in these two lists, not the code values, to choose
     * between the single-row path and the whole-table path. A code found in neither list, such as
     * UriMatcher.NO_MATCH (-1), makes them throw IllegalArgumentException.
     */
    public static final List<Integer> collectionCodes = new ArrayList<Integer>();

    // POPULA AS CONSTANTES
    static
    {
        // Global URI matcher that maps content URI patterns to constants.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // The # wildcard matches only a numeric segment, so biblia/12 gives BIBLIA_ID while
        // biblia/abc gives NO_MATCH.
        uriMatcher.addURI("br.com.ralviza.lbm.mestre.db", "biblia",
                BIBLIA);
        uriMatcher.addURI("br.com.ralviza.lbm.mestre.db", "biblia/#",
                BIBLIA_ID);
        uriMatcher.addURI("br.com.ralviza.lbm.mestre.db", "biblia_livros",
                LIVROS);
        uriMatcher.addURI("br.com.ralviza.lbm.mestre.db", "biblia_livros/#",
                LIVROS_ID);
        uriMatcher.addURI("br.com.ralviza.lbm.mestre.db", "glossario",
                GLOSSARIO);
        uriMatcher.addURI("br.com.ralviza.lbm.mestre.db", "glossario/#",
                GLOSSARIO_ID);
        uriMatcher.addURI("br.com.ralviza.lbm.mestre.db", "leitura_diaria",
                LEITURADIARIA);
        uriMatcher.addURI("br.com.ralviza.lbm.mestre.db", "leitura_diaria/#",
                LEITURADIARIA_ID);
        uriMatcher.addURI("br.com.ralviza.lbm.mestre.db", "comentario",
                COMENTARIO);
        uriMatcher.addURI("br.com.ralviza.lbm.mestre.db", "comentario/#",
                COMENTARIO_ID);

        // A table is reachable by delete, query and update only if its codes are in these lists. A
        // new table therefore needs its two patterns above, an entry in each list, and cases in
        // tableName and insert.
        itemCodes.add(BIBLIA_ID);
        itemCodes.add(LIVROS_ID);
        itemCodes.add(GLOSSARIO_ID);
        itemCodes.add(LEITURADIARIA_ID);
        itemCodes.add(COMENTARIO_ID);

        collectionCodes.add(BIBLIA);
        collectionCodes.add(LIVROS);
        collectionCodes.add(GLOSSARIO);
        collectionCodes.add(LEITURADIARIA);
        collectionCodes.add(COMENTARIO);
    }


    @Override
    public boolean onCreate()
    {
        // The null check and the creation share one lock on LbmDatabaseHelper.class, so two
        // threads entering here together end up with one helper. Building it on the application
        // context keeps the shared instance from holding this provider's context.
        Context context = getContext();
        LbmDatabaseHelper helper;
        // Shared helper instance, created once on the application context
        synchronized (LbmDatabaseHelper.class)
        {
            if (LbmDatabaseHelper.instance == null)
            {
                LbmDatabaseHelper.instance = new LbmDatabaseHelper(context.getApplicationContext());
            }
            helper = LbmDatabaseHelper.instance;
        }
        dbHelper = helper;
        // Always reports a successful start.
        return true;
    }


    /**
     * Maps a match code to its table name, treating a collection code and its single-row code
     * alike. Any other code, including NO_MATCH, gives an empty string.
     */
    public final String tableName(int type)
    {
        switch (type)
        {
            case BIBLIA:
            case BIBLIA_ID:
                return "biblia";
            case LIVROS:
            case LIVROS_ID:
                return "biblia_livros";
            case GLOSSARIO:
            case GLOSSARIO_ID:
                return "glossario";
            case LEITURADIARIA:
            case LEITURADIARIA_ID:
                return "leitura_diaria";
            case COMENTARIO:
            case COMENTARIO_ID:
                return "comentario";
        }
        return "";
    }


    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        int count;
        int uriType = uriMatcher.match(uri);

        SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
        String id;
        // For a single-row URI, the last path segment becomes an _id condition joined to any
        // caller selection by AND. For example, comentario/7 with selection "x=?" deletes where
        // _id=7 and x=?. A null or empty selection leaves just the _id test, and selectionArgs are
        // then dropped.
        if (itemCodes.contains(uriType))
        {
            id = uri.getLastPathSegment();
            if (TextUtils.isEmpty(selection))
            {
                count = sqlDB.delete(tableName(uriType), "_id=" + id, null);
            } else
            {
                count = sqlDB.delete(tableName(uriType), "_id=" + id + " and " + selection,
                        selectionArgs);
            }
        } else if (collectionCodes.contains(uriType))
        {
            // A whole-table URI passes the caller's selection through unchanged;
            // SQLiteDatabase.delete with a null selection removes every row.
            count = sqlDB.delete(tableName(uriType), selection, selectionArgs);
        } else
        {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // Observers of the request URI are notified even when nothing was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }


    @Override
    public String getType(Uri uri)
    {
        return null;
    }


    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        int uriType = uriMatcher.match(uri);
        SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
        // A single-row URI such as biblia/3 inserts into the same table as biblia, and the id in
        // the URI is not used. SQLiteDatabase.insert returns the new row id, or -1 on failure, and
        // that value goes into the returned URI.
        long id = sqlDB.insert(tableName(uriType), null, values);

        String s;
        switch (uriType)
        {
            case BIBLIA:
            case BIBLIA_ID:
                s = "biblia";
                break;
            case LIVROS:
            case LIVROS_ID:
                s = "biblia_livros";
                break;
            case GLOSSARIO:
            case GLOSSARIO_ID:
                s = "glossario";
                break;
            case LEITURADIARIA:
            case LEITURADIARIA_ID:
                s = "leitura_diaria";
                break;
            case COMENTARIO:
            case COMENTARIO_ID:
                s = "comentario";
                break;
            default:
                s = "";
                break;
        }

        getContext().getContentResolver().notifyChange(uri, null);
        return Uri.parse("content://" + uri.getAuthority() + "/" + s + "/" + id);
    }


    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder)
    {
        // For enables the building of SQLiteQueries by abstracting database details
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        // Set the table
        int uriType = uriMatcher.match(uri);
        queryBuilder.setTables(tableName(uriType));

        // A single-row URI adds _id=<last segment> to the WHERE clause. SQLiteQueryBuilder joins
        // it to the caller's selection by AND when it builds the statement.
        if (itemCodes.contains(uriType))
        {
            queryBuilder.appendWhere("_id=" + uri.getLastPathSegment());
        } else if (collectionCodes.contains(uriType))
        {
            // Nothing to do
        } else
        {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // groupBy and having are not supported and are always passed as null.
        Cursor cursor = queryBuilder.query(dbHelper.getWritableDatabase(), projection, selection,
                selectionArgs, null, null, sortOrder);

        // When no rows come back, the SQL the builder would run is rebuilt and logged at error
        // level. The selection arguments are not included, so the logged text keeps its ?
        // placeholders.
        if (cursor.getCount() <= 0)
        {
            String sql = queryBuilder.buildQuery(projection, selection, null, null, sortOrder,
                    null);
            Log.e("QUERY", sql);
        }

        // Make sure that potential listeners are getting notified
        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        return cursor;
    }


    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        int count;
        int uriType = uriMatcher.match(uri);

        SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
        // Uses the same id-and-selection joining as delete; for example, glossario/4 with no
        // selection updates only the row with _id=4.
        if (itemCodes.contains(uriType))
        {
            String id = uri.getLastPathSegment();
            if (TextUtils.isEmpty(selection))
                count = sqlDB.update(tableName(uriType), values, "_id=" + id, null);
            else
                count = sqlDB.update(tableName(uriType), values, "_id=" + id + " and " + selection,
                        selectionArgs);
        } else if (collectionCodes.contains(uriType))
        {
            // A whole-table URI with a null selection updates every row of the table.
            count = sqlDB.update(tableName(uriType), values, selection, selectionArgs);
        } else
        {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
