package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import network.ApiClient;
import app.articles.ArticleHost;
import app.callbacks.ArticleContentHandler;
import app.interfaces.LinkClickListener;

import ie.obvotra.insight.Components.CustomHtmlView;
import ie.obvotra.insight.activities.ArticleActivity;

import java.util.Locale;

/**
 * Replaces the default URL span click. When no link listener is set, clicking does nothing.
 */
public final class UrlSpanClickListener extends ClickableSpan {
    public final CustomHtmlView view;
    public final URLSpan span;

    public UrlSpanClickListener(CustomHtmlView view, URLSpan span) {
        this.view = view;
        this.span = span;
    }

    @Override
    public final void onClick(View v) {
        int article_id;
        String url = span.getURL();
        LinkClickListener listener = view.linkListener;
        if (listener != null) {
            // The listener must wrap an ArticleActivity, or this cast throws.
            ArticleActivity articleActivity = (ArticleActivity) ((ArticleHost) listener).activity;
            Locale locale = Locale.getDefault();
            // Lowercasing with the default locale makes the content_ match case-insensitive.
            String lowerCase = url.toLowerCase(locale);
            // Links of the form content_<id> open another article inside the app
            if (lowerCase.contains("content_")) {
                String path = lowerCase.replace("https:", "").replace("http:", "").replace("/", "");
                // Adding 8 skips the length of "content_". The id is the digits that follow, so a
                // query, fragment or extension after it is dropped: "content_42?a=1" gives 42, and
                // no digits give 0.
                String substring = path.substring(path.indexOf("content_") + 8).replaceFirst("\\D.*", "");
                article_id = substring.isEmpty() ? 0 : Integer.parseInt(substring);
            } else {
                article_id = 0;
            }
            // An id of 0 or below opens the original, un-lowercased URL externally instead.
            if (article_id > 0) {
                articleActivity.showLoader("Loading");
                ApiClient.get("app/contents/" + article_id, null, new ArticleContentHandler(articleActivity));
                return;
            }
            articleActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
