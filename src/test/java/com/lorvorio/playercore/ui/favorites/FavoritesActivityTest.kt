/*
 * Robolectric test of the favourites screen. Before the test it clears the database and seeds one
 * live and one movie channel, each with a favourite for the current profile and server. The test
 * waits for the lists to bind, checks tab contents and switching, then removes the live favourite
 * through its confirmation dialog. It ends by checking that both the empty view and the database
 * reflect the removal.
 */
package com.lorvorio.playercore.ui.favorites

import activation.tasks.PanelStub.Companion.until
import android.view.View
import app.status.AppHolder
import com.lorvorio.g3player.R
import com.lorvorio.playercore.data.model.Channel
import com.lorvorio.playercore.data.model.ProfileFavorite
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Favourites tabs from profile_favorites; remove after its confirmation. */
@RunWith(RobolectricTestRunner::class)
class FavoritesActivityTest {
    private val app get() = AppHolder.get()
    /**
     * Blocks until the suspend DAO call returns on Dispatchers.IO.
     */
    private fun <T> io(f: suspend () -> T) = runBlocking(Dispatchers.IO) { f() }

    @Before fun seed() = runBlocking<Unit>(Dispatchers.IO) {
        val db = app.database
        db.clearAllTables()
        // Channel rows supply the names shown for each favourite id.
        db.channelDao().insertChannels(listOf(Channel(1, "Globo", "live"), Channel(1001, "Matrix", "movie")))
        db.favoriteDao().insert(ProfileFavorite(app.profileId, 1, app.serverKey, "live"))
        // No "series" favourite is seeded, so the series tab must show its empty view.
        db.favoriteDao().insert(ProfileFavorite(app.profileId, 1001, app.serverKey, "movie"))
    }

    @Test fun tabsAndRemove() {
        val a = Robolectric.buildActivity(FavoritesActivity::class.java).setup().get()
        // Waits both for the movies adapter to be set and for the first live row to be bound,
        // since either can finish last.
        until { a.rvFavMovies.adapter != null && a.rvFavLive.findViewHolderForAdapterPosition(0) != null }
        assertEquals(1, a.rvFavLive.adapter!!.itemCount)
        assertEquals(View.VISIBLE, a.seriesEmpty.visibility)
        a.tabMovies.performClick()
        assertEquals(View.VISIBLE, a.paneMovies.visibility)
        assertEquals(View.GONE, a.paneLive.visibility)
        // Taps the remove button on the live row, which is still bound after the switch to the
        // movies tab.
        a.rvFavLive.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btnRemoveFav).performClick()
        // The removal only happens after the confirm button in the dialog is pressed.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirmOk).performClick()
        // The live list's empty view shows once its only favourite is gone.
        until { a.liveEmpty.visibility == View.VISIBLE }
        assertFalse(io { app.database.favoriteDao().isFavorite(app.profileId, 1, app.serverKey, "live") })
    }
}
