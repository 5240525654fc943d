/*
 * Handles a choice in a language list dialog. The dialog is always dismissed, and only a choice
 * that differs from the index in the shared Ref.IntRef is saved under "app_language", shown in the
 * label and followed by a restart. Both arrays are read at the chosen index, so they must follow
 * the dialog's item order.
 */
package app.settings.actions

import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.widget.TextView
import androidx.core.content.edit
import com.lorvorio.g3player.ui.settings.SettingsActivity
import com.lorvorio.g3player.ui.splash.SplashActivity
import kotlin.jvm.internal.Ref

class LanguageSelectListener(
    private val selectedIndex: Ref.IntRef,
    private val prefs: SharedPreferences,
    private val languageValues: Array<String>,
    private val languageLabel: TextView,
    private val languages: Array<String>,
    private val activity: SettingsActivity
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, which: Int) {
        di.dismiss()
        // Picking the current language again ends here, with no save and no restart.
        if (which != selectedIndex.element) {
            selectedIndex.element = which
            prefs.edit { putString("app_language", languageValues[which]) }
            languageLabel.text = languages[which]
            activity.startActivity(
                Intent(activity, SplashActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
            activity.finish()
        }
    }
}
