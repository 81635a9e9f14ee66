/*
 * Data holder for one daily reading row: the leitura_diaria columns to query, and a string field
 * for each column after _id.
 */
package app.data.model;

public class DailyReadingRecord extends BaseRecord
{
    /**
     * Projection for leitura_diaria queries; data is stored as dd/MM/yyyy.
     */
    public static final String[] columns =
    {
        "_id",
        "trimestre",
        "data",
        "livro",
        "capitulo",
        "versiculo",
        "titulo",
        "licao",
        "assunto"
    };

    /**
     * Same order as the columns after _id: quarter is trimestre, date is data, and so on.
     */
    public String quarter;
    public String date;
    public String book;
    public String chapter;
    public String verse;
    public String title;
    public String lesson;
    public String subject;
}
