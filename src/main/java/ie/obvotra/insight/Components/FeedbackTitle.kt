/*
 * Shows a title line with an optional highlight element. The constructor inflates an inner
 * RelativeLayout that holds the highlight container and a TextView, then reads the text and a
 * highlight flag from XML attributes. setText can change the text afterward, but the highlight is
 * fixed once construction ends because setHighlight is private.
 */
package ie.obvotra.insight.Components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import ie.obvotra.insight.R
import network.ApiClient
import bindings.FeedbackTitleBinding

class FeedbackTitle(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {
    val binding: FeedbackTitleBinding
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.component_feedback_title, this, false)
        addView(view)
        val llHighlight: LinearLayout = ApiClient.findChildViewById(view, R.id.llHighlight)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.llHighlight))
        val txtText: TextView = ApiClient.findChildViewById(view, R.id.txtText)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.txtText))
        binding = FeedbackTitleBinding(view as RelativeLayout, llHighlight, txtText)

        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.FeedbackTitle)
        setText(styledAttributes.getString(0))
        // The flag defaults to false when the attribute is absent. An unhighlighted title hides
        // the container with INVISIBLE, so the container still occupies its space in the layout.
        setHighlight(styledAttributes.getBoolean(1, false))
        styledAttributes.recycle()
    }

    private fun setHighlight(value: Boolean) {
        if(value) {
            binding.llHighlight.visibility = VISIBLE
        } else {
            binding.llHighlight.visibility = INVISIBLE
        }
    }
    fun setText(text: String?) {
        binding.txtText.text = text
    }
}
