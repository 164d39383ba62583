/*
 * Callback that opens one diary entry, given the entry's id.
 */
package listeners;

public interface DiaryEntryListener {
    void openDiaryEntry(int entryId);
}
