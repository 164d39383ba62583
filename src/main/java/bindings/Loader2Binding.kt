package bindings

import android.widget.ImageView
import android.widget.LinearLayout

/**
 * The views of component_loader_2.
 */
class Loader2Binding(
    @JvmField val root: LinearLayout,
    @JvmField val imageView: ImageView
)
