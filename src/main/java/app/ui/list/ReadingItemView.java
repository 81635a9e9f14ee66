package app.ui.list;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import a.b.b.a.c_2;

import br.com.ralviza.lbm.mestre.R;
import br.com.ralviza.lbm.mestre.util.TextViewPlus;

/**
 * Row model for a reading. The view fields are assigned after construction and must be bound
 * before setSelected is called.
 */
public class ReadingItemView extends ListItemBase
{
    public final int position;
    public final int quarter;
    public final int year;
    public final int lessonNumber;
    public final int chapter;
    public final int verse;
    public final c_2 fragment;
    public boolean selected;

    public TextViewPlus titleView;
    public ImageView iconView;
    public View markView;
    public View rowView;

    /**
     * Takes chapter and verse before lessonNumber, which differs from the field order.
     */
    public ReadingItemView(int id, int position, int quarter, int year, int chapter, int verse, int lessonNumber, c_2 fragment, boolean selected)
    {
        super(id);
        this.position = position;
        this.quarter = quarter;
        this.year = year;
        this.lessonNumber = lessonNumber;
        this.chapter = chapter;
        this.verse = verse;
        this.fragment = fragment;
        this.selected = selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;

        rowView.setBackgroundResource(this.selected ? R.color.bg_cinza_escuro : R.color.bg_cinza_claro);
        titleView.setTypeface(null, this.selected ? Typeface.BOLD : 0);
        titleView.setTextColor(this.selected ? rowView.getResources().getColor(R.color.azul_face) : rowView.getResources().getColor(R.color.black));
        // INVISIBLE rather than GONE keeps the mark's space, so the row layout does not shift when
        // selection changes.
        markView.setVisibility(this.selected ? View.VISIBLE : View.INVISIBLE);
    }
}
