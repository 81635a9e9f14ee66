/*
 * Lists the lesson books from the livros.json asset, each as a two-line row with the title, then
 * the quarter, the year and a free or paid label. Tapping a row opens DocumentActivity with that
 * book's fields as extras. J keeps the parsed array in books, and onItemClick looks the book up by
 * row position. This works because the rows are built from that same array in the same order.
 */
package app.quarter;

import a.b.b.a.c_2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import br.com.ralviza.lbm.mestre.R;

import com.artifex.mupdf.viewer.DocumentActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * The Trimestre tab: the lesson books listed in assets/livros.json. Choosing one opens it in
 * DocumentActivity.
 */
public class QuarterFragment extends c_2 implements AdapterView.OnItemClickListener {
	public static final String BOOKS_ASSET = "livros.json";

	public ListView listView;
	public JSONArray books;

	@Override
	public View J(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = inflater.getContext();
		// Must be assigned before any row can be clicked, since onItemClick reads it.
		books = readBooks(context);
		ArrayList<String> lines = new ArrayList<String>();
		for (int i = 0; i < books.length(); i++) {
			JSONObject book = books.optJSONObject(i);
			// A book with no gratis key gets the paid label, because optBoolean gives false for a
			// missing key.
			lines.add(book.optString("titulo") + "\n" + context.getString(R.string.viewer_livro_detalhe,
					book.optString("trimestre"), book.optString("ano"),
					context.getString(book.optBoolean("gratis") ? R.string.viewer_gratis : R.string.viewer_paga)));
		}
		listView = new ListView(context);
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, lines));
		listView.setOnItemClickListener(this);
		return listView;
	}

	/** The books of assets/livros.json; an unreadable list gives no books. */
	public static JSONArray readBooks(Context context) {
		// Both a missing asset and malformed JSON give an empty array, so the tab shows an empty
		// list instead of failing.
		try {
			InputStream in = context.getAssets().open(BOOKS_ASSET);
			try {
				// The \A delimiter matches only at the start of input, so next() returns the whole
				// stream as one token.
				return new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return new JSONArray();
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position equals the array index, because the adapter lines were added in array order.
		JSONObject book = books.optJSONObject(position);
		Intent intent = new Intent(getActivity(), DocumentActivity.class);
		intent.putExtra(DocumentActivity.EXTRA_FILE, book.optString("arquivo"));
		intent.putExtra(DocumentActivity.EXTRA_TITLE, book.optString("titulo"));
		intent.putExtra(DocumentActivity.EXTRA_YEAR, book.optString("ano"));
		intent.putExtra(DocumentActivity.EXTRA_QUARTER, book.optString("trimestre"));
		intent.putExtra(DocumentActivity.EXTRA_PRODUCT, book.optString("produto"));
		// Passed as a boolean, so a book without gratis opens as not free.
		intent.putExtra(DocumentActivity.EXTRA_FREE, book.optBoolean("gratis"));
		startActivity(intent);
	}
}
