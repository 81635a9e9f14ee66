package app.dailyreading;

/**
 * One row of the daily readings list. subject holds the quarter line the rows are grouped under
 * and reference the verses, e.g. "Jo 3.16".
 */
public class DailyReading
{
    public Integer id;
    public String month;
    public String day;
    public String year;
    public String lesson;
    public String subject;
    public String title;
    public String reference;
    public String text;

    public DailyReading(Integer id, String month, String day, String year, String lesson, String subject, String title, String reference, String text)
    {
        this.id = id;
        this.month = month;
        this.day = day;
        this.year = year;
        this.lesson = lesson;
        this.subject = subject;
        this.title = title;
        this.reference = reference;
        this.text = text;
    }
}
