/*
 * Verse location model filled by VerseDao.findVerse; bookId stays null when no verse matched,
 * which callers treat as not found.
 */
package app.data.model;

import java.io.Serializable;

public class Verse extends BaseRecord implements Serializable
{
    public static final String[] columns =
    {
        "livro",
        "capitulo",
        "versiculo",
        "texto",
        "biblia_livros_id"
    };

    public String bookName;
    public Integer chapter;
    public Integer bookId;
}
