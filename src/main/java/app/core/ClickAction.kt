package app.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.home.HomeScreen
import app.nav.Navigator
import com.lorvorio.g3player.ui.entry.ServerEntryActivity

/**
 * A deferred action; [type] tells what [applicationContext] is and what runs.
 * 11: the profile selector continues, once a profile is chosen, to the choice of the list.
 * 12: after another device's profiles were brought in, the app starts again from the splash.
 * 7, 8: a key on a home card clicks the card. 9: the phone home's "home" entry scrolls back to the top.
 */
class ClickAction(
    val type: Int,
    val applicationContext: Any,
) : () -> Any {

    override fun invoke(): Any {
        when (type) {
            7, 8 -> (applicationContext as RecyclerView.ViewHolder).itemView.performClick()
            9 -> ((applicationContext as HomeScreen).sectionsLayout.parent as View).scrollTo(0, 0)
            11 -> {
                val activity = applicationContext as Activity
                activity.startActivity(Intent(activity, ServerEntryActivity::class.java))
                activity.finish()
            }
            12 -> {
                val context = applicationContext as Context
                context.startActivity(Navigator.instance.intentForSplash(context))
            }
        }
        return Unit
    }
}
