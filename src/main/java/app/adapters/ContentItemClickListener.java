/*
 * Click handler for a recent-content card. It keeps the id, title, type and lock flag captured at
 * bind time and passes them to the adapter's listener. The listener is read when the click
 * happens, so one set after binding still gets the call, and an unset listener drops the click.
 */
package app.adapters;

import android.view.View;

public final class ContentItemClickListener implements View.OnClickListener {
    public final RecentContentAdapter adapter;
    public final int id;
    public final String title;
    public final int typeId;
    public final Boolean locked;

    public ContentItemClickListener(RecentContentAdapter adapter, int id, String title, int typeId,
                             Boolean locked)
    {
        this.adapter = adapter;
        this.id = id;
        this.title = title;
        this.typeId = typeId;
        this.locked = locked;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.openContent(id, title, typeId, locked);
        }
    }
}
