/*
 * Builds a one-message alert dialog, in the app's dialog theme, over the activity of host. host
 * must be assigned before the fragment creates its dialog, or the lateinit read throws. The single
 * button has no listener, so it only closes the dialog.
 */
package dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.articles.ArticleHost
import ie.obvotra.insight.R

/**
 * The welcome that Home shows once to a newly registered user, over the screen [host] holds.
 */
class WelcomeDialog : DialogFragment() {

    lateinit var host: ArticleHost

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(host.activity as Context, R.style.AlertDialogTheme)
            .setTitle("Welcome")
            .setMessage("Your account is ready. Explore the content picked for you, and save what helps to your toolbox.")
            .setPositiveButton("Get started", null)
            .create()
    }
}
