/*
 * Exercises the content provider through the application's ContentResolver under Robolectric. It
 * queries the seeded tables by collection, by row id and with a selection, then runs insert,
 * update and delete on the comment and glossary tables. The fixed counts and texts depend on the
 * seed rows being unchanged when each test starts. An unknown path must make query, update and
 * delete throw IllegalArgumentException.
 */
package br.com.ralviza.lbm.mestre.db;

import static org.junit.Assert.*;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.model.Book;
import app.data.model.Comment;
import app.data.model.DailyReadingRecord;
import app.data.model.DictionaryEntry;
import app.data.model.Verse;
import app.lbm.database.LbmDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class LbmContentProviderTest {
	private ContentResolver r;

	@Before
	public void setUp() {
		// Dropping the shared helper before each test keeps the provider from reusing a helper
		// left by an earlier test.
		LbmDatabaseHelper.instance = null;
		r = RuntimeEnvironment.getApplication().getContentResolver();
	}

	/**
	 * Reads one column of every matching row in _id order and joins the values, each followed by
	 * ';'. No rows give an empty string, as checked after the delete.
	 */
	private String rows(Uri uri, String col, String sel, String... args) {
		StringBuilder sb = new StringBuilder();
		try (Cursor c = r.query(uri, new String[] {col}, sel, args, "_id")) {
			while (c.moveToNext()) sb.append(c.getString(0)).append(';');
		}
		return sb.toString();
	}

	@Test
	public void crudByCollectionAndByIdOnSeed() {
		assertEquals("Gênesis;Êxodo;Jó;Mateus;João;", rows(LbmContentProvider.bibliaLivrosUri, "livro", null));
		// A path ending in a number selects that _id, and id 3 is the third seeded book in _id
		// order.
		assertEquals("Jó;", rows(Uri.withAppendedPath(LbmContentProvider.bibliaLivrosUri, "3"), "livro", null));
		assertEquals("Ex;", rows(LbmContentProvider.bibliaUri, "livro", "texto like ?", "Rúben%"));
		String[][] cols = {Verse.columns, Book.columns, DictionaryEntry.columns, DailyReadingRecord.columns, Comment.columns};
		Uri[] uris = {LbmContentProvider.bibliaUri, LbmContentProvider.bibliaLivrosUri, LbmContentProvider.glossarioUri,
				LbmContentProvider.leituraDiariaUri, LbmContentProvider.comentarioUri};
		int[] counts = {37, 5, 12, 7, 0};
		for (int i = 0; i < 5; i++) {
			try (Cursor c = r.query(uris[i], cols[i], null, null, null)) { assertEquals(counts[i], c.getCount()); }
		}
		ContentValues v = new ContentValues();
		v.put("texto", "Olá");
		v.put("ano", "2025");
		Uri one = r.insert(LbmContentProvider.comentarioUri, v);
		// The comment table starts empty (count 0 above), so the first insert gets id 1 and the
		// returned Uri is the collection Uri with /1 appended.
		assertEquals("content://br.com.ralviza.lbm.mestre.db/comentario/1", one.toString());
		// The new row reads sincronizado 0 although the inserted values don't set it.
		assertEquals("0;", rows(one, "sincronizado", null));
		v.put("sincronizado", 1);
		// On an id Uri the selection is combined with the id: a year that doesn't match updates
		// nothing, and the matching year updates the single row.
		assertEquals(0, r.update(one, v, "ano = ?", new String[] {"1999"}));
		assertEquals(1, r.update(one, v, "ano = ?", new String[] {"2025"}));
		assertEquals("1;", rows(one, "sincronizado", null));
		v = new ContentValues();
		v.put("descricao", "x");
		// Three glossary descriptions contain Deus; the next query lists those rows in _id order.
		assertEquals(3, r.update(LbmContentProvider.glossarioUri, v, "descricao like ?", new String[] {"%Deus%"}));
		assertEquals("Graça;Ídolo;Bênção;", rows(LbmContentProvider.glossarioUri, "palavra", "descricao = ?", "x"));
		assertEquals(0, r.delete(one, "ano = ?", new String[] {"1999"}));
		assertEquals(1, r.delete(one, null, null));
		assertEquals("", rows(LbmContentProvider.comentarioUri, "_id", null));
		// Id 1 is one of the three rows set to x, so 2 remain for the selection and 9 of the 12
		// are left for the unfiltered delete.
		assertEquals(1, r.delete(Uri.withAppendedPath(LbmContentProvider.glossarioUri, "1"), null, null));
		assertEquals(2, r.delete(LbmContentProvider.glossarioUri, "descricao = ?", new String[] {"x"}));
		assertEquals(9, r.delete(LbmContentProvider.glossarioUri, null, null));
	}

	@Test
	public void unknownUriIsRefused() {
		Uri bad = Uri.parse("content://br.com.ralviza.lbm.mestre.db/nada/1");
		assertThrows(IllegalArgumentException.class, () -> r.query(bad, null, null, null, null));
		assertThrows(IllegalArgumentException.class, () -> r.update(bad, new ContentValues(), null, null));
		assertThrows(IllegalArgumentException.class, () -> r.delete(bad, null, null));
	}
}
