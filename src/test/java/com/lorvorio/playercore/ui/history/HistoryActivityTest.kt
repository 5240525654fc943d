/*
 * Robolectric test of the history screen. Before the test it clears the database and seeds
 * progress for one live channel and one movie. The test waits for the content area, checks that
 * each tab lists its one entry and that tabs switch, then clears all history through the
 * confirmation dialog. It ends by checking that both the empty state and the progress table are
 * empty.
 */
package com.lorvorio.playercore.ui.history

import activation.tasks.PanelStub.Companion.until
import android.view.View
import app.status.AppHolder
import com.lorvorio.g3player.R
import com.lorvorio.playercore.data.model.Channel
import com.lorvorio.playercore.data.model.PlaybackProgress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** History tabs; clear all after its confirmation. */
@RunWith(RobolectricTestRunner::class)
class HistoryActivityTest {
    private val app get() = AppHolder.get()
    private fun <T> io(f: suspend () -> T) = runBlocking(Dispatchers.IO) { f() }

    @Before fun seed() = runBlocking<Unit>(Dispatchers.IO) {
        val db = app.database
        // Clears first, so only the two rows seeded here can appear in history.
        db.clearAllTables()
        db.channelDao().insertChannels(listOf(Channel(1, "Globo", "live"), Channel(1001, "Matrix", "movie")))
        // A live entry with duration 0, beside a movie at 600_000 of 8_160_000 ms; each one should
        // land in its own tab's list.
        db.progressDao().upsert(PlaybackProgress(1, app.profileId, app.serverKey, 1_000, 0))
        db.progressDao().upsert(PlaybackProgress(1001, app.profileId, app.serverKey, 600_000, 8_160_000))
    }

    @Test fun tabsAndClearAll() {
        val a = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        // contentArea becomes visible once history has loaded, so the adapter counts below are
        // read after that.
        until { a.contentArea.visibility == View.VISIBLE }
        assertEquals(1, a.rvHistLive.adapter!!.itemCount)
        assertEquals(1, a.rvHistMovies.adapter!!.itemCount)
        a.tabMovies.performClick()
        assertEquals(View.VISIBLE, a.rvHistMovies.visibility)
        assertEquals(View.GONE, a.rvHistLive.visibility)
        a.btnClear.performClick()
        // Clearing only runs once the confirm button in the dialog is tapped.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirmOk).performClick()
        until { a.emptyState.visibility == View.VISIBLE }
        // getRecent returning nothing for this profile and server shows that the rows were
        // deleted, not just hidden.
        assertTrue(io { app.database.progressDao().getRecent(app.profileId, app.serverKey) }.isEmpty())
    }
}
