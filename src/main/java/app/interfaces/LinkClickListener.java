package app.interfaces;

/**
 * Holds the screen that a link in a CustomHtmlView opens its target from.
 */
public interface LinkClickListener {
}
