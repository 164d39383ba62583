package bindings

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ie.obvotra.insight.Components.ContentsPanel
import ie.obvotra.insight.Components.CustomHtmlView
import ie.obvotra.insight.Components.ListViewNoScroll

/**
 * Views of activity_article: title, author, HTML body, other milestones and related content.
 */
class ArticleBinding(
    @JvmField val htmlView: CustomHtmlView,
    @JvmField val imgAuthor: ImageView,
    @JvmField val llOtherMilestones: LinearLayout,
    @JvmField val lstOtherMilestones: ListViewNoScroll,
    @JvmField val relatedContentPanel: ContentsPanel,
    @JvmField val txtArticleTitle: TextView,
    @JvmField val txtAuthorName: TextView
)
