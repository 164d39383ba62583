package bindings

import android.view.TextureView
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import ie.obvotra.insight.Components.PlaybackControls
import ie.obvotra.insight.Components.ProgressIndicator
import ie.obvotra.insight.Components.SubtitleBar

/**
 * The views of activity_video_player.
 */
class VideoPlayerBinding(
    @JvmField val btnClose: ImageButton,
    @JvmField val btnToolbox: ImageButton,
    @JvmField val llInformation: LinearLayout,
    @JvmField val playbackControls: PlaybackControls,
    @JvmField val progressIndicator: ProgressIndicator,
    @JvmField val subtitleBar: SubtitleBar,
    @JvmField val textureView: TextureView,
    @JvmField val txtAuthorName: TextView,
    @JvmField val txtTitle: TextView
)
