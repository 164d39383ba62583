/*
 * Runs a looping ValueAnimator tied to a single inflated ImageView: the constructor starts the
 * animator at once, and detaching from the window ends it.
 */
package ie.obvotra.insight.Components

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import app.listeners.AlphaUpdateListener
import ie.obvotra.insight.R
import bindings.Loader2Binding
import network.ApiClient

class Loader2(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {
    val binding: Loader2Binding
    lateinit var animator: ValueAnimator
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.component_loader_2, this, false)
        addView(view)
        val imageView: ImageView = ApiClient.findChildViewById(view, R.id.imageView)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.imageView))
        binding = Loader2Binding(view as LinearLayout, imageView)

        // Each cycle sweeps 0 to 360 over 2,000 ms and restarts from 0, and every frame goes to
        // AlphaUpdateListener.
        animator = ValueAnimator.ofFloat(0f, 360f)
        animator.duration = 2000
        animator.repeatMode = ValueAnimator.RESTART
        animator.repeatCount = ValueAnimator.INFINITE
        animator.addUpdateListener(AlphaUpdateListener(this, 1))
        animator.start()
    }
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Ending the infinite animator stops the per-frame callbacks once the view leaves the
        // window. Because the animator is started only in init, a reattached view does not animate
        // again.
        animator.end()
    }

    companion object {
        const val defaultFlags = 0
    }
}
