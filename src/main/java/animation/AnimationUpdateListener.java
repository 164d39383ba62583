package animation;

import android.animation.ValueAnimator;
import android.view.TextureView;

import ie.obvotra.insight.activities.VideoPlayerActivity;

/**
 * Applies an int animator's value to the video player's texture view as its height (kind 1), so
 * the picture can be sized to the video.
 */
public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final VideoPlayerActivity activity;

    public AnimationUpdateListener(int kind, VideoPlayerActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        TextureView textureView = activity.b.textureView;
        textureView.getLayoutParams().height = (int) animation.getAnimatedValue();
        textureView.requestLayout();
    }
}
