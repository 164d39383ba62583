package bindings

import android.view.TextureView
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import ie.obvotra.insight.Components.AnimatedBackground
import ie.obvotra.insight.Components.PlaybackControls
import ie.obvotra.insight.Components.ProgressIndicator

/**
 * The views of activity_audio_player.
 */
class AudioPlayerBinding(
    @JvmField val animatedBackground: AnimatedBackground,
    @JvmField val btnClose: ImageButton,
    @JvmField val btnToolbox: ImageButton,
    @JvmField val root: RelativeLayout,
    @JvmField val playbackControls: PlaybackControls,
    @JvmField val progressIndicator: ProgressIndicator,
    @JvmField val textureView: TextureView,
    @JvmField val txtAuthorName: TextView,
    @JvmField val txtTitle: TextView
)
