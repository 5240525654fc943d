/*
 * Robolectric test of local channel search. Before each test it seeds two live categories and
 * three channels whose names contain "mix". The search helper types two queries in a row and polls
 * the main looper until results appear, then returns only the channel names. One test runs with no
 * active profile and the other with a kids profile, and the active profile is reset after each
 * test.
 */
package com.lorvorio.playercore.ui.search

import android.os.Looper
import app.search.ResultItem
import app.status.AppHolder
import com.lorvorio.playercore.data.model.Category
import com.lorvorio.playercore.data.model.Channel
import com.lorvorio.playercore.data.model.Profile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Debounced local search; blocked categories hidden, kids profiles see kids content only. */
@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    private val app get() = AppHolder.get()

    @Before fun seed() = runBlocking<Unit>(Dispatchers.IO) {
        val db = app.database
        db.clearAllTables()
        // Category "4" holds the channel that must not appear in either test.
        db.categoryDao().insertCategories(listOf(Category("1", "Notícias", "live"), Category("4", "Adultos", "live")))
        db.channelDao().insertChannels(listOf(Channel(1, "Kids Mix", "live", "1"),
            Channel(2, "Mix Noite", "live", "4"), Channel(3, "Mix Esporte", "live", "1")))
    }

    /**
     * Resets the active profile, so a kids profile set by one test does not filter results in
     * another.
     */
    @After fun reset() = app.setActiveProfile(null)

    private fun search(): List<String> {
        val a = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        a.searchInput.setText("m")
        // Two quick edits exercise the debounce: results are expected to come from the final text
        // "mix".
        a.searchInput.setText("mix")
        val end = System.currentTimeMillis() + 20_000
        while (a.adapter.items.isEmpty()) {
            // Fails with "timed out" after 20 seconds of real time rather than hanging if no
            // results arrive.
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(20)
        }
        // Drops adapter items that are not ResultItem and keeps channel names in display order.
        return a.adapter.items.filterIsInstance<ResultItem>().map { it.channel.name }
    }

    /**
     * Compared as a set, so result order does not matter here; Mix Noite, in category "4", must be
     * absent.
     */
    @Test fun blockedCategoriesAreHidden() = assertEquals(setOf("Kids Mix", "Mix Esporte"), search().toSet())

    @Test fun kidsProfileSeesKidsContentOnly() {
        app.setActiveProfile(Profile(1, "Ana", isKids = true))
        // Compared as a list, so "Kids Mix" must be the only result.
        assertEquals(listOf("Kids Mix"), search())
    }
}
