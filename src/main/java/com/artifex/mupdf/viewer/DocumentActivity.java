package com.artifex.mupdf.viewer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import br.com.ralviza.lbm.mestre.R;

import app.pdfview.DocumentHostView;
import app.pdfview.DocumentRenderer;
import app.pdfview.PageAdapter;
import app.pdfview.PageNavigator;
import app.pdfview.PageSeekListener;
import app.prefs.AppPrefs;
import app.ui.CommentSync;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * The lesson book screen: the book named by the intent's extras (an asset PDF), one page at a time,
 * with a page counter and a slider at the bottom. Pages past 20 need a subscriber login or the
 * purchase of the book (PageNavigator checks it).
 */
public class DocumentActivity extends Activity {
	public static final String EXTRA_FILE = "arquivo";
	public static final String EXTRA_TITLE = "titulo";
	public static final String EXTRA_YEAR = "ano";
	public static final String EXTRA_QUARTER = "trimestre";
	public static final String EXTRA_PRODUCT = "produto";
	public static final String EXTRA_FREE = "gratis";

	public DocumentRenderer core;
	public DocumentHostView mHostView;
	public PageNavigator mDocView;
	public LinearLayout mButtonsView;
	public TextView mPageNumberView;
	public SeekBar mPageSlider;
	/** Slider steps per page. */
	public int mPageSliderRes = 20;
	public boolean mButtonsVisible;
	public int mDisplayDPI, mLayoutW, mLayoutH;
	/** 1 when the open book is free, 0 when not. */
	public Integer I;
	/** The book's product id; a true preference under it marks the book bought. */
	public String V;
	/** The billing client (an e.a.a.a.f) once connected, else null. */
	public Object W;
	/** 1: a tap on shown buttons hides them. */
	public int tapMode = 1;
	/** Outcome of the last purchase check; null while one runs. */
	public static Boolean c;

	public final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (!Boolean.TRUE.equals(DocumentActivity.c))
				showPurchaseNeeded();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String file = intent.getStringExtra(EXTRA_FILE);
		I = intent.getBooleanExtra(EXTRA_FREE, false) ? 1 : 0;
		V = intent.getStringExtra(EXTRA_PRODUCT);
		if (intent.getStringExtra(EXTRA_TITLE) != null)
			setTitle(intent.getStringExtra(EXTRA_TITLE));

		byte[] bytes;
		try {
			bytes = readAsset(file == null ? "licao.pdf" : file);
		} catch (IOException e) {
			finish();
			return;
		}
		core = new DocumentRenderer(bytes, "application/pdf");
		mDisplayDPI = getResources().getDisplayMetrics().densityDpi;
		mLayoutW = core.layoutWidth;
		mLayoutH = core.layoutHeight;

		mDocView = new PageNavigator(this, this);
		mDocView.setAdapter(new PageAdapter(this, core));

		mPageNumberView = new TextView(this);
		mPageNumberView.setTextColor(Color.WHITE);
		mPageNumberView.setGravity(Gravity.CENTER);
		mPageSlider = new SeekBar(this);
		mPageSlider.setOnSeekBarChangeListener(new PageSeekListener(this));
		mButtonsView = new LinearLayout(this);
		mButtonsView.setOrientation(LinearLayout.VERTICAL);
		mButtonsView.setBackgroundColor(0xC0000000);
		mButtonsView.addView(mPageNumberView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mButtonsView.addView(mPageSlider, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		mHostView = new DocumentHostView(this, this, core);
		mHostView.addView(mDocView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mHostView.addView(mButtonsView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setContentView(mHostView);

		W = new e.a.a.a.f(this);
		mDocView.setDisplayedViewIndex(0);
		showButtons();

		new CommentSync().startCommentSync(this, AppPrefs.getFacebookUserId(this),
				intent.getStringExtra(EXTRA_YEAR), intent.getStringExtra(EXTRA_QUARTER), true);
	}

	public byte[] readAsset(String name) throws IOException {
		InputStream in = getAssets().open(name);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;)
				out.write(buffer, 0, n);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	public void showButtons() {
		if (core == null)
			return;
		mButtonsVisible = true;
		updatePageNumView(mDocView.getDisplayedViewIndex());
		mButtonsView.setVisibility(View.VISIBLE);
	}

	public void hideButtons() {
		if (core == null)
			return;
		mButtonsVisible = false;
		mButtonsView.setVisibility(View.INVISIBLE);
	}

	public void updatePageNumView(int index) {
		if (core == null)
			return;
		// The counter is one-based: index 4 of 10 pages shows "5 / 10". Locale.ROOT keeps the
		// digits plain ASCII.
		mPageNumberView.setText(String.format(Locale.ROOT, "%d / %d", index + 1, core.pageCount));
	}

	/** Lays a reflowable document out again at mLayoutW by mLayoutH points and shows it anew. */
	public void relayoutDocument() {
		synchronized (core) {
			core.layoutWidth = mLayoutW;
			core.layoutHeight = mLayoutH;
			core.document.layout(mLayoutW, mLayoutH, core.layoutEm);
			core.pageCount = core.document.countPages();
			// Forces the next loadPage to load again, since the pages changed.
			core.currentPageIndex = -1;
		}
		mDocView.setAdapter(new PageAdapter(this, core));
		mDocView.setDisplayedViewIndex(mDocView.getDisplayedViewIndex());
	}

	/** Tells the user that the pages past 20 need a subscriber login or the purchase of the book. */
	public void showPurchaseNeeded() {
		runOnUiThread(new Runnable() {
			public void run() {
				if (isFinishing())
					return;
				new AlertDialog.Builder(DocumentActivity.this)
						.setTitle(R.string.viewer_compra_titulo)
						.setMessage(R.string.viewer_compra_necessaria)
						.setPositiveButton(android.R.string.ok, null).show();
			}
		});
	}

	@Override
	public void onDestroy() {
		if (W != null) {
			((e.a.a.a.f) W).a();
			W = null;
		}
		super.onDestroy();
	}
}
