/*
 * Model of one lesson comment: columns is the projection CommentDao queries with, and
 * toContentValues writes the fields back under the same column names for both insert and update.
 */
package app.data.model;

import android.content.ContentValues;

public class Comment extends BaseRecord
{
    public static final String[] columns =
    {
        "id_comentario_server",
        "id_face_user",
        "ano",
        "trimestre",
        "licao",
        "seq",
        "texto",
        "dt_cadastro",
        "dt_atualizacao",
        "sincronizado"
    };

    public Integer serverId;
    public Integer userId;
    public String year;
    public String quarter;
    public String lesson;
    public String seq;
    public String text;
    /**
     * A primitive int, so it is 0 when never set and is always written as a number.
     */
    public int synced;
    public String createdAt;
    public String updatedAt;

    /**
     * Every column is put, nulls included, so an update writes NULL into any column whose field is
     * null instead of leaving the stored value.
     */
    public ContentValues toContentValues()
    {
        final ContentValues values = new ContentValues();

        values.put("id_comentario_server", serverId);
        values.put("id_face_user", userId);
        values.put("ano", year);
        values.put("trimestre", quarter);
        values.put("licao", lesson);
        values.put("seq", seq);
        values.put("texto", text);
        values.put("dt_cadastro", createdAt);
        values.put("dt_atualizacao", updatedAt);
        values.put("sincronizado", synced);

        return values;
    }
}
