/*
 * Bible book model; columns is the projection for book queries, and BookDao.bookFromCursor fills
 * name, abbreviation, chapterCount and testament.
 */
package app.data.model;

import java.io.Serializable;

public class Book extends BaseRecord implements Serializable
{
    public static final String[] columns =
    {
        "_id",
        "livro",
        "abreviado",
        "qtde_capitulos",
        "testamento",
        "livro_limpo"
    };

    public String name;
    public Integer chapterCount;
    public String testament;
    public String abbreviation;
}
