/*
 * Checks the "notif_poll" worker against the stub server. poll() runs the worker once and waits
 * for it to finish. The single test shows that no device key means nothing is posted. With a key,
 * it posts only notifications newer than the stored last-shown id, then raises that id so the same
 * ones are not posted again.
 */
package com.lorvorio.playercore.worker

import android.Manifest
import android.app.NotificationManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.prefs.PreferencesProvider
import com.lorvorio.g3player.G3App
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StubServer

/** The "notif_poll" work posts one Android notification per panel notification newer than the last shown. */
@RunWith(RobolectricTestRunner::class)
class NotifPollWorkerTest {
    companion object { @get:ClassRule @JvmStatic val stubs = StubServer() }

    private val app = ApplicationProvider.getApplicationContext<G3App>()
    private val prefs = PreferencesProvider.get(app)
    private val notifications = app.getSystemService(NotificationManager::class.java)
    private val manager = shadowOf(notifications)

    private fun poll() {
        val request = OneTimeWorkRequest.from(NotifPollWorker::class.java)
        WorkManager.getInstance(app).enqueue(request)
        // Each of at most 500 rounds moves the Robolectric clock 20 ms and sleeps 10 ms. If the
        // work never finishes, the method simply returns.
        repeat(500) {
            if (WorkManager.getInstance(app).getWorkInfoById(request.id).get()!!.state.isFinished) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(10)
        }
    }

    @Test fun postsEachNewNotificationOnceAndNeedsTheDeviceKey() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Nothing here enqueues this work, so application startup must have queued it already.
        val scheduled = WorkManager.getInstance(app).getWorkInfosForUniqueWork("notif_poll").get()
        assertEquals(WorkInfo.State.ENQUEUED, scheduled.single().state)

        poll()
        assertEquals(0, manager.size())

        // Starting from 11, the two posted notifications leave the stored id at 13.
        prefs.edit().putString("device_key", "dk-test").putInt("notif_last_shown_id", 11).commit()
        poll()
        assertEquals(setOf("Nova versão", "Manutenção programada"),
            manager.allNotifications.map { it.extras.getString("android.title") }.toSet())
        assertEquals(13, prefs.getInt("notif_last_shown_id", 0))

        // Clearing the tray leaves the stored id at 13, so the next poll finds nothing newer.
        notifications.cancelAll()
        poll()
        assertEquals(0, manager.size())
    }
}
