/*
 * Checks when the update check started from SettingsActivity shows a dialog, depending on the
 * installed version code, the skipped version and the panel name. check() sets versionCode through
 * the package manager shadow and writes the skip and panel preferences. It then runs
 * checkForUpdate on the main dispatcher and pumps the looper until the job ends or a dialog
 * appears. The cases are: same version, no dialog; skip equal to the offered version, no dialog;
 * an older skip, an optional dialog; panel "mainpanel", a mandatory dialog despite the skip.
 */
package app.prefs

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.lorvorio.g3player.ui.settings.SettingsActivity
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.StubServer

/** The update decision against the panel stand-in's version 140 (this build is 132). */
@RunWith(RobolectricTestRunner::class)
class UpdateCheckTest {
    /**
     * A static class rule starts the shared stub server once for the class.
     */
    companion object { @get:ClassRule @JvmStatic val stubs = StubServer() }

    /**
     * One settings activity per test instance, reused by every check() call.
     */
    private val a: AppCompatActivity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    /** The update dialog's title and whether it offers "Lembrar depois", or null with no dialog. */
    private fun check(current: Int, skipped: Int = 0, panel: String = "demo"): Pair<String, Boolean>? {
        shadowOf(a.packageManager).getInternalMutablePackageInfo(a.packageName).versionCode = current
        PreferencesProvider.get(a).edit().putInt("update_skipped_version", skipped).putString("painel_name", panel).commit()
        // Clears dialogs from earlier calls, so only one raised by this check is seen.
        ShadowDialog.reset()
        val job = GlobalScope.async(Dispatchers.Main) { PreferencesProvider.instance.checkForUpdate(a) }
        repeat(300) {
            // return@repeat only skips the current round, so once a dialog appears the remaining
            // rounds do nothing.
            if (job.isCompleted || ShadowDialog.getLatestDialog() != null) return@repeat
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(10)
        }
        // With no dialog, the job must have finished with null; getCompleted throws if it is still
        // running.
        val d = ShadowDialog.getLatestDialog() as AlertDialog? ?: return null.also { assertNull(job.getCompleted()) }
        // A visible negative button means the dialog offers to remind later, which only the
        // optional update does.
        val later = d.getButton(DialogInterface.BUTTON_NEGATIVE).visibility == View.VISIBLE
        return d.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString() to later
    }

    @Test fun newerShowsTheDialogUnlessSkippedOrSame() {
        assertNull(check(140))
        assertNull(check(132, skipped = 140))
        assertEquals("Nova versão disponível" to true, check(132, skipped = 139))
        assertEquals("Atualização obrigatória" to false, check(132, skipped = 140, panel = "mainpanel"))
    }
}
