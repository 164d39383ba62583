/*
 * A LinearLayout whose only behaviour is inflating its layout directly into itself at
 * construction.
 */
package ie.obvotra.insight.Components

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import ie.obvotra.insight.R

class SubscribeButton(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {
    init {
        inflate(context, R.layout.component_subscribe_button, this)
    }
}
