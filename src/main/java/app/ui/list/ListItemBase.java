/*
 * Base for list items: a caller-supplied numeric id plus a random UUID string made at
 * construction, distinct per instance.
 */
package app.ui.list;

import java.util.UUID;

public abstract class ListItemBase
{
    public final int id;
    public final String uuid;

    public ListItemBase(int id)
    {
        this.id = id;
        uuid = UUID.randomUUID().toString();
    }
}
