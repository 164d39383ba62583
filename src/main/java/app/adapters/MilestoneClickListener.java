/*
 * Click handler for a milestone card. It holds the id, title and type captured at bind time. If
 * the adapter has a listener when the click happens, it asks that listener to open the content
 * with the lock flag fixed to false.
 */
package app.adapters;

import android.view.View;

public final class MilestoneClickListener implements View.OnClickListener {
    public final MilestoneAdapter adapter;
    public final int id;
    public final String title;
    public final int typeId;

    public MilestoneClickListener(MilestoneAdapter adapter, int id, String title, int typeId) {
        this.adapter = adapter;
        this.id = id;
        this.title = title;
        this.typeId = typeId;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.openContent(id, title, typeId, false);
        }
    }
}
