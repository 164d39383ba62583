package ie.obvotra.insight.activities

import android.os.Bundle
import android.widget.LinearLayout
import app.callbacks.BottomBarActivity
import app.callbacks.ToolboxCallback
import bindings.ToolboxBinding
import ie.obvotra.insight.R
import network.ApiClient

/**
 * The user's toolbox: the saved content, one panel per topic. A tap on an item opens it.
 */
class ToolboxActivity : BottomBarActivity() {

    lateinit var binding: ToolboxBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = inflateContent(R.layout.activity_toolbox)
        val container = ApiClient.findChildViewById(view, R.id.container) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.container))
        binding = ToolboxBinding(view as LinearLayout, container)
    }

    override fun onStart() {
        super.onStart()
        // The toolbox is loaded again on every start, so content removed elsewhere is gone.
        showLoader("Loading")
        ApiClient.get("app/toolbox", null, ToolboxCallback(this))
    }
}
