/*
 * Builds an article screen. onCreate requires seven views, stores them in ArticleBinding and
 * attaches an OtherMilestoneAdapter whose listener is this activity. onStart reads the article id
 * from the intent, shows a loader and sends two GET requests. One fetches the article through
 * ArticleLoadHandler; the other fetches recommended content through ArticleRelatedContentCallback.
 * onStart then gives the HTML view a fresh ArticleHost. Since all of this runs in onStart, both
 * requests repeat whenever the screen becomes visible again.
 */
package ie.obvotra.insight.activities

import app.adapters.OtherMilestoneAdapter
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import bindings.ArticleBinding
import ie.obvotra.insight.Components.ContentsPanel
import ie.obvotra.insight.Components.CustomHtmlView
import ie.obvotra.insight.Components.ListViewNoScroll
import ie.obvotra.insight.R
import network.ApiClient
import api.RequestParams
import app.callbacks.ArticleLoadHandler
import app.callbacks.ArticleRelatedContentCallback
import app.callbacks.BottomBarActivity
import app.articles.ArticleHost

class ArticleActivity : BottomBarActivity() {
    lateinit var binding: ArticleBinding
    var articleId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflated = inflateContent(R.layout.activity_article)
        val htmlView: CustomHtmlView = ApiClient.findChildViewById(inflated, R.id.htmlView)
            ?: throw NullPointerException("Missing required view with ID: " + inflated.resources.getResourceName(R.id.htmlView))
        val imgAuthor: ImageView = ApiClient.findChildViewById(inflated, R.id.imgAuthor)
            ?: throw NullPointerException("Missing required view with ID: " + inflated.resources.getResourceName(R.id.imgAuthor))
        val llOtherMilestones: LinearLayout = ApiClient.findChildViewById(inflated, R.id.llOtherMilestones)
            ?: throw NullPointerException("Missing required view with ID: " + inflated.resources.getResourceName(R.id.llOtherMilestones))
        val lstOtherMilestones: ListViewNoScroll = ApiClient.findChildViewById(inflated, R.id.lstOtherMilestones)
            ?: throw NullPointerException("Missing required view with ID: " + inflated.resources.getResourceName(R.id.lstOtherMilestones))
        val relatedContentPanel: ContentsPanel = ApiClient.findChildViewById(inflated, R.id.relatedContentPanel)
            ?: throw NullPointerException("Missing required view with ID: " + inflated.resources.getResourceName(R.id.relatedContentPanel))
        val txtArticleTitle: TextView = ApiClient.findChildViewById(inflated, R.id.txtArticleTitle)
            ?: throw NullPointerException("Missing required view with ID: " + inflated.resources.getResourceName(R.id.txtArticleTitle))
        val txtAuthorName: TextView = ApiClient.findChildViewById(inflated, R.id.txtAuthorName)
            ?: throw NullPointerException("Missing required view with ID: " + inflated.resources.getResourceName(R.id.txtAuthorName))
        // The layout root must be a LinearLayout.
        inflated as LinearLayout
        binding = ArticleBinding(htmlView, imgAuthor, llOtherMilestones, lstOtherMilestones, relatedContentPanel, txtArticleTitle, txtAuthorName)

        // The adapter is created once in onCreate, so the same adapter persists across onStart
        // calls, and the activity itself is its listener.
        val otherMilestonesAdapter = OtherMilestoneAdapter()
        otherMilestonesAdapter.listener = this
        binding.lstOtherMilestones.adapter = otherMilestonesAdapter
    }

    override fun onStart() {
        super.onStart()
        // articleId is stored in a field before either request is built, so both requests use the
        // same id.
        articleId = getIntentExtras().getInt("id")
        showLoader("Loading")
        ApiClient.get("app/contents/$articleId", null, ArticleLoadHandler(this))

        val params = RequestParams()
        // The recommendation request carries the same id under the name content_id rather than in
        // the path.
        params.put(articleId, "content_id")
        ApiClient.get("app/contents-recommended", params, ArticleRelatedContentCallback(this))

        // A new ArticleHost is created and attached on every onStart.
        binding.htmlView.setListener(ArticleHost(this))
    }

    companion object {
        const val defaultFlags = 0
    }
}
