/*
 * Reads and writes lesson comments through the comment content URI. commentFromCursor maps one row
 * to a Comment, findComment looks a comment up by the five-part key of user, year, quarter, lesson
 * and seq, and save relies on that lookup to choose between an update and an insert.
 */
package app.data.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.data.model.Comment;

import br.com.ralviza.lbm.mestre.db.LbmContentProvider;

public class CommentDao extends CursorDao
{
    public static Comment commentFromCursor(Cursor cursor)
    {
        final Comment record = new Comment();
        // A null column value leaves serverId null; a column missing from the cursor makes
        // readString return "", so readInt runs and gives 0.
        record.serverId = readString(cursor, "id_comentario_server") == null ? null : readInt(cursor, "id_comentario_server");
        record.userId = readString(cursor, "id_face_user") == null ? null : readInt(cursor, "id_face_user");
        record.year = readString(cursor, "ano");
        record.quarter = readString(cursor, "trimestre");
        record.lesson = readString(cursor, "licao");
        record.seq = readString(cursor, "seq");
        record.text = readString(cursor, "texto");
        record.synced = readInt(cursor, "sincronizado");
        record.createdAt = readString(cursor, "dt_cadastro");
        record.updatedAt = readString(cursor, "dt_atualizacao");

        return record;
    }

    public CommentDao(Context context) { super(context); }

    /**
     * Upsert keyed on user, year, quarter, lesson and seq. On update the incoming createdAt
     * becomes updatedAt and the stored createdAt is kept; on insert updatedAt is cleared. Returns
     * true when at least one row changed. userId must be non-null, since findComment takes an int.
     */
    public boolean save(Comment comment)
    {
        int result;
        final boolean existing = findComment(comment.userId, comment.year, comment.quarter, comment.lesson, comment.seq) != null;
        if(existing)
        {
            final Comment existingComment = findComment(comment.userId, comment.year, comment.quarter, comment.lesson, comment.seq);
            comment.updatedAt = comment.createdAt;
            comment.createdAt = existingComment.createdAt;
            result = context.getContentResolver().update(LbmContentProvider.comentarioUri, comment.toContentValues(), "id_face_user = ?  and ano = ? and trimestre = ? and licao = ? and seq = ? ", new String[] {String.valueOf(comment.userId), comment.year, comment.quarter, comment.lesson, comment.seq });
        }
        else
        {
            comment.updatedAt = null;
            result = context.getContentResolver().bulkInsert(LbmContentProvider.comentarioUri, new ContentValues[] { comment.toContentValues() });
        }

        return result > 0;
    }

    public Comment findComment(int userId, String year, String quarter, String lesson, String seq)
    {
        Comment comment = null;

        Cursor cursor = context.getContentResolver().query(LbmContentProvider.comentarioUri, Comment.columns, "id_face_user = ?  and ano = ? and trimestre = ? and licao = ? and seq = ? ", new String[] { String.valueOf(userId), year, quarter, lesson, seq }, null);

        // When several rows match, the last one read wins; no match or a null cursor returns null.
        if (cursor != null && cursor.getCount() > 0)
        {
            comment = new Comment();
            while (cursor.moveToNext())
                comment = commentFromCursor(cursor);

            cursor.close();
        }
        else if (cursor != null)
        {
            cursor.close();
        }

        return comment;
    }
}
