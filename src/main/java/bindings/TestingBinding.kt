package bindings

import android.widget.Button
import android.widget.LinearLayout

/**
 * The views of activity_testing: one button per staff test screen.
 */
class TestingBinding(
    @JvmField val root: LinearLayout,
    @JvmField val btnAccountCreated: Button,
    @JvmField val btnContentList: Button,
    @JvmField val btnDownloads: Button,
    @JvmField val btnFeedback: Button
)
