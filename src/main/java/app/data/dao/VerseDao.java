/*
 * Looks up verse text and neighbouring chapters in the Bible tables through the content provider.
 * getVerseText and findVerse normalize the book name, then query by book, chapter and verse.
 * findNextVerse and findPreviousVerse first locate the current verse with findVerse, read its book
 * row by biblia_livros_id, and step to an adjacent chapter or to the book whose _id differs by
 * one, again through findVerse. A Verse with a null bookId is how findVerse reports no match, and
 * both navigation methods check for it first.
 */
package app.data.dao;

import android.content.Context;
import android.database.Cursor;

import app.data.model.Book;
import app.data.model.Verse;

import br.com.ralviza.lbm.mestre.db.LbmContentProvider;

public class VerseDao extends CursorDao
{
    public VerseDao(Context context)
    {
        super(context);
    }

    public String getVerseText(String bookName, Integer chapter, Integer verseStart, Integer verseEnd)
    {
        // The name is adjusted to match the livro column: "Êx" becomes "Ex", "Jó" becomes "Joo",
        // and any other name keeps all but its last character and lowercases that one, so "GN"
        // becomes "Gn". An empty name makes substring throw.
        bookName = bookName.equalsIgnoreCase("Êx") ? "Ex" : bookName.equalsIgnoreCase("Jó") ? "Joo" : bookName.substring(0, bookName.length() - 1) + bookName.substring(bookName.length() - 1).toLowerCase();

        // Both verse bounds are inclusive, so 4 to 7 returns four rows when all exist.
        Cursor cursor = context.getContentResolver().query(LbmContentProvider.bibliaUri, new String[] { "versiculo", "texto" },
                "livro = ? AND capitulo = ? AND versiculo >= ? AND versiculo <= ? ",
                new String[] { bookName, chapter.toString(), verseStart.toString(), verseEnd.toString() }, null);

        // Each row adds "number. text" and a newline; no match returns "", while a null cursor
        // returns null.
        if(cursor != null)
        {
            final StringBuffer buffer = new StringBuffer();
            while (cursor.moveToNext())
            {
                buffer.append(CursorDao.readInt(cursor, "versiculo").toString());
                buffer.append(". ");
                buffer.append(CursorDao.readString(cursor, "texto"));
                buffer.append("\n");
            }

            cursor.close();

            return buffer.toString();
        }

        return null;
    }

    /**
     * Returns verse 1 of the next chapter, or chapter 1 of the book whose _id is one higher.
     * Returns null past the last book, or when the current verse is not found. The verse argument
     * only serves to locate the current verse.
     */
    public Verse findNextVerse(String book, Integer chapter, Integer verse)
    {
        Verse next;
        Verse current = findVerse(book, chapter, verse);
        // findVerse leaves bookId null when no row matched.
        if (current.bookId == null)
        {
            return null;
        }

        Book origBook = null;
        Cursor cursor = context.getContentResolver().query(LbmContentProvider.bibliaLivrosUri, Book.columns, "_id = ?", new String[]{current.bookId.toString()}, null);
        if (cursor != null && cursor.getCount() > 0)
        {
            origBook = new Book();
            while (cursor.moveToNext())
                origBook = BookDao.bookFromCursor(cursor);

            cursor.close();
        }

        // At or past the book's last chapter, move to chapter 1 of the book whose _id is one
        // higher.
        if(current.chapter >= origBook.chapterCount)
        {
            Book nextBook = null;
            cursor = context.getContentResolver().query(LbmContentProvider.bibliaLivrosUri, Book.columns, "_id = ?", new String[]{Integer.valueOf(current.bookId + 1).toString()}, null);
            if (cursor != null && cursor.getCount() > 0)
            {
                nextBook = new Book();
                while (cursor.moveToNext())
                    nextBook = BookDao.bookFromCursor(cursor);

                cursor.close();
            }
            else if (cursor != null)
            {
                cursor.close();
            }

            if(nextBook != null)
            {
                // The abbreviation goes through the same name normalization in findVerse as a
                // caller's book name.
                next = findVerse(nextBook.abbreviation, 1, 1);
            }
            else
            {
                return null;
            }
        }
        else
        {
            // current.bookName holds the stored livro value, which findVerse normalizes again
            // before querying.
            next = findVerse(current.bookName, Integer.valueOf(current.chapter + 1), 1);
        }

        return next;
    }

    /**
     * Returns verse 1 of the previous chapter, or verse 1 of the last chapter of the book whose
     * _id is one lower. Returns null before the first book, or when the current verse is not found.
     */
    public Verse findPreviousVerse(String book, Integer chapter, Integer verse)
    {
        Verse previous;
        Verse current = findVerse(book, chapter, verse);
        if (current.bookId == null)
        {
            return null;
        }
        // In chapter 1, step to the book whose _id is one lower and take verse 1 of its last
        // chapter, given by chapterCount.
        if(current.chapter <= 1)
        {
            Book previousBook = null;
            Cursor cursor = context.getContentResolver().query(LbmContentProvider.bibliaLivrosUri, Book.columns, "_id = ?", new String[]{Integer.valueOf(current.bookId - 1).toString()}, null);
            if (cursor != null && cursor.getCount() > 0)
            {
                previousBook = new Book();
                while (cursor.moveToNext())
                    previousBook = BookDao.bookFromCursor(cursor);

                cursor.close();
            }
            else if (cursor != null)
            {
                cursor.close();
            }

            if(previousBook != null)
            {
                previous = findVerse(previousBook.abbreviation, previousBook.chapterCount, 1);
            }
            else
            {
                return null;
            }
        }
        else
        {
            previous = findVerse(current.bookName, Integer.valueOf(current.chapter - 1), 1);
        }

        return previous;
    }

    public Verse findVerse(String bookName, Integer chapter, Integer verse)
    {
        Verse ver = new Verse();
        // Same name normalization as getVerseText, so both methods match the same livro values.
        bookName = bookName.equalsIgnoreCase("Êx") ? "Ex" : bookName.equalsIgnoreCase("Jó") ? "Joo" : bookName.substring(0, bookName.length() - 1) + bookName.substring(bookName.length() - 1).toLowerCase();

        Cursor cursor = context.getContentResolver().query(LbmContentProvider.bibliaUri, Verse.columns,
                "livro = ? AND capitulo = ? AND versiculo = ? ",
                new String[] { bookName, chapter.toString(), verse.toString() }, null);

        if(cursor != null)
        {
            // If several rows match, the last one read is returned; no match returns the fresh
            // Verse with all fields null.
            while (cursor.moveToNext())
            {
                ver = new Verse();
                ver.id = CursorDao.readInt(cursor, "_id");
                ver.bookName = CursorDao.readString(cursor, "livro");
                ver.chapter = CursorDao.readInt(cursor, "capitulo");
                CursorDao.readInt(cursor, "versiculo");
                CursorDao.readString(cursor, "texto");
                ver.bookId = CursorDao.readInt(cursor, "biblia_livros_id");
            }

            cursor.close();
        }

        return ver;
    }
}
