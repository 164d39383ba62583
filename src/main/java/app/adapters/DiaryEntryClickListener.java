/*
 * Click handler for a diary row. It keeps the entry id captured at bind time and passes it to the
 * adapter's listener, which is looked up at click time and may be absent.
 */
package app.adapters;

import android.view.View;

public final class DiaryEntryClickListener implements View.OnClickListener {
    public final DiaryEntryAdapter adapter;
    public final int id;

    public DiaryEntryClickListener(DiaryEntryAdapter adapter, int id) {
        this.adapter = adapter;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.openDiaryEntry(id);
        }
    }
}
