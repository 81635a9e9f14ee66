/*
 * Serializable base that gives every model a boxed id, null until set.
 */
package app.data.model;

import java.io.Serializable;

public abstract class BaseRecord implements Serializable
{
    public Integer id;
}
