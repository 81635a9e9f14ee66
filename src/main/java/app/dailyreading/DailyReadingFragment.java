/*
 * Shows the daily readings of roughly the last three months in a list. Each call to J binds the
 * list and progress views and starts a LoadReadingsTask, which shows the spinner, then in the
 * background queries the reading table through the content provider, turns each row into a
 * DailyReadingRecord and then into a DailyReading with formatted date parts and verse text from
 * VerseDao. The resulting array goes back to the UI thread, which installs an adapter and hides
 * the spinner. The task shares listView and progressBar with the fragment, so they must be bound
 * before execute, and L cancels a task still running.
 */
package app.dailyreading;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import a.b.b.a.c_2;

import app.data.dao.CursorDao;
import app.data.dao.VerseDao;
import app.data.model.DailyReadingRecord;

import br.com.ralviza.lbm.mestre.R;
import br.com.ralviza.lbm.mestre.db.LbmContentProvider;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class DailyReadingFragment extends c_2
{
    public ListView listView;
    public ProgressBar progressBar;
    /**
     * Kept so that L can cancel a load still in flight; each J call replaces it with a new task.
     */
    public LoadReadingsTask loadTask;

    @SuppressLint("StaticFieldLeak")
    public class LoadReadingsTask extends AsyncTask<Void, Void, DailyReading[]>
    {
        /**
         * Runs on the UI thread before the background step, so the spinner is visible for the
         * whole load.
         */
        @Override
        public void onPreExecute()
        {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public DailyReading[] doInBackground(Void... params)
        {
            final Context context = e();

            // yyyyMMdd strings sort in the same order as the dates they stand for, which is what
            // lets the query compare dates as plain text.
            final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            String date = format.format(new Date());

            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            // Lower bound of the window: rows must be strictly later than three months back and no
            // later than today.
            cal.add(Calendar.MONTH, -3);
            String limit = format.format(cal.getTime());

            // The stored data column holds a two-digit day, a separator, a two-digit month, a
            // separator and a four-digit year; the substr calls rebuild it as year, month, day so
            // it compares with the yyyyMMdd arguments. Newest dates come first, and rows sharing a
            // date are ordered by _id descending.
            final Cursor cursor = context.getContentResolver().query(LbmContentProvider.leituraDiariaUri, DailyReadingRecord.columns,
                    "substr(data, 7, 4) || substr(data, 4, 2)  || substr(data, 1, 2) <= ? AND substr(data, 7, 4) || substr(data, 4, 2)  || substr(data, 1, 2) > ? ",
                    new String[] { date, limit }, "substr(data, 7, 4) || substr(data, 4, 2)  || substr(data, 1, 2) desc, _id DESC");

            final DailyReadingRecord[] records;

            // A null cursor and an empty result both lead to an empty array, so the conversion
            // loop runs zero times and the list is shown with no items.
            if(cursor != null && cursor.getCount() > 0)
            {
                // The array is sized to the row count, and moveToNext starting before the first
                // row visits each row once, so i never passes the end.
                records = new DailyReadingRecord[cursor.getCount()];
                int i = 0;
                while (cursor.moveToNext())
                {
                    final DailyReadingRecord item = new DailyReadingRecord();
                    item.id = CursorDao.readInt(cursor, "_id");
                    item.quarter = CursorDao.readString(cursor, "trimestre");
                    item.date = CursorDao.readString(cursor, "data");
                    item.book = CursorDao.readString(cursor, "livro");
                    item.chapter = CursorDao.readString(cursor, "capitulo");
                    item.verse = CursorDao.readString(cursor, "versiculo");
                    item.title = CursorDao.readString(cursor, "titulo");
                    item.lesson = CursorDao.readString(cursor, "licao");
                    item.subject = CursorDao.readString(cursor, "assunto");

                    records[i++] = item;
                }

                cursor.close();
            }
            else
            {
                if (cursor != null)
                {
                    cursor.close();
                }
                records = new DailyReadingRecord[] { };
            }

            // index advances only when a record converts; the slots that records which threw
            // left empty at the end are cut off before the array is returned.
            final DailyReading[] array = new DailyReading[records.length];
            int index = 0;
            for(DailyReadingRecord record : records)
            {
                try
                {
                    // If e() yields null, requireNonNull throws and the catch below drops this
                    // record.
                    String[] months = Objects.requireNonNull(e()).getResources().getStringArray(R.array.array_months);
                    // The month is the fourth and fifth characters: "03" gives index 3 - 1 = 2,
                    // the third entry of array_months. A month of "00" or one past the array size
                    // throws and drops the record.
                    String month = record.date != null ? months[Integer.parseInt(record.date.substring(3, 5)) - 1] : "";
                    String day = record.date != null ? record.date.substring(0, 2) : "";
                    String year = record.date != null ? record.date.substring(6, 10) : "";
                    String lesson = "Lição " + record.lesson;
                    String reference = record.book + " " + record.chapter + "." + record.verse;
                    // Only the last character of quarter is used: a quarter ending in 2 gives "2º
                    // Trimestre - " followed by the subject.
                    String subject = record.quarter.substring(record.quarter.length() - 1) + "º Trimestre -" + " " + record.subject;

                    String verseStart = record.verse;
                    String verseEnd = record.verse;

                    // A range such as "4-7" gives start 4 and end 7; a single verse "4" serves as
                    // both ends, so the lookup still returns one verse.
                    if(record.verse.contains("-"))
                    {
                        verseStart = record.verse.split("-")[0];
                        verseEnd = record.verse.split("-")[1];
                    }

                    String title = !record.title.isEmpty() ? record.title : "";
                    // Chapter and both verse bounds must parse as integers; otherwise
                    // NumberFormatException drops the record.
                    String text = new VerseDao(e()).getVerseText(record.book, Integer.parseInt(record.chapter), Integer.parseInt(verseStart), Integer.parseInt(verseEnd));
                    DailyReading reading = new DailyReading(record.id, month, day, year, lesson, subject, title, reference, !text.isEmpty() ? text : "");
                    array[index++] = reading;
                }
                catch (Exception e)
                {
                    Log.e("DAILY_READING_FRAGMENT", String.valueOf(e.getMessage()));
                }
            }

            return Arrays.copyOf(array, index);
        }

        @Override
        public void onPostExecute(DailyReading[] result)
        {
            // Runs on the UI thread; after cancel, AsyncTask calls onCancelled instead, so this
            // method never touches views once L has run.
            final DailyReadingAdapter adapter = new DailyReadingAdapter(e(), R.layout.adapter_leitura_diaria, result);
            listView.setAdapter(adapter);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public View J(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment's host attaches the returned view itself.
        final View view = inflater.inflate(R.layout.fragment_leitura_diaria, container, false);

        listView = view.findViewById(R.id.listViewLeituraDiaria);
        progressBar = view.findViewById(R.id.leituraProgressBar);

        // The views are bound first because onPreExecute runs on this thread during execute and
        // touches progressBar at once.
        loadTask = new LoadReadingsTask();
        loadTask.execute((Void[])null);
        return view;
    }

    @Override
    public void B(int requestCode, int resultCode, Intent intent)
    {
        // Only request code 1001 is logged; every other result is ignored.
        if (requestCode == 1001){Log.e("DAILY_READING_FRAGMENT", "DailyReadingFragment returned!");}
    }

    @Override
    public void G(Bundle savedInstanceState)
    { 
        super.G(savedInstanceState);
    }

    /**
     * Called when a fragment is first attached to its activity. G(Bundle) will be called after this.
     */
    @Override
    public void D(Activity activity)
    { 
        G = true;
    }

    /**
     * Called when the fragment is no longer attached to its activity.  This is called after onDestroy().
     */
    @Override
    public void L()
    { 
        G = true;
        // A load still running must not reach the views once the fragment has left its activity.
        if (loadTask != null)
        {
            // cancel(false) does not interrupt the background query but keeps onPostExecute from
            // running.
            loadTask.cancel(false);
        }
    }
}
