package app.data.model;

/**
 * id is an Integer and stays null until it is set.
 */
public abstract class BaseRecord
{
    public Integer id;
}
