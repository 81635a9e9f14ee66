/*
 * Dictionary entry model holding a word and its description; columns names the matching
 * projection, including _id.
 */
package app.data.model;

import java.io.Serializable;

public class DictionaryEntry extends BaseRecord implements Serializable
{
    public static final String[] columns =
    {
        "_id",
        "palavra",
        "descricao"
    };

    public String word;
    public String description;
}
