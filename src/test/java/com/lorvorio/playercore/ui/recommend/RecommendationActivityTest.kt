/*
 * Robolectric test of the recommendation screen, run against the stub server. Before each test it
 * clears the database, seeds two movies and one series with genres and ratings, and stores the
 * device MAC and key. One test picks a genre from the genre grid, the other uses the surprise
 * card. Both wait until the loading view is hidden, then expect the results list to be visible and
 * to hold two entries.
 */
package com.lorvorio.playercore.ui.recommend

import activation.tasks.PanelStub.Companion.until
import android.view.View
import app.prefs.PreferencesProvider
import app.status.AppHolder
import com.lorvorio.g3player.R
import com.lorvorio.playercore.data.model.Channel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.StubServer

/** The genres mode on the AI stand-in fills the result grid. */
@RunWith(RobolectricTestRunner::class)
class RecommendationActivityTest {
    companion object { @get:ClassRule @JvmStatic val stubs = StubServer() }

    private val app get() = AppHolder.get()

    /**
     * The explicit Unit type parameter gives seed the Unit return type JUnit needs.
     */
    @Before fun seed() = runBlocking<Unit>(Dispatchers.IO) {
        app.database.clearAllTables()
        val g = "Ação, Drama, Comédia, Terror"
        // Both movies share all four genres, so either one matches whichever genre is first in the
        // list; the series has only Drama.
        app.database.channelDao().insertChannels(listOf(Channel(1001, "Matrix", "movie", genre = g, rating = "8.2"),
            Channel(1002, "A Origem", "movie", genre = g, rating = "8.4"), Channel(5001, "Breaking Bad", "series", genre = "Drama")))
        // commit() stores the device MAC and key synchronously, before any activity is built.
        PreferencesProvider.preferences(app).edit().putString("device_mac", "00:11").putString("device_key", "k1").commit()
    }

    @Test fun genreModeShowsResults() {
        val a = Robolectric.buildActivity(RecommendationActivity::class.java).setup().get()
        a.findViewById<View>(R.id.cardModeGenre).performClick()
        // Waits until the first genre row is bound before tapping it.
        until { a.rvGenres.findViewHolderForAdapterPosition(0) != null }
        a.rvGenres.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        until { a.recLoading.visibility == View.GONE }
        assertEquals(View.VISIBLE, a.rvResults.visibility)
        // Two results match the two seeded movies; the series is not expected among them.
        assertEquals(2, a.rvResults.adapter!!.itemCount)
    }

    /** Surprise picks from the screen's stream type (movies here, not the series). */
    @Test fun surpriseModeShowsPicksOfTheType() {
        val a = Robolectric.buildActivity(RecommendationActivity::class.java).setup().get()
        a.findViewById<View>(R.id.cardModeRandom).performClick()
        until { a.recLoading.visibility == View.GONE }
        assertEquals(View.VISIBLE, a.rvResults.visibility)
        // Again two picks, matching the two movies, with the series left out.
        assertEquals(2, a.rvResults.adapter!!.itemCount)
    }
}
