/*
 * Rebuilds the goals list from a JSON array, turning each element into a GoalCheckbox with its id,
 * description and selected state, added to llGoals in array order. After that, a Space of
 * default_padding size goes between each pair of neighbouring children. An empty or null array
 * leaves the list empty and shows a toast.
 */
package app.callbacks

import android.widget.LinearLayout
import android.widget.Space
import app.listeners.GoalCheckbox
import okhttp3.Headers
import network.ResponseHandler
import ie.obvotra.insight.R
import ie.obvotra.insight.activities.GoalsActivity
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class GoalsLoadHandler(val activity: GoalsActivity): ResponseHandler {
    override fun onError(code: Int, message: String?) {
        activity.hideLoader()
        activity.showToast(message)
    }

    override fun onSuccess(code: Int, headers: Headers, responseString: String, obj: JSONObject?, array: JSONArray?) {
        activity.hideLoader()
        // The goals are reloaded on every start, so the ones already shown are removed first.
        activity.binding.llGoals.removeAllViews()
        if (array != null && array.length() > 0) {
            val count = array.length()
            for (n in 0..<count) {
                // The try wraps each element, so one malformed goal is skipped with a toast while
                // the others still load.
                try {
                    val goal = array.getJSONObject(n)
                    val goalID = goal.getInt("id")
                    val goalDescription = goal.getString("description")
                    val goalSelected = goal.getInt("selected") > 0
                    val checkBox = GoalCheckbox(activity.applicationContext)
                    checkBox.goalId = goalID
                    checkBox.setText(goalDescription)
                    checkBox.setChecked(goalSelected)
                    activity.binding.llGoals.addView(checkBox)
                } catch (e: JSONException) {
                    activity.showToast("Error retrieving goals - " + e.message)
                }
            }
            // Add spacing
            val context = activity.applicationContext
            val container = activity.binding.llGoals
            var position = 1
            // Each insert shifts later children right by one, so stepping by 2 lands between the
            // next pair. With 3 checkboxes, a space goes in at 1 (count 4), then at 3 (count 5),
            // and 5 is not below 5, so the loop ends.
            while (position < container.childCount) {
                val space = Space(context)
                val paddingInt = context.resources.getDimension(R.dimen.default_padding).toInt()
                val layoutParams = LinearLayout.LayoutParams(paddingInt, paddingInt)
                space.setLayoutParams(layoutParams)
                container.addView(space, position)
                position += 2
            }
        } else {
            activity.showToast("No goals found")
        }
    }
}
