package models;

/**
 * One subtitle cue; start and end are in milliseconds.
 */
public class Subtitle {
    public final String text;
    public final int id;
    public final int start;
    public final int end;

    public Subtitle(String text, int id, int start, int end) {
        this.text = text;
        this.id = id;
        this.start = start;
        this.end = end;
    }
}
