/*
 * Runs a timed breathing session whose animated circle is paired with audio on media channel 1.
 * onStart requests the content by the intent's id, and every ready report from the channel pauses
 * it, so the audio waits for the user. toggleSession either stops the circle and pauses the audio,
 * or starts the circle's animator, resets its countdown, schedules a ticker and plays the audio.
 * Each tick and the end of the session refresh the start/stop label and the timer through
 * updateControls, and at completion the feedback screen opens if feedbackEnabled is set.
 */
package ie.obvotra.insight.activities

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import network.ApiClient
import bindings.BreathingBinding
import app.callbacks.BottomBarActivity
import app.callbacks.BreathingCallback
import app.clicks.ClickListener
import app.interfaces.BreathingCircleListener
import app.listeners.MediaChannelListener
import app.listeners.BreathingCircleTicker
import app.listeners.ScreenActionClickListener

import ie.obvotra.insight.Components.BreathingCircle
import ie.obvotra.insight.R

class BreathingActivity : BottomBarActivity(), BreathingCircleListener, MediaChannelListener {

    lateinit var binding : BreathingBinding
    var contentId = DEFAULT_ID
    /**
     * Read in onSessionCompleted; nothing in this class sets it.
     */
    var feedbackEnabled = false

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        val view = inflateContent(R.layout.activity_breathing)

        // Every view of the layout is required
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val breathingCircle = ApiClient.findChildViewById(view, R.id.breathingCircle) as BreathingCircle?
            ?: throw missingView(R.id.breathingCircle)
        val btnStartStop = ApiClient.findChildViewById(view, R.id.btnStartStop) as Button?
            ?: throw missingView(R.id.btnStartStop)
        val btnToggleAudio = ApiClient.findChildViewById(view, R.id.btnToggleAudio) as ImageButton?
            ?: throw missingView(R.id.btnToggleAudio)
        val txtTimer = ApiClient.findChildViewById(view, R.id.txtTimer) as TextView?
            ?: throw missingView(R.id.txtTimer)
        val txtTitle = ApiClient.findChildViewById(view, R.id.txtTitle) as TextView?
            ?: throw missingView(R.id.txtTitle)

        binding = BreathingBinding(
            breathingCircle,
            btnStartStop,
            btnToggleAudio,
            txtTimer,
            txtTitle
        )

        hideOverlay()

        binding.btnStartStop.setOnClickListener(ClickListener(8, this))
        // The circle gets both a click listener for taps and this activity as its
        // BreathingCircleListener, which delivers onTick and onSessionCompleted.
        binding.breathingCircle.setOnClickListener(ScreenActionClickListener(this, 3))
        binding.breathingCircle.setListener(this)

    }

    override fun onStart() {

        super.onStart()

        // The containsKey check stops a missing id from loading content 0; BreathingCallback
        // handles the response.
        if(intentExtras.containsKey("id")) {
            contentId = intentExtras.getInt("id")
            showLoaderBackground()
            ApiClient.get("app/contents/$contentId", null, BreathingCallback(this))
        } else
            showToast("Error getting topic")

    }

    override fun onDestroy() {
        // The audio channel and the circle are stopped before the base class tears down.
        stopMediaChannel(1)
        binding.breathingCircle.stop()
        super.onDestroy()
    }
    // -------------------------------------------------------------------------
    // Handlers
    // -------------------------------------------------------------------------

    override fun onProgress(channel : Int, videoWidth : Int, videoHeight : Int) {}

    override fun onReady(channel : Int) {
        // Every ready report pauses channel 1, whatever channel number is passed in.
        sendServiceAction(1, "PAUSE")
    }

    override fun onFinished(channel : Int) {
        // do nothing
    }

    override fun onStateChanged(channel : Int, playing : Boolean, position : Int, duration : Int, enabled : Boolean) {
        // The channel number is ignored; the enabled flag alone picks the audio-on or audio-off
        // icon.
        if(enabled)
            binding.btnToggleAudio.setBackgroundResource(R.drawable.playback_audio_enabled)
        else
            binding.btnToggleAudio.setBackgroundResource(R.drawable.playback_audio_disabled)
    }

    fun btnCloseOnClick(view : View) {
        onBackPressedDispatcher.onBackPressed()
    }

    fun btnToggleAudioOnClick(view : View) {
        sendServiceAction(1, "TOGGLE_AUDIO")
    }

    /**
     * We are notified that the session has ended
     */
    override fun onSessionCompleted() {
        updateControls()
        if(feedbackEnabled) {
            val bundle = Bundle()
            bundle.putInt("content_id", contentId)
            launchActivityForced(FeedbackActivity::class.java, bundle, false, false)
        }
    }

    override fun onTick() {
        updateControls()
    }

    // -------------------------------------------------------------------------
    // UI Handler
    // -------------------------------------------------------------------------

    fun toggleSession() {
        // isActive decides which way the toggle goes.
        if(binding.breathingCircle.isActive) {
            binding.breathingCircle.stop()
            sendServiceAction(1, "PAUSE")
        }
        else {
            // Start the breathing animation and the countdown ticker
            val circle = binding.breathingCircle
            val animator = circle.animator
            // When the circle has no animator, the session is not marked active, so updateControls
            // keeps the start label and the full duration.
            if (animator != null) {
                animator.start()
                // The countdown restarts from the full duration each time a session begins.
                circle.timeRemaining = circle.duration
                circle.isActive = true
                val tickHandler = Handler()
                circle.tickHandler = tickHandler
                val ticker = BreathingCircleTicker(circle)
                circle.ticker = ticker
                // The ticker and its Handler are stored on the circle, and the first tick is
                // posted 100 ms later.
                tickHandler.postDelayed(ticker, 100)
            }
            circle.update()
            sendServiceAction(1, "PLAY")
        }
        updateControls()
    }

    fun updateControls() {
        // While active the button reads Stop and the timer shows the time remaining; when idle it
        // reads Start and the timer shows the full duration.
        if(binding.breathingCircle.isActive) {
            binding.btnStartStop.setText(R.string.stop)
            binding.txtTimer.text = binding.breathingCircle.timeRemainingString
        }
        else {
            binding.btnStartStop.setText(R.string.start)
            binding.txtTimer.text = binding.breathingCircle.durationString
        }
    }

    companion object {
        /**
         * Marks no content id.
         */
        const val DEFAULT_ID = 0
    }

}
