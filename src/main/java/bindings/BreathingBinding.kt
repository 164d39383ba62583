package bindings

import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import ie.obvotra.insight.Components.BreathingCircle

/**
 * The views of activity_breathing.
 */
class BreathingBinding(
    @JvmField val breathingCircle: BreathingCircle,
    @JvmField val btnStartStop: Button,
    @JvmField val btnToggleAudio: ImageButton,
    @JvmField val txtTimer: TextView,
    @JvmField val txtTitle: TextView
)
