package models;

/**
 * One page of an information slide show: an image, a title and a text.
 */
public class InformationSlide {
    public final int id;
    public final int imageResId;
    public final String title;
    public final String text;

    public InformationSlide(int id, int imageResId, String title, String text) {
        this.id = id;
        this.imageResId = imageResId;
        this.title = title;
        this.text = text;
    }
}
