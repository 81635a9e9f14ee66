/*
 * Base for the DAOs: holds the Context used to reach the content resolver and offers static
 * readers for cursor columns.
 */
package app.data.dao;

import android.content.Context;
import android.database.Cursor;

public class CursorDao
{
    public Context context;

    /**
     * A column missing from the cursor yields 0 instead of an exception.
     */
    public static Integer readInt(Cursor cursor, String column)
    {
        int index = cursor.getColumnIndex(column);

        return index >= 0 ? cursor.getInt(index) : 0;
    }

    /**
     * A missing column yields ""; a present column holding SQL NULL yields null from getString.
     */
    public static String readString(Cursor cursor, String column)
    {
        int index = cursor.getColumnIndex(column);

        return index >= 0 ? cursor.getString(index) : "";
    }

    public CursorDao(Context context) { this.context = context; }
}
