/*
 * Turns HTML into styled text with HtmlCompat's legacy mode, then replaces every link span with a
 * UrlSpanClickListener before setting the text. Each listener gets this view and the original
 * span, so it can reach the link address and the linkListener set through setListener.
 */
package ie.obvotra.insight.Components;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;

import app.interfaces.LinkClickListener;
import app.listeners.UrlSpanClickListener;

/**
 * Text view that shows an article's HTML body. Each link goes through UrlSpanClickListener, which
 * opens content_<id> links in the app and other links in the browser.
 */
public class CustomHtmlView extends AppCompatTextView {
    /**
     * Null until setListener is called.
     */
    public LinkClickListener linkListener;

    public CustomHtmlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without a link movement method, taps on the link spans are not delivered.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setListener(LinkClickListener listener) {
        this.linkListener = listener;
    }

    public void setHtml(String html) {
        SpannableStringBuilder text = new SpannableStringBuilder(
                HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY));

        // Each URL span is swapped for a click listener over the same range.
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            // Keeping the start, end and flags gives the new span exactly the range and behaviour
            // of the old one.
            int flags = text.getSpanFlags(span);
            text.removeSpan(span);
            text.setSpan(new UrlSpanClickListener(this, span), start, end, flags);
        }
        setText(text);
    }
}
