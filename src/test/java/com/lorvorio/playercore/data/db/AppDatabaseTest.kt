/*
 * Robolectric tests of AppDatabase's DAOs, obtained through the app's getInstance, covering
 * channels and categories, per-profile favourites, playback progress, ratings, series state, the
 * AI cache and the profile priority flag. Rows carry a per-test server key built from nanoTime, so
 * queries filtered by key see only their own test's data. Where a job runs several writes
 * together, the tests use the same task objects through CoroutinesRoom.execute inside a
 * transaction.
 */
package com.lorvorio.playercore.data.db

import androidx.room.CoroutinesRoom
import androidx.test.core.app.ApplicationProvider
import app.channel.db.ProfilePriorityUpdate
import app.channel.db.RowWriteTask
import app.channel.db.TransactionTask
import com.lorvorio.playercore.data.model.AiCache
import com.lorvorio.playercore.data.model.Category
import com.lorvorio.playercore.data.model.Channel
import com.lorvorio.playercore.data.model.ContentRating
import com.lorvorio.playercore.data.model.PlaybackProgress
import com.lorvorio.playercore.data.model.Profile
import com.lorvorio.playercore.data.model.ProfileFavorite
import com.lorvorio.playercore.data.model.SeriesWatchState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The queries the jobs rest on, through the app's own AppDatabase. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppDatabaseTest {
    private val db = AppDatabase.getInstance(ApplicationProvider.getApplicationContext())
    /**
     * Unique per test instance, so rows keyed by server from other tests never match these
     * queries.
     */
    private val key = "srv-" + System.nanoTime()

    @Test
    fun channelsByTypeAndCategory() = runBlocking {
        val ch = db.channelDao()
        // Channel rows carry no server key, so the table is emptied first to make the exact list
        // checks hold.
        ch.deleteAll()
        // A series id equal to a live stream id is its own row.
        ch.insertChannels(listOf(Channel(7, "News", "live", "1"), Channel(7, "Show", "series", "9"), Channel(8, "Film", "movie", "2")))
        assertEquals(listOf("News"), ch.getByStreamType("live").map { it.name })
        assertEquals(listOf("Show"), ch.getByCategory("9", "series").map { it.name })
        assertEquals(1, ch.countByType("movie"))
        // The search matches the substring "il" within the movie type only, with a limit of 10, so
        // only "Film" comes back.
        assertEquals(listOf("Film"), ch.searchChannels("il", "movie", 10).map { it.name })
        ch.deleteByStreamType("live")
        assertNull(ch.findChannel(7, "live"))
        assertEquals("Show", ch.findChannel(7, "series")?.name)
        val cat = db.categoryDao()
        cat.insertCategories(listOf(Category("1", "A", "live"), Category("2", "B", "movie")))
        cat.deleteByStreamType("live")
        assertEquals(listOf("movie"), cat.getAll().map { it.streamType })
    }

    @Test
    fun favouritesPerProfile() = runBlocking {
        // getFavorites returns channel names, so the matching channel rows have to exist.
        db.channelDao().insertChannels(listOf(Channel(21, "Um", "live"), Channel(22, "Dois", "live")))
        val fav = db.favoriteDao()
        fav.insert(ProfileFavorite(1, 21, key, "live"))
        fav.insert(ProfileFavorite(2, 22, key, "live"))
        assertEquals(listOf("Um"), fav.getFavorites(1, key, "live").map { it.name })
        assertEquals(true, fav.isFavorite(2, 22, key, "live"))
        // Removal takes no stream type, yet afterwards profile 2's live count is 0.
        fav.removeFavorite(2, 22, key)
        assertEquals(0, fav.countFavorites(2, key, "live"))
        // Deleting by server key clears the favourites of every profile, here profile 1's as well.
        fav.deleteFavorites(key)
        assertEquals(0, fav.countFavorites(1, key, "live"))
    }

    @Test
    fun progressSaveAndResume() = runBlocking {
        db.channelDao().insertChannels(listOf(Channel(31, "Filme", "movie"), Channel(32, "Outro", "movie")))
        val p = db.progressDao()
        // 120,000 of 1,000,000 ms counts as in progress and 950,000 of 1,000,000 ms as completed,
        // as the next asserts show.
        p.upsert(PlaybackProgress(31, 1, key, position = 120_000, duration = 1_000_000))
        p.upsert(PlaybackProgress(32, 1, key, position = 950_000, duration = 1_000_000))
        assertEquals(120_000L, p.findByStream(31, 1, key)?.position)
        assertEquals(listOf(31), p.getInProgressMovies(1, key).map { it.streamId })
        assertEquals(listOf(32), p.getCompletedMovies(1, key).map { it.streamId })
        // Restart (RowWriteTask op 2) puts the resume point back at 0.
        CoroutinesRoom.execute(db, true, RowWriteTask(p, 31, 1, key, 2))
        assertEquals(0L, p.findByStream(31, 1, key)?.position)
        // Deleting by server key removes every progress row stored under that key.
        p.deleteProgress(key)
        assertNull(p.findByStream(32, 1, key))
    }

    @Test
    fun ratingsSeriesStateAndAiCache() = runBlocking {
        val r = db.contentRatingDao()
        r.upsert(ContentRating(1, key, 40, "series", 4))
        // The second upsert replaces the first for the same key, so the stored rating is 5; note
        // that findRating takes its arguments in a different order.
        r.upsert(ContentRating(1, key, 40, "series", 5))
        assertEquals(5, r.findRating(key, "series", 1, 40)?.stars)
        r.deleteRating(1, key, 40, "series")
        assertTrue(r.findRatings(1, key, "series").isEmpty())

        db.channelDao().insertChannels(listOf(Channel(50, "Serie", "series")))
        // An episode row (stream 501) tied to series 50 makes that series count as in progress.
        db.progressDao().upsert(PlaybackProgress(501, 1, key, position = 10, duration = 100, seriesId = 50))
        assertEquals(1, db.progressDao().getInProgressSeries(1, key).size)
        // Once the series state is marked completed, the series leaves the in-progress list and
        // shows up among completed series.
        db.seriesWatchStateDao().upsert(SeriesWatchState(50, 1, key, 10, 10, isCompleted = true, completedAt = 5L))
        assertEquals(true, db.seriesWatchStateDao().findSeriesWatchState(50, 1, key)?.isCompleted)
        assertTrue(db.progressDao().getInProgressSeries(1, key).isEmpty())
        assertEquals(1, db.progressDao().getCompletedSeries(1, key).size)

        db.cacheDao().insertCache(AiCache("plot:$key", "Sinopse"))
        assertEquals("Sinopse", db.cacheDao().getCachedContent("plot:$key"))
        assertNull(db.cacheDao().getCachedContent("none:$key"))
    }

    @Test
    fun profilePriorityKeepsProfiles() = runBlocking {
        val dao = db.profileDao()
        dao.clearAll()
        // insertProfile returns the new row id as a Long, which is narrowed to Int for the id
        // lookups below.
        val a = dao.insertProfile(Profile(name = "Ana", isPriority = true)).toInt()
        val b = dao.insertProfile(Profile(name = "Bia")).toInt()
        // As ProfilePriorityUpdater runs it: clear every flag, then set the chosen one.
        CoroutinesRoom.execute(dao.database, true, TransactionTask(2, dao))
        CoroutinesRoom.execute(dao.database, true, ProfilePriorityUpdate(dao, b))
        // The priority update only changes flags, so both profiles remain and only Bia is flagged.
        assertEquals(2, dao.getProfileCount())
        assertEquals("Bia", dao.getPriority()?.name)
        assertEquals(false, dao.getProfileById(a)?.isPriority)
    }
}
