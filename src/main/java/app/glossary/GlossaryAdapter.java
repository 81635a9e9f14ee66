/*
 * Renders glossary entries as rows, adding an upper-case letter header on each row whose
 * accent-stripped first letter differs from the previous entry's. It keeps its own entries array
 * and answers count and item lookups from it. As headers are drawn, it records their positions in
 * sectionIndex. Entries must be sorted by the same accent-stripped key beforehand so that each
 * letter appears as one group.
 */
package app.glossary;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import br.com.ralviza.lbm.mestre.R;
import br.com.ralviza.lbm.mestre.util.TextViewPlus;

import java.text.Normalizer;
import java.util.HashMap;

public class GlossaryAdapter extends ArrayAdapter implements SectionIndexer {
    public HashMap<String, Integer> sectionIndex;
    public final int layoutRes;
    public final Context context;
    public GlossaryEntry[] entries;

    public GlossaryAdapter(Context context, int layoutRes, GlossaryEntry[] entries) {
        super(context, layoutRes, entries);
        this.layoutRes = layoutRes;
        this.context = context;
        this.entries = entries;
        this.sectionIndex = new HashMap();
    }

    public int getCount() {
        return this.entries.length;
    }

    @Override
    public Object getItem(int i) {
        return entries[i];
    }

    public long getItemId(int i) {
        return 0;
    }

    /**
     * Treats i as a character code and returns the index of the first entry whose folded,
     * upper-case first letter equals it, or -1 when none does. For example, i of 65 matches the
     * first word folding to 'A'. An argument of 35 returns 0 without scanning.
     */
    public int getSectionForPosition(int i) {
        if (i == 35) {
            return 0;
        } else {
            for (int j = 0; j < this.entries.length; j++) {
                if (Normalizer.normalize(entries[j].word, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "").toUpperCase().charAt(0) == i) {
                    return j;
                }
            }
            return -1;
        }
    }

    public int getPositionForSection(int i) {
        return 0;
    }

    public Object[] getSections() {
        return null;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
            view = inflater.inflate(this.layoutRes, viewGroup, false);
        }
        GlossaryEntry entry = this.entries[i];
        // NFD splits an accented letter into base letter plus combining mark, and dropping
        // non-ASCII characters removes the mark, so "Água" becomes "Agua" with header letter 'A'.
        // An empty word throws at charAt(0).
        String word = Normalizer.normalize(entry.word, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
        String wordUpper = word.toUpperCase();
        char item = wordUpper.charAt(0);

        if (i == 0) {
            showSectionHeader((TextViewPlus) view.findViewById(R.id.sectionTitle), word, i);
        } else {
            GlossaryEntry entry2 = this.entries[i - 1];
            String word2 = Normalizer.normalize(entry2.word, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
            String wordUpper2 = word2.toUpperCase();
            if (item != wordUpper2.charAt(0)) {
                showSectionHeader((TextViewPlus) view.findViewById(R.id.sectionTitle), word, i);
            } else {
                view.findViewById(R.id.sectionTitle).setVisibility(View.GONE);
            }
        }

        ((TextView) view.findViewById(R.id.palavra)).setText(entry.word);
        ((TextView) view.findViewById(R.id.descricao)).setText(entry.description);
        view.setClickable(false);
        return view;
    }

    /**
     * Each call overwrites the map entry for that letter, so sectionIndex holds the position of
     * the most recently drawn header for it.
     */
    public final void showSectionHeader(TextViewPlus textView, String name, Integer position) {
        textView.setVisibility(View.VISIBLE);
        textView.setText(name.substring(0, 1).toUpperCase());
        this.sectionIndex.put(name.substring(0, 1).toUpperCase(), Integer.valueOf(position));
    }
}
