package bindings

import android.widget.LinearLayout
import android.widget.ListView

/**
 * The views of activity_content.
 */
class ContentBinding(
    @JvmField val root: LinearLayout,
    @JvmField val lstContent: ListView
)
