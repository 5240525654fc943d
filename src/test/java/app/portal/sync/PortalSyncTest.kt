/*
 * Runs portal sync against the shared stub server, with real coroutines on Dispatchers.IO. A pair
 * code logs the device in; each test then pushes one kind of data and pulls it back into the Room
 * database. The code 000000 must fail and leave the device logged out, while 482913 must log it
 * in. AppHolder.current() gives the serverKey and profileId that every DAO lookup below is keyed
 * on.
 */
package app.portal.sync

import androidx.test.core.app.ApplicationProvider
import app.status.AppHolder
import com.lorvorio.playercore.data.model.Channel
import com.lorvorio.playercore.data.model.ContentRating
import com.lorvorio.playercore.data.model.PlaybackProgress
import com.lorvorio.playercore.data.model.Profile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServer

/** A pair code logs the device into the portal account; profiles, favourites, progress and ratings pushed there come back on pull. */
@RunWith(RobolectricTestRunner::class)
class PortalSyncTest {
    companion object { @get:ClassRule @JvmStatic val stubs = StubServer() }

    private val ctx = ApplicationProvider.getApplicationContext<android.content.Context>()

    /**
     * runBlocking on Dispatchers.IO keeps the database and network calls off the main thread.
     */
    @Test fun pairCodeThenRatingRoundTrip() = runBlocking(Dispatchers.IO) {
        val db = AppHolder.get().database
        // Clearing all tables starts pairing from an empty database, so no earlier login counts.
        db.clearAllTables()
        assertFalse(PairCodeRedeemer(ctx, "000000").redeem().error == null)
        assertFalse(PortalApi.isLoggedIn(ctx))
        assertNull(PairCodeRedeemer(ctx, "482913").redeem().error)
        assertTrue(PortalApi.isLoggedIn(ctx))

        val s = AppHolder.current()
        // The push is called directly: stream 55, type movie, 4 stars, timestamp 1000.
        PushRatingWork(ctx, 55, "movie", 4, 1_000L)()
        pullRatings(ctx)
        assertEquals(4, db.contentRatingDao().findRating(s.serverKey, "movie", s.profileId, 55)!!.stars)

        // A local 2-star rating at time 5000 is newer than the pushed one at 1000.
        db.contentRatingDao().upsert(ContentRating(s.profileId, s.serverKey, 55, "movie", 2, 5_000L))
        pullRatings(ctx) // the newer local rating stays
        assertEquals(2, db.contentRatingDao().findRating(s.serverKey, "movie", s.profileId, 55)!!.stars)
        // Clearing at time 9000 is newer than the local rating at 5000, so the pull that follows
        // removes it.
        PushRatingWork(ctx, 55, "movie", null, 9_000L)()
        pullRatings(ctx) // a cleared rating clears it here too
        assertNull(db.contentRatingDao().findRating(s.serverKey, "movie", s.profileId, 55))
    }
    /**
     * Clears the tables and pairs with the valid code, then returns the database through run so
     * each test can chain a DAO call.
     */
    private suspend fun login() = AppHolder.get().database.run {
        clearAllTables()
        assertNull(PairCodeRedeemer(ctx, "482913").redeem().error)
        this
    }

    @Test fun profilesRoundTrip() = runBlocking(Dispatchers.IO) {
        val dao = login().profileDao()
        ProfilePublisher(ctx)() // pulls the linked profiles first; only then are local ones pushed
        // nanoTime makes the name unique, so profiles left on the server by earlier runs can't
        // match it.
        val name = "Perfil ${System.nanoTime()}"
        dao.upsert(Profile(name = name))
        coroutineScope { PushProfilesLauncher(ctx)(this) }
        // Removing the local copy leaves the pull as the only way the profile can come back.
        dao.getAllProfiles().filter { it.name == name }.forEach { dao.deleteProfile(it) }
        assertTrue(ProfilePublisher(ctx)() is FetchedCount)
        assertTrue(dao.getAllProfiles().any { it.name == name })
    }

    @Test fun favouriteRoundTrip() = runBlocking(Dispatchers.IO) {
        val db = login()
        val s = AppHolder.current()
        val ch = Channel(9101, "Filme", "movie")
        db.channelDao().insertChannels(listOf(ch))
        // Pushing "not favourite" first fixes the server's state, whatever earlier runs left
        // there.
        pushFavorite(ctx, ch, false)
        FavoritesPuller(ctx).pullFavorites()
        assertFalse(db.favoriteDao().isFavorite(s.profileId, 9101, s.serverKey, "movie"))
        pushFavorite(ctx, ch, true)
        FavoritesPuller(ctx).pullFavorites()
        assertTrue(db.favoriteDao().isFavorite(s.profileId, 9101, s.serverKey, "movie"))
    }

    @Test fun progressRoundTrip() = runBlocking(Dispatchers.IO) {
        val db = login()
        val s = AppHolder.current()
        val p = PlaybackProgress(9201, s.profileId, s.serverKey, position = 125_000L, duration = 6_000_000L)
        PushProgressWork(ctx, p, Channel(9201, "Filme", "movie"))()
        // pullProgress returns how many entries it fetched, and the pushed one must be among them.
        assertTrue(pullProgress(ctx) >= 1)
        assertEquals(125_000L, db.progressDao().findByStream(9201, s.profileId, s.serverKey)!!.position)
    }
}
