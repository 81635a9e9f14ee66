package app.ui.list;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import a.b.b.a.c_2;

import br.com.ralviza.lbm.mestre.R;
import br.com.ralviza.lbm.mestre.util.TextViewPlus;

/**
 * One tab of the tab strip: its indicator layout, icon and title, the ids of the views inside that
 * layout, and its fragment. The view fields are assigned after construction and must be bound
 * before setSelected is called.
 */
public class ReadingItemView extends ListItemBase
{
    public final int layoutId;
    public final int iconId;
    public final int titleId;
    public final int indicatorViewId;
    public final int iconViewId;
    public final int titleViewId;
    public final c_2 fragment;
    public boolean selected;

    public TextViewPlus titleView;
    public ImageView iconView;
    public View markView;
    public View rowView;

    /**
     * Takes iconViewId and titleViewId before indicatorViewId, which differs from the field order.
     */
    public ReadingItemView(int id, int layoutId, int iconId, int titleId, int iconViewId, int titleViewId, int indicatorViewId, c_2 fragment, boolean selected)
    {
        super(id);
        this.layoutId = layoutId;
        this.iconId = iconId;
        this.titleId = titleId;
        this.indicatorViewId = indicatorViewId;
        this.iconViewId = iconViewId;
        this.titleViewId = titleViewId;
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
