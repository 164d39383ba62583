package app.databinding

import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.RelativeLayout
import ie.obvotra.insight.Components.BottomBarButton
import ie.obvotra.insight.Components.LoaderBox

/**
 * The views of activity_base, the frame of every screen: the bottom bar, the content stub, the
 * loader and the toolbox alert.
 */
class BaseBinding(
    @JvmField val root: RelativeLayout,
    @JvmField val bbExercises: BottomBarButton,
    @JvmField val bbHome: BottomBarButton,
    @JvmField val bbNotifications: BottomBarButton,
    @JvmField val bbPodcasts: BottomBarButton,
    @JvmField val bbSOS: BottomBarButton,
    @JvmField val contentContainer: ViewStub,
    @JvmField val llBottomBar: LinearLayout,
    @JvmField val loaderBackground: LinearLayout,
    @JvmField val loaderBox: LoaderBox,
    @JvmField val toolboxAlertBackground: LinearLayout
)
