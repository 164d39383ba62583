/*
 * Shows the user's goals and, depending on an intent flag, acts either as an ordinary save screen
 * or as the last step of sign-up. onCreate only inflates and binds the views. onStart reads the
 * registering flag, sets the button label and click listener, shows the loader and requests the
 * goals, passing the response to GoalsLoadHandler with this activity. Because this happens in
 * onStart, the goals are requested again each time the screen returns to the foreground.
 */
package ie.obvotra.insight.activities

import app.clicks.ClickListener
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import ie.obvotra.insight.Components.PopupForm
import ie.obvotra.insight.R
import bindings.GoalsBinding
import network.ApiClient
import app.callbacks.BottomBarActivity
import app.callbacks.GoalsLoadHandler

class GoalsActivity : BottomBarActivity() {

    lateinit var binding: GoalsBinding

    /**
     * Defaults to false and is re-read from the intent on every onStart, falling back to false
     * when the extra is absent.
     */
    var registering = false

    companion object {
        const val DEFAULT_ID = 0
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        inflateContent(R.layout.activity_goals).run {

            /*
            Look up a required child view, failing with its resource name when it is missing.
             */
            fun <T : View> requireChild(id: Int): T =
                ApiClient.findChildViewById<T>(this, id)
                    ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(id)))

            /*
            Assign all the elements on the screen to variables
             */
            val btnSaveGoals = requireChild<Button>(R.id.btn_save_goals)
            val llGoals = requireChild<LinearLayout>(R.id.llGoals)
            val popupForm = requireChild<PopupForm>(R.id.popupForm)

            binding = GoalsBinding(
                this as LinearLayout,
                btnSaveGoals,
                llGoals,
                popupForm
            )
        }

        hideOverlay()
    }

    /**
     * The label and listener are set before the loader appears and the goals request is sent;
     * setting the listener again on each start replaces the previous one.
     */
    public override fun onStart() {
        super.onStart()

        /*
        Check to see if this is part of the registration process for the user
         */
        registering = intentExtras.getBoolean("registering", false)

        /*
        Depending on whether or not they are registering, change the text
        of the save button on the screen.
         */
        binding.btnSaveGoals.setText(if (registering)
            R.string.goals_btn_finish_sign_up else
            R.string.goals_btn_save)

        /*
        Assign the on click event for saving the goal data.
         */
        binding.btnSaveGoals.setOnClickListener(ClickListener(10, this))

        /*
        Show a loading indicator for the data load
         */
        showLoaderBackground()

        /*
        Load the goals data
         */
        ApiClient.get("app/goals", null, GoalsLoadHandler(this))
    }
}
