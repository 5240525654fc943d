/*
 * Runs one of three behaviours over three untyped slots, chosen by kind. Kinds 0 and 1 take a
 * Throwable: kind 0 tears down a channel and kind 1 detaches a pre-draw listener. Other kinds
 * compare the sha256Hex of the typed text with the expected hash. On a match they unlock the home
 * activity for the selected category, and otherwise they show a toast.
 */
package app.core

import android.view.ViewTreeObserver
import android.widget.Toast
import com.lorvorio.g3player.ui.home.HomeActivity
import com.lorvorio.playercore.data.model.Category
import app.prefs.AdultCategoryFilter
import coil.size.ViewSizeResolver
import kotlinx.coroutines.channels.Channel

/** Shared callback; [kind] selects which of the three behaviours runs. */
class UnlockCallback(
    val password: Any?, // failure callback, pre-draw waiter, or expected password hash
    val target: Any?,   // actor channel, view tree observer, or home activity
    val payload: Any?,  // undelivered item callback, pre-draw listener, or selected category
    val kind: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0, 1 -> {
                // Delegates to the Throwable overload, so value must be null or a Throwable.
                invoke(value as Throwable?)
            }
            else -> {
                val query = value as String
                val actualHash = AdultCategoryFilter.sha256Hex(query)
                val expectedHash = password as String

                if (actualHash == expectedHash) {
                    val activity = target as HomeActivity
                    // The flag is set before switching, so setCategory already sees the category
                    // as unlocked.
                    activity.adultUnlocked = true
                    activity.setCategory(payload as Category)
                } else {
                    Toast.makeText(target as HomeActivity, "Senha incorreta", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    fun invoke(err: Throwable?) {
        when (kind) {
            0 -> {
                (password as (Throwable?) -> Unit).invoke(err)
                @Suppress("UNCHECKED_CAST")
                val chan = target as Channel<Any>
                chan.close(err)
                // Hand every item still queued to the undelivered callback
                while (true) {
                    // A closed channel still yields its buffered items, so each one goes to the
                    // undelivered callback with err, and the loop stops at the first failed or
                    // null result.
                    val result = chan.tryReceive()
                    val item = if (result.isSuccess) result.getOrNull() else null
                    if (item != null) {
                        (payload as (Any, Throwable?) -> Unit).invoke(item, err)
                    } else {
                        break
                    }
                }
            }
            else -> {
                val waiter = password as ViewSizeResolver<*>
                val observer = target as ViewTreeObserver
                val listener = payload as ViewTreeObserver.OnPreDrawListener
                // Removing a listener from a dead observer throws, so in that case the listener is
                // removed from the view's current observer instead.
                if (observer.isAlive) {
                    observer.removeOnPreDrawListener(listener)
                } else {
                    waiter.view.viewTreeObserver.removeOnPreDrawListener(listener)
                }
            }
        }
    }
}
