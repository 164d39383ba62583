/*
 * Lists content items fetched from app/contents. onCreate requires the lstContent view, failing
 * with that view's resource name if it is absent, and attaches a ContentAdapter with this activity
 * as its listener. onStart shows a background loader and requests the list again on every start,
 * handing the response to ContentCallback.
 */
package ie.obvotra.insight.activities

import app.adapters.ContentAdapter
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ListView
import network.ApiClient
import app.callbacks.BottomBarActivity
import bindings.ContentBinding
import app.callbacks.ContentCallback
import ie.obvotra.insight.R

class ContentActivity : BottomBarActivity() {

    lateinit var binding: ContentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = inflateContent(R.layout.activity_content)
        val lstContent = ApiClient.findChildViewById(view, R.id.lstContent) as ListView?
        if (lstContent == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.lstContent))
        }
        binding = ContentBinding(view as LinearLayout, lstContent)
        val adapter = ContentAdapter(this)
        adapter.listener = this
        binding.lstContent.adapter = adapter
    }

    override fun onStart() {
        super.onStart()
        showLoaderBackground()
        ApiClient.get("app/contents", null, ContentCallback(this))
    }
}
