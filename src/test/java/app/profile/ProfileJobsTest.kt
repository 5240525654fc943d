/*
 * Drives the profile wizard and the profile selector under Robolectric against the shared app
 * database, which is emptied before each test. create() saves a new profile through the wizard and
 * reads its id back from the result intent. The edit and delete tests reopen the wizard with that
 * id and wait for it to load before they act. idleUntil advances the main looper and sleeps in
 * small steps, so both posted UI work and background database work can finish.
 */
package app.profile

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.parental.PinEntryDialog
import app.prefs.AdultCategoryFilter
import app.prefs.PreferencesProvider
import app.status.AppHolder
import com.lorvorio.g3player.R
import com.lorvorio.playercore.data.model.Profile
import com.lorvorio.playercore.ui.profile.ProfileSelectorActivity
import com.lorvorio.playercore.ui.profile.ProfileWizardActivity
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The profile wizard (create, edit, delete, name rules) and the selector (restore, PIN). */
@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest {
    private val ctx get() = ApplicationProvider.getApplicationContext<android.content.Context>()
    private fun profiles() = runBlocking { AppHolder.get().database.profileDao().getAllProfiles() }

    /** The database object outlives each test's application in this JVM: start every test empty. */
    @org.junit.Before fun emptyDatabase() = runBlocking(kotlinx.coroutines.Dispatchers.IO) { AppHolder.get().database.clearAllTables() }

    /**
     * Runs up to 300 rounds of 20 ms looper time plus a 10 ms sleep, about 6 s of looper time in
     * all, then throws a timeout AssertionError rather than letting a test read half-loaded state.
     */
    private fun idleUntil(cond: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (cond()) return
            Thread.sleep(10)
        }
        throw AssertionError("timeout")
    }

    /**
     * The default id of -1 opens the wizard with no profile to edit, which is how create() uses
     * it.
     */
    private fun wizard(id: Int = -1) = Robolectric.buildActivity(
        ProfileWizardActivity::class.java,
        Intent(ctx, ProfileWizardActivity::class.java).putExtra("profile_id", id)
    ).setup().get()

    private fun create(name: String): Int {
        val w = wizard()
        name.forEach { w.appendNameChar(it.toString()) }
        w.saveButton.performClick()
        idleUntil { w.isFinishing }
        // Yields -1 when the result has no new_profile_id, and -1 then matches no stored profile.
        return shadowOf(w).resultIntent.getIntExtra("new_profile_id", -1)
    }

    @Test fun nameRules() {
        val w = wizard()
        // With an empty name, confirming shows the error and keeps the name step on screen.
        w.confirmName()
        assertEquals(View.VISIBLE, w.wizardNameError.visibility)
        assertEquals(View.VISIBLE, w.stepName.visibility)
        // Forty appends go past the cap, so the buffer stops at MAX_NAME_LENGTH, and the name is
        // then accepted.
        repeat(40) { w.appendNameChar("A") }
        assertEquals(ProfileWizardActivity.MAX_NAME_LENGTH, w.nameBuffer.length)
        w.confirmName()
        assertEquals(View.VISIBLE, w.stepAvatar.visibility)
    }

    @Test fun createProfile() {
        val id = create("Ana")
        assertEquals("Ana", profiles().single { it.id == id }.name)
    }

    @Test fun editProfileKeepsItUpdated() {
        val id = create("Ana")
        val e = wizard(id)
        // The stored name loads asynchronously, so appending before it arrives would edit an empty
        // buffer.
        idleUntil { e.nameBuffer.toString() == "Ana" }
        e.appendNameChar("s")
        // Clicking the kids panel switches on the kids flag of the saved profile.
        e.kidsPanel.performClick()
        e.saveButton.performClick()
        idleUntil { e.isFinishing }
        val p = profiles().single { it.id == id }
        assertEquals("Anas", p.name)
        assertTrue(p.isKids)
    }

    @Test fun deleteProfileAfterConfirm() {
        val id = create("Bia")
        val d = wizard(id)
        // The delete button only becomes visible after the existing profile has loaded.
        idleUntil { d.deleteButton.visibility == View.VISIBLE }
        d.deleteButton.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirmOk).performClick()
        idleUntil { d.isFinishing }
        assertTrue(profiles().none { it.id == id })
    }

    @Test fun restoreFromExportedJson() {
        // With the database emptied, the selector reads this export file from the app's external
        // files folder. The two entries must come back in file order, with the kids flag kept.
        File(ctx.getExternalFilesDir(null), "g3player_profiles").apply { mkdirs() }
            .resolve("config_profiles.json")
            .writeText("""[{"name":"Bia","isKids":true},{"name":"Caio","pinHash":""}]""")
        val a = Robolectric.buildActivity(ProfileSelectorActivity::class.java).setup().get()
        idleUntil { a.profiles.size == 2 }
        assertEquals(listOf("Bia", "Caio"), a.profiles.map { it.name })
        assertTrue(a.profiles[0].isKids)
    }

    @Test fun pinProtectedSelection() {
        runBlocking {
            AppHolder.get().database.profileDao()
                .insertProfile(Profile(name = "Dani", pinHash = AdultCategoryFilter.sha256Hex("1234")))
        }
        val a = Robolectric.buildActivity(ProfileSelectorActivity::class.java).setup().get()
        idleUntil { a.recyclerView.findViewHolderForAdapterPosition(0) != null }
        a.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.avatarArea).performClick()
        val dialog = ShadowDialog.getLatestDialog() as PinEntryDialog
        // A wrong PIN must leave the selector not selecting. The right one stores the profile as
        // active and moves on to server entry.
        dialog.callback.invoke("0000")
        assertFalse(a.selecting)
        dialog.callback.invoke("1234")
        assertEquals(a.profiles[0].id, PreferencesProvider.get(a).getInt("active_profile_id", -1))
        idleUntil { a.isFinishing }
        assertEquals(
            "com.lorvorio.g3player.ui.entry.ServerEntryActivity",
            shadowOf(a).nextStartedActivity.component!!.className
        )
    }
}
