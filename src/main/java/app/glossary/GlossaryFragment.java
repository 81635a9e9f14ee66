/*
 * Loads all glossary words through the content provider on a background task, sorts them ignoring
 * case and accents, and shows them through a GlossaryAdapter with a sidebar bound to the list.
 * allWords is the shared source: the load task fills it, and the search box's watcher builds a new
 * adapter from it on every text change. The watcher filters by case-insensitive substring, or
 * restores the full list when the text is empty. The search box and sidebar become visible, and
 * the progress bar is hidden, only when the load completes.
 */
package app.glossary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import a.b.b.a.c_2;

import app.data.dao.CursorDao;
import app.data.model.DictionaryEntry;

import br.com.ralviza.lbm.mestre.R;
import br.com.ralviza.lbm.mestre.db.LbmContentProvider;
import br.com.ralviza.lbm.mestre.util.Sidebar;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class GlossaryFragment extends c_2 {
    public ListView listView;
    public Sidebar sidebar;
    public EditText searchEditText;
    public GlossaryListener listener;
    public GlossaryAdapter adapter;
    /**
     * Sorted full word list written by the load task; every filter starts from it, so typing never
     * narrows an already filtered result.
     */
    public DictionaryEntry[] allWords;
    public ProgressBar progressBar;
    public LoadGlossaryTask loadTask;

    public TextWatcher textWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @SuppressLint("DefaultLocale")
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                List<DictionaryEntry> entriesFiltered = new ArrayList<>();
                for (DictionaryEntry word : GlossaryFragment.this.allWords) {
                    // This is a case-insensitive substring test without accent folding, so "agua"
                    // does not match "Água". Results keep allWords order, which keeps letter
                    // groups contiguous for the adapter's headers.
                    if (word.word.toLowerCase().indexOf(s.toString().toLowerCase()) != -1){
                        entriesFiltered.add(word);
                    }
                }

                GlossaryEntry[] entries = new GlossaryEntry[entriesFiltered.size()];
                int _count = 0;

                for (DictionaryEntry word : entriesFiltered){
                    entries[_count] = new GlossaryEntry(word.id, word.word, word.description);
                    _count++;
                }

                GlossaryFragment.this.adapter = new GlossaryAdapter(GlossaryFragment.this.e(), R.layout.adapter_glossario, entries);
            }

            else{
                GlossaryEntry[] entries = convertWords(GlossaryFragment.this.allWords);
                GlossaryFragment.this.adapter = new GlossaryAdapter(GlossaryFragment.this.e(), R.layout.adapter_glossario, entries);
            }

            GlossaryFragment.this.listView.setAdapter(GlossaryFragment.this.adapter);
            GlossaryFragment.this.sidebar.setListView(GlossaryFragment.this.listView);
        }
    };

    /**
     * Orders entries by word with accents stripped and case ignored, so "Água" and "agua" compare
     * as 0; because Arrays.sort on objects is stable, such ties keep cursor order.
     */
    public class AccentInsensitiveComparator implements Comparator {
        public AccentInsensitiveComparator() {
        }

        public int compare(Object o1, Object o2) {
            DictionaryEntry arg0 = (DictionaryEntry) o1;
            DictionaryEntry arg1 = (DictionaryEntry) o2;

            // NFD decomposition followed by removal of non-ASCII characters drops combining marks;
            // characters with no ASCII base letter are removed entirely.
            String normalized1 = Normalizer.normalize(arg0.word, Normalizer.Form.NFD);
            String normalized2 = Normalizer.normalize(arg1.word, Normalizer.Form.NFD);

            return normalized1.replaceAll("[^\\p{ASCII}]", "").compareToIgnoreCase(normalized2.replaceAll("[^\\p{ASCII}]", ""));
        }
    }


    public interface GlossaryListener {
    }

    public class LoadGlossaryTask extends AsyncTask<Void, Void, GlossaryEntry[]> {
        public void onPreExecute() {
            GlossaryFragment.this.progressBar.setVisibility(View.VISIBLE);
        }

        public GlossaryEntry[] doInBackground(Void... params) {
            // Queries every row of the glossary URI with no selection or sort order, since sorting
            // happens below; a null cursor yields an empty list rather than an exception.
            Cursor cursor = GlossaryFragment.this.e().getContentResolver().query(LbmContentProvider.glossarioUri, DictionaryEntry.columns, null, null, null);
            int i = 0;
            DictionaryEntry[] entries;
            if (cursor != null) {
                // The array is sized from getCount() and filled in cursor order through CursorDao,
                // reading the columns _id, palavra and descricao.
                entries = new DictionaryEntry[cursor.getCount()];

                while (cursor.moveToNext()) {
                    DictionaryEntry entry = new DictionaryEntry();
                    entry.id = CursorDao.readInt(cursor, "_id");
                    entry.word = CursorDao.readString(cursor, "palavra");
                    entry.description = CursorDao.readString(cursor, "descricao");
                    entries[i] = entry;
                    i++;
                }
                cursor.close();
            } else {
                entries = new DictionaryEntry[0];
            }

            // Sorting in place before convertWords gives allWords and the first adapter the same
            // order.
            GlossaryFragment.this.allWords = entries;
            Arrays.sort(GlossaryFragment.this.allWords, new AccentInsensitiveComparator());

            return convertWords(GlossaryFragment.this.allWords);
        }

        public void onPostExecute(GlossaryEntry[] entries) {
            // The sidebar is fetched again through e() rather than taken from the inflated
            // fragment view, then bound to the list.
            GlossaryFragment.this.adapter = new GlossaryAdapter(GlossaryFragment.this.e(), R.layout.adapter_glossario, entries);
            GlossaryFragment.this.listView.setAdapter(GlossaryFragment.this.adapter);

            GlossaryFragment.this.sidebar = (Sidebar) GlossaryFragment.this.e().findViewById(R.id.sideBar);
            GlossaryFragment.this.sidebar.setListView(GlossaryFragment.this.listView);

            GlossaryFragment.this.searchEditText.setVisibility(View.VISIBLE);
            GlossaryFragment.this.sidebar.setVisibility(View.VISIBLE);
            GlossaryFragment.this.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the activity as listener when it implements GlossaryListener; otherwise the
     * ClassCastException is swallowed and listener keeps its previous value.
     */
    public void D(Activity activity) {
        G = true;
        Log.e("GloassarioFragment", "onAttach");

        try {
            this.listener = (GlossaryListener) activity;
        } catch (ClassCastException e) {
        }
    }

    public void G(Bundle savedInstanceState) {
        super.G(savedInstanceState);
        Log.e("GloassarioFragment", "onCreate");
    }

    public void L() {
        G = true;
        // A load still running must not reach the views once the fragment has left its activity.
        if (loadTask != null) {
            loadTask.cancel(false);
        }
    }

    /**
     * A null input yields an empty array; otherwise the result holds one GlossaryEntry per word,
     * in the same order, carrying id, word and description.
     */
    public final GlossaryEntry[] convertWords(DictionaryEntry[] entries) {
        GlossaryEntry[] glossaryEntries;
        if (entries == null) {
            glossaryEntries = new GlossaryEntry[0];
        } else {
            glossaryEntries = new GlossaryEntry[entries.length];
        }

        int _count = 0;

        if (entries != null) {
            for (DictionaryEntry word : entries) {
                GlossaryEntry entry =  new GlossaryEntry(word.id, word.word, word.description);
                glossaryEntries[_count] = entry;
                _count++;
            }
        }

        return glossaryEntries;
    }

    public View J(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_glossario, container, false);
        this.listView = (ListView) view.findViewById(R.id.listViewGlossario);
        this.sidebar = (Sidebar) view.findViewById(R.id.sideBar);
        this.searchEditText = (EditText) view.findViewById(R.id.searchEditTextGlossario);
        // Every text change, including clearing the box, triggers the watcher's adapter rebuild.
        this.searchEditText.addTextChangedListener(this.textWatcher);
        this.progressBar = (ProgressBar) view.findViewById(R.id.glossarioProgressBar);
        // A new load starts on every view creation; results reach the views only through
        // onPostExecute, unless L() cancelled the load.
        loadTask = new LoadGlossaryTask();
        loadTask.execute((Void[]) null);
        return view;
    }

}
