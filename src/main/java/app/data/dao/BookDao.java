/*
 * Turns one book row into a Book for VerseDao's navigation; any column missing from the cursor
 * comes out as 0 or "" through the CursorDao readers.
 */
package app.data.dao;

import android.database.Cursor;

import app.data.model.Book;

public class BookDao extends CursorDao
{
    protected BookDao() { super(null); }

    public static Book bookFromCursor(Cursor cursor)
    {
        Book book = new Book();
        book.id = readInt(cursor, "_id");
        book.name = readString(cursor, "livro");
        book.abbreviation = readString(cursor, "abreviado");
        book.chapterCount = readInt(cursor, "qtde_capitulos");
        book.testament = readString(cursor, "testamento");
        readString(cursor, "livro_limpo");

        return book;
    }
}
