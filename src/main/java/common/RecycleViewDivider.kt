package common

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration

/**
 * The divider drawn between the cards of a horizontal list; its drawable is set with setDrawable.
 */
class RecycleViewDivider(context: Context) : DividerItemDecoration(context, HORIZONTAL)
