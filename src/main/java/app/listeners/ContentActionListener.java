/*
 * Every action is keyed by content id. subscriptionRequired is a boxed Boolean, so it may be null.
 */
package app.listeners;

/**
 * What a list of content asks of its screen: open an item, or add it to or remove it from the
 * toolbox.
 */
public interface ContentActionListener {
    void addToToolbox(int contentId);

    void removeFromToolbox(int contentId);

    void openContent(int contentId, String title, int contentTypeId, Boolean subscriptionRequired);
}
