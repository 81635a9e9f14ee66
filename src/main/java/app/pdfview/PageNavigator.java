/*
 * Callbacks for the document view inside a DocumentActivity. A page change updates the page number
 * and slider, unless a reader who is not logged in reaches page 20 or later without the stored
 * flag. In that case it starts a purchase check and pulls the view back to index 19. Taps and
 * drags show or hide the buttons. A size change either re-lays-out a reflowable document in points
 * or reflows the pages. showReference parses a "book.chapter.verses" string, looks up the book and
 * verse text, and shows them in a dialog whose positive button opens the Bible screen.
 */
package app.pdfview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import br.com.ralviza.lbm.mestre.R;
import br.com.ralviza.lbm.mestre.biblia.BibliaReferenciaActivity;
import br.com.ralviza.lbm.mestre.db.LbmContentProvider;
import br.com.ralviza.lbm.mestre.util.TextViewPlus;

import com.artifex.mupdf.viewer.DocumentActivity;

import app.data.dao.BookDao;
import app.data.dao.VerseDao;
import app.data.model.Book;
import app.prefs.AppPrefs;

import java.util.ArrayList;
import java.util.Hashtable;

public class PageNavigator extends BaseNavigator {
	public final DocumentActivity host;

	public PageNavigator(DocumentActivity activity, Context context) {
		super(context);
		host = activity;
	}

	@Override
	public void onPageChanged(int page) {
		// Without a renderer there is no page count for the slider, so nothing happens.
		if (host.core == null)
			return;

		// inTrial becomes true only when all of these hold: the user is not logged in, host.I is
		// 0, the preference keyed by host.V is missing or false, and page is 20 or more.
		boolean inTrial = false;
		if (!AppPrefs.isLoggedIn(host)) {
			if (host.I.intValue() == 0) {
				if (host.V == null
						|| !host.getSharedPreferences(AppPrefs.prefsName, 0)
								.getBoolean(host.V, false)) {
					if (page >= 20) {
						inTrial = true;
						// verifica se o usuário efetuou a compra do produto
						DocumentActivity.c = null;
						ArrayList<String> subSkuList1 = new ArrayList<String>();
						subSkuList1.add(host.V);
						ArrayList<String> skuList1 = new ArrayList<String>(subSkuList1);

						// When host.W is set, the request goes through it with a SkuDetailsHandler
						// as listener, and the early branches call the listener directly with a
						// result and null. Otherwise a PurchaseCheckThread is started with a fresh
						// Message.
						if (host.W != null) {
							SkuDetailsHandler listener = new SkuDetailsHandler(host);
							e.a.a.a.f client = (e.a.a.a.f) host.W;
							e.a.a.a.i result;
							if (!client.b()) {
								result = e.a.a.a.x.l;
								listener.a(result, null);
							} else if (TextUtils.isEmpty("inapp")) {
								e.d.a.a.a.a.u.e("BillingClient",
										"Please fix the input params. SKU type can't be empty.");
								result = e.a.a.a.x.f;
								listener.a(result, null);
							} else {
								ArrayList<e.a.a.a.a0> skus = new ArrayList<e.a.a.a.a0>();
								// An empty entry throws IllegalArgumentException before any
								// request is made.
								for (String sku : skuList1) {
									if (TextUtils.isEmpty(sku)) {
										throw new IllegalArgumentException("SKU must be set.");
									}
									skus.add(new e.a.a.a.a0(sku));
								}
								// When g returns null, the listener receives client.e() at once.
								if (client.g(new e.a.a.a.d0(client, "inapp", skus, listener),
										30000L, new e.a.a.a.e0(listener), client.c()) == null) {
									result = client.e();
									listener.a(result, null);
								}
							}
						} else {
							Message m = new Message();
							PurchaseCheckThread thread = new PurchaseCheckThread(
									host, m);
							thread.start();
						}
					}
				}
			}
		}

		// Jumping back to index 19 and returning skips the page-number, slider and super updates,
		// so a blocked page is never reported as current.
		if (inTrial) {
			setDisplayedViewIndex(20 - 1);
			return;
		}

		host.updatePageNumView(page);
		// The slider runs in steps of mPageSliderRes per page. With 50 pages and a resolution of
		// 10, the max is 490 and page 7 sits at 70. PageSeekListener rounds these values back to
		// pages.
		host.mPageSlider.setMax((host.core.pageCount - 1) * host.mPageSliderRes);
		host.mPageSlider.setProgress(page * host.mPageSliderRes);
		super.onPageChanged(page);
	}

	@Override
	public void onTap() {
		// A tap shows hidden buttons. When they are already shown, it hides them only if
		// host.tapMode is 1.
		if (!host.mButtonsVisible)
			host.showButtons();
		else if (host.tapMode == 1)
			host.hideButtons();
	}

	@Override
	public void onDrag() {
		host.hideButtons();
		return;
	}

	@Override
	public void onSizeChanged(int w, int h, int ow, int oh) {
		DocumentRenderer renderer = host.core;
		boolean reflowable;
		// Locks the same renderer instance that loadPage and renderPage synchronize on.
		synchronized (renderer) {
			reflowable = renderer.document.isReflowable();
		}
		if (reflowable) {
			int dpi = host.mDisplayDPI;
			// Pixels are converted to points at 72 per inch for relayoutDocument. For example,
			// 1080 px at 480 dpi gives 162.
			host.mLayoutW = w * 72 / dpi;
			host.mLayoutH = h * 72 / dpi;
			host.relayoutDocument();
		} else {
			reflowPages();
		}
	}

	// Splits "livro.capitulo.versiculos" into one entry per verse range
	private static ArrayList<Hashtable<String, String>> extractNumbers(String reference) {
		// Returns null unless there are exactly three dot-separated parts. For example,
		// "Jo.3.16-18,20" yields one entry for 16 to 18 and another for 20 to 20. Trailing empty
		// parts are dropped by split, so "Jo.3." is rejected.
		String[] parts = reference.split("\\.");
		if (parts.length != 3)
			return null;

		ArrayList<Hashtable<String, String>> numbers = new ArrayList<Hashtable<String, String>>();
		String bookAbbreviation = parts[0];
		String chapter = parts[1];
		String verses = parts[2];
		String[] ranges = verses.split(",");
		// Both branches build the same shape of entry. Hyphen parts after the second are ignored.
		if (ranges.length > 1) {
			for (String range : ranges) {
				String[] bounds = range.split("-");
				String first;
				String last;
				if (bounds.length > 1) {
					first = bounds[0];
					last = bounds[1];
				} else {
					first = bounds[0];
					last = bounds[0];
				}
				Hashtable<String, String> hash = new Hashtable<String, String>();
				hash.put("livro", bookAbbreviation);
				hash.put("capitulo", chapter);
				hash.put("versiculoInicial", first);
				hash.put("versiculoFinal", last);
				numbers.add(hash);
			}
		} else {
			String[] bounds = verses.split("-");
			String first;
			String last;
			if (bounds.length > 1) {
				first = bounds[0];
				last = bounds[1];
			} else {
				// A single verse becomes a range whose start and end are equal.
				first = bounds[0];
				last = bounds[0];
			}
			Hashtable<String, String> hash = new Hashtable<String, String>();
			hash.put("livro", bookAbbreviation);
			hash.put("capitulo", chapter);
			hash.put("versiculoInicial", first);
			hash.put("versiculoFinal", last);
			numbers.add(hash);
		}
		return numbers;
	}

	@Override
	public void showReference(String reference) {
		// An unparseable reference shows nothing.
		ArrayList<Hashtable<String, String>> numbers = extractNumbers(reference);
		if (numbers == null)
			return;

		Book book = null;
		String chapter = null;
		StringBuffer sb = new StringBuffer();
		String verse;
		for (Hashtable<String, String> hash : numbers) {

			// The book is looked up by abbreviation, and the last matching row wins. An entry with
			// no match leaves book null, which later stops the dialog.
			Cursor cursor = host.getContentResolver().query(
					LbmContentProvider.bibliaLivrosUri, Book.columns,
					"abreviado = ?",
					new String[] { hash.get("livro") }, null);
			if (cursor != null && cursor.getCount() > 0) {
				book = new Book();
				while (cursor.moveToNext()) {
					book = BookDao.bookFromCursor(cursor);
				}
				cursor.close();
			} else {
				if (cursor != null)
					cursor.close();
				book = null;
			}

			chapter = hash.get("capitulo");

			// A non-numeric chapter or verse text, or an empty verse range, makes the reference
			// malformed, so nothing is shown.
			try {
				verse = new VerseDao(host).getVerseText(hash.get("livro"),
						Integer.parseInt(hash.get("capitulo")),
						Integer.parseInt(hash.get("versiculoInicial")),
						Integer.parseInt(hash.get("versiculoFinal")));
			} catch (NumberFormatException e) {
				return;
			}

			if (verse != null) {
				// Verse texts are joined in entry order with no separator.
				sb.append(verse);
			}

		}

		// Both book and chapter come from the last entry processed.
		if (book == null || chapter == null) {
			return;
		}

		if (sb.length() == 0)
			return;

		AlertDialog.Builder builder = new AlertDialog.Builder(host);

		final View referenciaBiblicaLayout = View.inflate(host,
				R.layout.dialog_referencia, null);
		if (referenciaBiblicaLayout == null) {
			return;
		}

		builder.setTitle(book.name + " " + chapter);

		builder.setNegativeButton("Fechar", null);

		final String abbreviation = book.abbreviation;
		final String bookName = book.name;
		// This chapter already parsed in the loop, so the parse here succeeds.
		final int chapterNumber = Integer.parseInt(chapter);

		builder.setPositiveButton("Bíblia", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				Intent intent = new Intent(host, BibliaReferenciaActivity.class);

				intent.setAction(Intent.ACTION_VIEW);

				// The chosen chapter and book reach BibliaReferenciaActivity through AppPrefs
				// rather than intent extras, so they are stored before the activity starts.
				AppPrefs.setBibliaChapter(host, chapterNumber);
				AppPrefs.setBibliaBookFull(host, bookName);
				AppPrefs.setBibliaBook(host, abbreviation);
				
				host.startActivity(intent);
			}
		});

		TextViewPlus txtReferencia = (TextViewPlus) referenciaBiblicaLayout
				.findViewById(R.id.textViewReferencia);
		txtReferencia.setJustifiedText(sb.toString(), true);

		builder.setView(referenciaBiblicaLayout);

		AlertDialog dialog = builder.create();

		// Touching outside the dialog dismisses it, just as the "Fechar" button does.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		return;
	}

}
