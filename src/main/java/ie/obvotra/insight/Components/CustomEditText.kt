package ie.obvotra.insight.Components

import android.content.Context
import android.text.Editable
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

/**
 * Wraps an EditText with a hint label and a visibility toggle.
 */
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
        // binding must be set before the attributes are applied, because setText and setHint read
        // through it.
        binding = CustomEditTextBinding(view as LinearLayout, editText, txtHint, visibilityToggle)

        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.CustomEditText)
        // Runs before the text watcher is attached, so the initial text does not trigger it.
        setText(styledAttributes.getString(0))
        setHint(styledAttributes.getString(1))
        // When the attribute is absent, the input type defaults to 1.
        setInputType(styledAttributes.getInt(2, 1))
        styledAttributes.recycle()

        editText.addTextChangedListener(TextChangedListener(this))
        visibilityToggle.setOnClickListener(ClickListener(4, this))
    }

    private fun setHint(hint: String?) {
        (binding.txtHint as TextView).text = hint
        (binding.editText as EditText).hint = hint
    }
    private fun setInputType(inputType: Int) {
        // Only 129 shows the toggle and masks the text; that path applies the transformation
        // without changing the EditText's input type.
        if (inputType == 129) {
            (binding.visibilityToggle as VisibilityToggle).visibility = VISIBLE
            (binding.editText as EditText).transformationMethod = PasswordTransformationMethod()
        } else {
            (binding.visibilityToggle as VisibilityToggle).visibility = INVISIBLE
            (binding.editText as EditText).inputType = inputType
        }
    }
    /**
     * The label stays hidden while the field is empty; INVISIBLE keeps its space, so the layout
     * does not jump.
     */
    fun updateHintVisibility() {
        if ((binding.editText as EditText).text.toString() == "") {
            (binding.txtHint as TextView).visibility = INVISIBLE
        } else {
            (binding.txtHint as TextView).visibility = VISIBLE
        }
    }
    fun getText(): Editable {
        return (binding.editText as EditText).text
    }
    fun setText(value: String?) {
        (binding.editText as EditText).setText(value)
        // Runs after every programmatic set, since setting text here does not otherwise update the
        // label.
        updateHintVisibility()
    }

    companion object {
        const val defaultFlags = 0
    }
}
