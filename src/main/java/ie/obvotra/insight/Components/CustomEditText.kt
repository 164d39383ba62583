/*
 * Wraps an EditText with a separate hint label and a visibility toggle. Construction inflates the
 * layout and applies text, hint and input type from XML attributes. Only then does it attach the
 * text-change and toggle click handlers, so the attribute-driven setText runs before any listener
 * exists. setText and updateHintVisibility keep the hint label in step with the field: the label
 * is shown only while the field holds text. The same hint string also serves as the EditText's own
 * placeholder.
 */
package ie.obvotra.insight.Components

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import callbacks.TextChangedListener
import app.clicks.ClickListener
import bindings.CustomEditTextBinding
import ie.obvotra.insight.R
import network.ApiClient

class CustomEditText(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {
    val binding: CustomEditTextBinding
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.component_custom_edit_text, this, false)
        addView(view)
        val editText: EditText = ApiClient.findChildViewById(view, R.id.editText)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.editText))
        val txtHint: TextView = ApiClient.findChildViewById(view, R.id.txtHint)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.txtHint))
        val visibilityToggle: VisibilityToggle = ApiClient.findChildViewById(view, R.id.visibilityToggle)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.visibilityToggle))
        binding = CustomEditTextBinding(view as LinearLayout, editText, txtHint, visibilityToggle)

        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.CustomEditText)
        setText(styledAttributes.getString(0))
        setHint(styledAttributes.getString(1))
        // When the attribute is absent, the input type defaults to plain text.
        setInputType(styledAttributes.getInt(2, InputType.TYPE_CLASS_TEXT))
        styledAttributes.recycle()

        editText.addTextChangedListener(TextChangedListener(this))
        visibilityToggle.setOnClickListener(ClickListener(4, this))
    }

    private fun setHint(hint: String?) {
        binding.txtHint.text = hint
        binding.editText.hint = hint
    }
    private fun setInputType(inputType: Int) {
        // Only textPassword shows the toggle and masks the text; that path applies the transformation
        // without changing the EditText's input type.
        if (inputType == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            binding.visibilityToggle.visibility = VISIBLE
            binding.editText.transformationMethod = PasswordTransformationMethod()
        } else {
            // INVISIBLE, not GONE, so the toggle keeps its space and the field's width does not
            // change between input types.
            binding.visibilityToggle.visibility = INVISIBLE
            binding.editText.inputType = inputType
        }
    }
    fun updateHintVisibility() {
        // An empty field hides the label because the EditText's placeholder already shows the same
        // hint text, and any content reveals the label.
        if (binding.editText.text.toString() == "") {
            binding.txtHint.visibility = INVISIBLE
        } else {
            binding.txtHint.visibility = VISIBLE
        }
    }
    fun getText(): Editable {
        return binding.editText.text
    }
    fun setText(value: String?) {
        binding.editText.setText(value)
        updateHintVisibility()
    }

    companion object {
        const val defaultFlags = 0
    }
}
