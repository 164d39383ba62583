/*
 * Single callback passing a content type's id with its display name.
 */
package app.listeners;

public interface ChildDetailsListener {
    void onContentTypeSelected(int contentTypeId, String contentTypeName);
}
