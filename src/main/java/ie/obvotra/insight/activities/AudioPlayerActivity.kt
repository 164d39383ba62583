/*
 * Plays a content item on three media channels and drives the player screen from their callbacks.
 * onCreate wires the views and sends each playback button press to the channels through
 * sendServiceAction. Once the TextureView's surface exists, onSurfaceTextureAvailable requests the
 * content, and channels 2 and 3 start only after channel 1 first reports ready in onReady. Channel
 * 1's state drives progress, the play button and the background, channel 3's drives the audio
 * button, and channel 2's first size report resizes and fades in the TextureView. When channel 1
 * finishes, channels 2 and 3 are paused and rewound; onDestroy hides the floating controls and
 * stops all three channels.
 */
package ie.obvotra.insight.activities

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.SurfaceTexture
import android.os.Bundle
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import network.ApiClient
import clicks.ActivityClickListener
import bindings.AudioPlayerBinding
import app.callbacks.AudioContentCallback
import app.callbacks.BottomBarActivity
import app.interfaces.AudioControlsListener
import app.listeners.MediaChannelListener
import app.ui.clicks.ClickHandler

import ie.obvotra.insight.Components.AnimatedBackground
import ie.obvotra.insight.Components.PlaybackControls
import ie.obvotra.insight.Components.ProgressIndicator
import ie.obvotra.insight.R
import ie.obvotra.insight.services.PlaybackControlsService

class AudioPlayerActivity :
    BottomBarActivity(),
    TextureView.SurfaceTextureListener,
    MediaChannelListener {

    lateinit var binding : AudioPlayerBinding
    /**
     * Stays DEFAULT_ID when the intent carries no id, and onSurfaceTextureAvailable then sends no
     * request because it needs a value above DEFAULT_ID.
     */
    var contentId = DEFAULT_ID
    var isFavourite = false
    /**
     * Null until onSurfaceTextureAvailable wraps the TextureView's SurfaceTexture; it is handed to
     * channel 2 in onReady and released in onSurfaceTextureDestroyed.
     */
    var surface: Surface? = null
    /**
     * Guards the one-time resize and fade-in in onProgress, so later size reports from channel 2
     * leave the layout as it is.
     */
    var introPlayed = false
    /**
     * Read in onFinished; nothing in this class sets it, so the feedback screen opens only if
     * other code sets it to true.
     */
    var feedbackEnabled = false

    /**
     * Read in onReady to start channel 2 (the one given the surface) and channel 3; a null URL
     * leaves that channel unstarted, and this class never assigns either URL.
     */
    var primaryUrl: String? = null
    var secondaryUrl: String? = null

    /**
     * Set after the first ready report from channel 1, so repeated ready reports do not start
     * channels 2 and 3 a second time.
     */
    var loaded = false

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        val view = inflateContent(R.layout.activity_audio_player)

        // Every view of the layout is required
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Each lookup casts to a nullable type and throws through missingView, so a layout missing
        // any of these views fails in onCreate rather than at first use.
        val background = ApiClient.findChildViewById(view, R.id.animatedBackground) as AnimatedBackground?
            ?: throw missingView(R.id.animatedBackground)
        val btnClose = ApiClient.findChildViewById(view, R.id.btnClose) as ImageButton?
            ?: throw missingView(R.id.btnClose)
        val btnToolbox = ApiClient.findChildViewById(view, R.id.btnToolbox) as ImageButton?
            ?: throw missingView(R.id.btnToolbox)
        // The root itself must be a RelativeLayout, or this cast throws.
        val layout = view as RelativeLayout
        val playbackControls = ApiClient.findChildViewById(view, R.id.playbackControls) as PlaybackControls?
            ?: throw missingView(R.id.playbackControls)
        val progressIndicator = ApiClient.findChildViewById(view, R.id.progressIndicator) as ProgressIndicator?
            ?: throw missingView(R.id.progressIndicator)
        val textureView = ApiClient.findChildViewById(view, R.id.textureView) as TextureView?
            ?: throw missingView(R.id.textureView)
        val txtAuthorName = ApiClient.findChildViewById(view, R.id.txtAuthorName) as TextView?
            ?: throw missingView(R.id.txtAuthorName)
        val txtTitle = ApiClient.findChildViewById(view, R.id.txtTitle) as TextView?
            ?: throw missingView(R.id.txtTitle)

        binding = AudioPlayerBinding(
            background,
            btnClose,
            btnToolbox,
            layout,
            playbackControls,
            progressIndicator,
            textureView,
            txtAuthorName,
            txtTitle
        )

        hideOverlay()

        binding.btnClose.setOnClickListener(ClickHandler(2, this))
        binding.btnToolbox.setOnClickListener(ActivityClickListener(4, this))

        // Each transport command goes to channels 1, 2 and 3 in that order so they move together;
        // only the audio toggle targets channel 3 alone, and toggling the controls sends nothing.
        val listener: AudioControlsListener = object : AudioControlsListener {
            override fun onPauseClicked() {
                sendServiceAction(1, "PAUSE")
                sendServiceAction(2, "PAUSE")
                sendServiceAction(3, "PAUSE")
            }
            override fun onPlayClicked() {
                sendServiceAction(1, "PLAY")
                sendServiceAction(2, "PLAY")
                sendServiceAction(3, "PLAY")
            }
            override fun onControlsToggled() {
            }
            override fun onRewindClicked() {
                sendServiceAction(1, "REWIND")
                sendServiceAction(2, "REWIND")
                sendServiceAction(3, "REWIND")
            }
            override fun onForwardClicked() {
                sendServiceAction(1, "FORWARD")
                sendServiceAction(2, "FORWARD")
                sendServiceAction(3, "FORWARD")
            }
            override fun onAudioClicked() {
                sendServiceAction(3, "TOGGLE_AUDIO")
            }
        }

        binding.playbackControls.setListener(listener)
        // With this listener set, the content request in onSurfaceTextureAvailable fires only
        // after a surface exists for the video.
        binding.textureView.surfaceTextureListener = this

    }

    override fun onStart() {
        super.onStart()
        try {
            // Bundle.getInt returns 0 for a missing key, so a missing id leaves contentId at
            // DEFAULT_ID; the catch shows a toast for any exception raised while reading the
            // extras.
            contentId = intentExtras.getInt("id")
        } catch(e: Exception) {
            showToast("Error retrieving content id - ${e.message}")
        }
    }

    override fun onDestroy() {

        super.onDestroy()

        // Hide the floating controls window
        val intent = Intent(this, PlaybackControlsService::class.java)
        // The HIDE action, sent to PlaybackControlsService through startService, removes the
        // floating controls when this screen goes away.
        intent.action = "HIDE"
        startService(intent)

        // Stop the media channels
        stopMediaChannel(1)
        stopMediaChannel(2)
        stopMediaChannel(3)

        // The background animators are paused before their references are dropped, so they do not
        // keep running after the activity is gone.
        binding.animatedBackground.firstAnimator.pause()
        binding.animatedBackground.secondAnimator.pause()

        binding.animatedBackground.firstAnimator = null
        binding.animatedBackground.secondAnimator = null

    }

    // -------------------------------------------------------------------------
    // Handlers
    // -------------------------------------------------------------------------

    override fun onStateChanged(channel : Int, playing : Boolean, position : Int, duration : Int, enabled : Boolean) {

        // Channel 1 drives progress, play state and background, and channel 3 reports only whether
        // audio is enabled; reports from channel 2 or any other channel change nothing here.
        when (channel) {

            1 -> {
                binding.progressIndicator.updateProgress(position, duration)
                binding.playbackControls.updateButtonStates(playing, null, null)
                binding.animatedBackground.setPlaying(playing)
            }

            3 -> {
                binding.playbackControls.updateButtonStates(null, null, enabled)
            }
        }

    }

    override fun onProgress(channel : Int, videoWidth : Int, videoHeight : Int) {
        if(channel == 2) {

            if (!introPlayed) {

                // Scale the video to the layout height and centre it horizontally
                val ratio = videoWidth.toFloat() / videoHeight.toFloat()
                val height = binding.root.height
                val width = (height * ratio).toInt()
                val difference = width - binding.root.width

                val lp = binding.textureView.layoutParams as RelativeLayout.LayoutParams
                lp.setMargins(-(difference/2), 0, 0, 0)

                lp.width = width
                lp.height = height

                binding.textureView.layoutParams = lp

                // Set before the fade starts, so this block runs only on the first size report.
                introPlayed = true

                // Fades the resized TextureView from fully transparent to opaque over 1.5 s.
                ObjectAnimator.ofFloat(binding.textureView, View.ALPHA, 0f, 1f)
                    .setDuration(1500)
                    .start()

            }

        }
    }

    override fun onReady(channel: Int) {

        when (channel) {

            1 -> {
                // The loader shown in onSurfaceTextureAvailable is hidden on every channel-1 ready
                // report, but only the first report starts channels 2 and 3.
                hideLoader()
                if(!loaded) {
                    if (primaryUrl != null)
                        // Channel 2 receives the video surface; channel 3 is started with no
                        // surface.
                        startMediaChannel(2, primaryUrl!!, true, surface, this)
                    if (secondaryUrl != null)
                        startMediaChannel(3, secondaryUrl!!, true, null, this)
                    loaded = true
                }
            }
        }

    }

    override fun onFinished(channel: Int) {

        when (channel) {

            1 -> {

                // Channels 2 and 3 are paused and rewound to the start so they do not play on
                // after channel 1's track ends.
                sendServiceAction(2, "PAUSE")
                sendServiceAction(2, "REWIND_TO_START")
                sendServiceAction(3, "PAUSE")
                sendServiceAction(3, "REWIND_TO_START")

                // Start feedback activity
                if(feedbackEnabled) {
                    val bundle = Bundle()
                    // FeedbackActivity receives the id under the key content_id.
                    bundle.putInt("content_id", contentId)
                    launchActivityForced(FeedbackActivity::class.java, bundle, false, false)
                }

            }

        }

    }

    // -------------------------------------------------------------------------
    // Surface (Video)
    // -------------------------------------------------------------------------

    /**
     * Create the surface for the video and load the content
     */
    override fun onSurfaceTextureAvailable(surfaceTexture : SurfaceTexture, width : Int, height : Int) {
        surface = Surface(surfaceTexture)
        // Only a positive id sends the request; AudioContentCallback handles the response, and the
        // loader stays up until channel 1 reports ready.
        if(contentId > DEFAULT_ID) {
            showLoader("Loading")
            ApiClient.get("app/contents/$contentId", null, AudioContentCallback(this))
        }
    }

    override fun onSurfaceTextureSizeChanged(surfaceTexture : SurfaceTexture, width : Int, height : Int) {
        // do nothing
    }

    override fun onSurfaceTextureDestroyed(surfaceTexture : SurfaceTexture): Boolean {
        // Returning true lets the TextureView release the SurfaceTexture itself; the Surface
        // wrapping it is released here first.
        surface?.release()
        return true
    }

    override fun onSurfaceTextureUpdated(surfaceTexture : SurfaceTexture) {
        // do nothing
    }

    // -------------------------------------------------------------------------
    // UI Update
    // -------------------------------------------------------------------------

    fun updateHeartIcon() {
        // Shows the filled heart when isFavourite is true and the empty heart otherwise, so
        // isFavourite must be set before this is called.
        if(isFavourite)
            binding.btnToolbox.setBackgroundResource(R.drawable.heart)
        else
            binding.btnToolbox.setBackgroundResource(R.drawable.heart_empty)
    }

    // -------------------------------------------------------------------------
    // Constants
    // -------------------------------------------------------------------------

    companion object {
        /**
         * Marks no content id yet; a content id is loaded only when it is greater than this.
         */
        const val DEFAULT_ID     = 0
    }

}
