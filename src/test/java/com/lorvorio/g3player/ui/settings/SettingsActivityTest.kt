/*
 * Robolectric tests of SettingsActivity over the shared app database, which is emptied before each
 * test. One inserts a movie favourite, confirms the clear dialog and waits for the count to reach
 * zero. The other stores expiry dates at set distances from now and reads the text colour the
 * screen picks for each.
 */
package com.lorvorio.g3player.ui.settings

import activation.tasks.PanelStub.Companion.until
import android.app.AlertDialog
import android.graphics.Color
import android.widget.TextView
import app.prefs.PreferencesProvider
import app.status.AppHolder
import com.lorvorio.g3player.R
import com.lorvorio.playercore.data.model.ProfileFavorite
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

/** Clear favourites from the data section after its confirmation; expiry coloured by days left. */
@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    /**
     * A getter, so AppHolder.get() is read again on each use.
     */
    private val app get() = AppHolder.get()
    /**
     * Runs a suspend block on Dispatchers.IO and blocks until it finishes, so database calls stay
     * off the test's main thread.
     */
    private fun <T> io(f: suspend () -> T) = runBlocking(Dispatchers.IO) { f() }
    private fun open() = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    @Before fun clear() = io { app.database.clearAllTables() }

    @Test fun clearFavoritesAfterConfirmation() {
        io { app.database.favoriteDao().insert(ProfileFavorite(app.profileId, 1001, app.serverKey, "movie")) }
        val a = open()
        a.findViewById<android.view.View>(R.id.btnClearFavorites).performClick()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Clearing happens asynchronously after confirmation, so the count is polled until it
        // reaches 0.
        until { io { app.database.favoriteDao().countFavorites(app.profileId, app.serverKey, "movie") } == 0 }
    }

    @Test fun expiryColourByDaysLeft() {
        val fmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        fun colourFor(days: Int): Int {
            // The extra hour (3,600,000 ms) keeps the date past the whole day boundary, so for
            // example 3 still counts as 3 full days left when the screen reads it.
            val venc = fmt.format(Date(System.currentTimeMillis() + days * 86_400_000L + 3_600_000L))
            PreferencesProvider.get(app).edit().putString("server_vencimento", venc).commit()
            return open().findViewById<TextView>(R.id.aboutVencimento).currentTextColor
        }
        // Three days left, sixty days left and three days past each map to a distinct colour.
        assertEquals(Color.parseColor("#fbbf24"), colourFor(3))
        assertEquals(Color.parseColor("#34d399"), colourFor(60))
        assertEquals(Color.parseColor("#fb7185"), colourFor(-3))
    }
}
