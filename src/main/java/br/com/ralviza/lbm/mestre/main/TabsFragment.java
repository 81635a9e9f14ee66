/*
 * Builds a row of tab indicators from the tabs array and swaps the matching fragment into the
 * content area whenever the selected tab changes. J must run before A, since it inflates the
 * layout, sets tabHost up and adds one tab per item. A then registers this fragment as the change
 * listener and shows the first tab by hand. onTabChanged keeps exactly one item marked selected,
 * hides the keyboard and passes the item's container id, fragment and tag on to setFragment.
 */
package br.com.ralviza.lbm.mestre.main;

import a.b.b.a.a_2;
import a.b.b.a.c_2;
import a.b.b.a.i;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;

import br.com.ralviza.lbm.mestre.R;
import br.com.ralviza.lbm.mestre.biblia.BibliaFragment;
import br.com.ralviza.lbm.mestre.util.TextViewPlus;

import app.dailyreading.DailyReadingFragment;
import app.glossary.GlossaryFragment;
import app.quarter.QuarterFragment;
import app.ui.list.ReadingItemView;

public class TabsFragment extends c_2 implements TabHost.OnTabChangeListener {

	public TabHost tabHost;
	public View rootView;

	/**
	 * Array order is tab order; only the first entry starts selected, and it is the one A shows
	 * first. Each item holds one fragment instance, created along with this TabsFragment.
	 */
	public final ReadingItemView[] tabs = new ReadingItemView[]{
		new ReadingItemView(R.id.tabTrimestre, R.layout.simple_tab, R.drawable.topicos, R.string.tab_title_trimestre, R.id.tabImage, R.id.tabTitle, R.id.tabSelectedIndicador, new QuarterFragment(), true),
		new ReadingItemView(R.id.tabBiblia, R.layout.simple_tab, R.drawable.biblia, R.string.tab_title_biblia, R.id.tabImage, R.id.tabTitle, R.id.tabSelectedIndicador, new BibliaFragment(), false),
		new ReadingItemView(R.id.tabGlossario, R.layout.simple_tab, R.drawable.ic_glossario, R.string.tab_title_glossario, R.id.tabImage, R.id.tabTitle, R.id.tabSelectedIndicador, new GlossaryFragment(), false),
		new ReadingItemView(R.id.tabLeituraDiaria, R.layout.simple_tab, R.drawable.leitura_diaria, R.string.tab_title_leitura, R.id.tabImage, R.id.tabTitle, R.id.tabSelectedIndicador, new DailyReadingFragment(), false)
	};
	
	@Override
	public void A(Bundle savedInstanceState) {
		G = true;
		D = true;
		
		tabHost.setOnTabChangedListener(this);

		// show the first tab's content
		if (tabs.length > 0) {
			// A needs J to have run already, since tabHost is only assigned there.
			onTabChanged(tabs[0].uuid);
		}
	}

	@Override
	public View J(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_tabs, null);

		tabHost = (TabHost)rootView.findViewById(android.R.id.tabhost);
		// setup() must come before any addTab call on a TabHost found by id.
		tabHost.setup();
		
		for (ReadingItemView item : tabs) {
			// build the tab indicator from the item's layout
			ViewGroup tabWidget = (ViewGroup) rootView.findViewById(android.R.id.tabs);
			item.rowView = inflater.inflate(item.layoutId, tabWidget, false);
			item.titleView = (TextViewPlus) item.rowView.findViewById(item.titleViewId);
			item.titleView.setText(item.titleId);
			item.titleView.setGravity(Gravity.CENTER);
			item.iconView = (ImageView) item.rowView.findViewById(item.iconViewId);
			item.iconView.setImageResource(item.iconId);
			item.markView = item.rowView.findViewById(item.indicatorViewId);
			// Applies the item's starting flag, so the first tab shows its indicator as selected
			// before any change event.
			item.setSelected(item.selected);
			final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// With wrap-content width, a weight of 1 on every indicator lets the four share the
			// leftover row width equally.
			params.weight = 1;
			item.rowView.setLayoutParams(params);
			// item.id is both this tab's content view and, in setFragment, the container its
			// fragment goes into.
			tabHost.addTab(tabHost.newTabSpec(item.uuid).setIndicator(item.rowView).setContent(item.id));
		}
		
		return rootView;
	}

	/* ===================================================================================
	 * UI EVENTS
	 * ===================================================================================*/
	@Override
	public void onTabChanged(String tag) {
		
		ReadingItemView foundItem = null;
		// update the selection state of the tabs
		for (ReadingItemView item : tabs) {
			// The match compares by reference, so it relies on tag being the same String instance
			// as item.uuid.
			if (tag == item.uuid) {
				item.setSelected(true);
				foundItem = item;
			}
			else {
				item.setSelected(false);
			}
		}
		
		// An unknown tag throws only after every item has been deselected.
		if (null == foundItem) {
			throw new IllegalArgumentException("The specified tab id '" + tag + "' does not exist.");
		}

		// hide the soft keyboard
		try {
			// Any failure here is swallowed; for example, a null current focus ends the block
			// after the first hide call has run.
			InputMethodManager inputMethodManager = (InputMethodManager) e().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(I.getWindowToken(), 0);
			inputMethodManager.hideSoftInputFromWindow(e().getCurrentFocus().getWindowToken(), 0);
		} catch (Exception ignored) {
		}

		// replace content
		setFragment(foundItem.id, foundItem.fragment, tag);
	}
	
	void setFragment(int containerViewId, c_2 fragment, String tag) {
		i fragmentManager = s;
		
		// When R(tag) is non-null, no transaction is built and the tab keeps whatever is already
		// shown.
		if (fragmentManager.R(tag) == null) {

			a_2 ft = new a_2(fragmentManager);
			// The zero check is reached only when R(tag) is null.
			if (containerViewId == 0) {
				throw new IllegalArgumentException("Must use non-zero containerViewId");
			}
			// 2: replace operation
			ft.e(containerViewId, fragment, tag, 2);
			ft.d();

		}
	}

}
