/*
 * Holds one glossary word and its description for display in a row.
 */
package app.glossary;

public class GlossaryEntry {
    public String word;
    public String description;

    public GlossaryEntry(Integer id, String word, String description) {
        this.word = word;
        this.description = description;
    }
}
