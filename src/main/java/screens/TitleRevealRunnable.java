package screens;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ie.obvotra.insight.Components.FeedbackTitle;
import ie.obvotra.insight.activities.FeedbackActivity;

/**
 * Moves the feedback screen's floating highlight under a step title, so the step the user is on
 * stands out. With animate the strip slides there from where it is; otherwise it is put there at
 * once. Posted on the title, so it runs once the title has its layout.
 */
public final class TitleRevealRunnable implements Runnable {
    public final View title;
    public final Boolean animate;
    public final FeedbackActivity activity;

    public TitleRevealRunnable(View title, Boolean animate, FeedbackActivity activity) {
        this.title = title;
        this.animate = animate;
        this.activity = activity;
    }

    @Override
    public final void run() {
        LinearLayout highlight = activity.binding.floatingHighlight;
        TextView text = ((FeedbackTitle) title).getBinding().txtText;
        View textParent = (View) text.getParent();

        // The strip is as wide as the title's text and lies along the text's bottom edge.
        ViewGroup.LayoutParams params = highlight.getLayoutParams();
        params.width = text.getWidth();
        highlight.setLayoutParams(params);
        float x = title.getLeft() + textParent.getLeft() + text.getLeft() - highlight.getLeft();
        float y = title.getTop() + textParent.getTop() + text.getBottom() - highlight.getHeight() - highlight.getTop();

        if (animate) {
            highlight.animate().translationX(x).translationY(y).setDuration(400).start();
        } else {
            highlight.setTranslationX(x);
            highlight.setTranslationY(y);
        }
    }
}
