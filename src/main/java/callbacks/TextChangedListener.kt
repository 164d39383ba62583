/*
 * Watches one CustomEditText and refreshes its label after each edit. The two earlier callbacks do
 * nothing, so the label follows the finished text rather than the in-between states.
 */
package callbacks

import android.text.Editable
import android.text.TextWatcher
import ie.obvotra.insight.Components.CustomEditText

/**
 * Shows or hides a [CustomEditText]'s label as its text changes.
 */
class TextChangedListener(private val editText: CustomEditText) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        editText.updateHintVisibility()
    }
}
