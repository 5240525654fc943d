package app.portal.sync

import androidx.test.core.app.ApplicationProvider
import app.status.AppHolder
import com.lorvorio.playercore.data.model.ContentRating
import kotlinx.coroutines.Dispatchers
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

/** J20: a pair code logs the device into the portal account; a rating pushed there comes back on pull. */
@RunWith(RobolectricTestRunner::class)
class PortalSyncTest {
    companion object { @get:ClassRule @JvmStatic val stubs = StubServer() }

    private val ctx = ApplicationProvider.getApplicationContext<android.content.Context>()

    @Test fun pairCodeThenRatingRoundTrip() = runBlocking(Dispatchers.IO) {
        val db = AppHolder.get().database
        db.clearAllTables()
        assertFalse(PairCodeRedeemer(ctx, "000000").redeem().error == null)
        assertFalse(PortalApi.isLoggedIn(ctx))
        assertNull(PairCodeRedeemer(ctx, "482913").redeem().error)
        assertTrue(PortalApi.isLoggedIn(ctx))

        val s = AppHolder.current()
        PushRatingWork(ctx, 55, "movie", 4, 1_000L)()
        pullRatings(ctx)
        assertEquals(4, db.versionDao().findRating(s.serverKey, "movie", s.profileId, 55)!!.stars)

        db.versionDao().upsert(ContentRating(s.profileId, s.serverKey, 55, "movie", 2, 5_000L))
        pullRatings(ctx) // the newer local rating stays
        assertEquals(2, db.versionDao().findRating(s.serverKey, "movie", s.profileId, 55)!!.stars)
        PushRatingWork(ctx, 55, "movie", null, 9_000L)()
        pullRatings(ctx) // a cleared rating clears it here too
        assertNull(db.versionDao().findRating(s.serverKey, "movie", s.profileId, 55))
    }
}
