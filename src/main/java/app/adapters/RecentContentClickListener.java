/*
 * Click handler for an SOS list row. It keeps the row's id, title and type captured at bind time.
 * It passes them, with the lock flag fixed to false, to the SosAdapter's listener if one is set
 * when the click happens.
 */
package app.adapters;

import android.view.View;

public final class RecentContentClickListener implements View.OnClickListener {
    public final SosAdapter adapter;
    public final int id;
    public final String title;
    public final int typeId;

    public RecentContentClickListener(SosAdapter adapter, int id, String title, int typeId) {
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
