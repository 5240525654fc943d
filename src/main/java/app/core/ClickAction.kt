package app.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.nav.Navigator
import com.lorvorio.g3player.ui.entry.ServerEntryActivity

/**
 * A deferred action; [type] tells what [applicationContext] is and what runs.
 * 11: the profile selector continues, once a profile is chosen, to the choice of the list.
 * 12: after another device's profiles were brought in, the app starts again from the splash.
 */
class ClickAction(
    val type: Int,
    val applicationContext: Any,
) : () -> Any {

    override fun invoke(): Any {
        when (type) {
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
