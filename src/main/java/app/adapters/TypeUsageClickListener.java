/*
 * Click handler for a usage row. It holds the content type's id and name captured at bind time and
 * hands them to the adapter's listener, which is looked up when the click happens and skipped if
 * unset.
 */
package app.adapters;

import android.view.View;

public final class TypeUsageClickListener implements View.OnClickListener {
    public final TypeUsageAdapter adapter;
    public final int id;
    public final String name;

    public TypeUsageClickListener(TypeUsageAdapter adapter, int id, String name) {
        this.adapter = adapter;
        this.id = id;
        this.name = name;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onContentTypeSelected(id, name);
        }
    }
}
