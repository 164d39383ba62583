/*
 * Builds a labelled button view: the constructor inflates an inner LinearLayout holding one
 * TextView, keeps both in ArrowButtonBinding, then applies the label and background from XML
 * attributes, and setText replaces the label later.
 */
package ie.obvotra.insight.Components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import ie.obvotra.insight.R
import bindings.ArrowButtonBinding
import network.ApiClient

class ArrowButton(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {
    val binding: ArrowButtonBinding

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.component_arrow_button, this, false)
        addView(view)
        val root = view as LinearLayout
        val textView: TextView = ApiClient.findChildViewById(view, R.id.textView)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.textView))
        binding = ArrowButtonBinding(root, textView)

        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.ArrowButton)
        val text = styledAttributes.getString(1)
        // The indices are positions in R.styleable.ArrowButton. A missing background leaves the
        // inflated layout's own background in place, and recycle must come after every read.
        val background = styledAttributes.getDrawable(0)
        if (background != null) {
            root.background = background
        }
        textView.text = text
        styledAttributes.recycle()
    }
    fun setText(text: String?) {
        binding.textView.text = text
    }
}
