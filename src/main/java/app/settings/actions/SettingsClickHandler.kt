/*
 * Click listeners for the settings screen and the server chooser, each built with the views and
 * preferences it needs. The update check and the TV link generation set a status text at once and
 * then launch suspend work on the activity's lifecycleScope. The player picker builds a list of
 * installed video apps, download suggestions and a disable entry, and hands it to
 * SettingsChoiceListener. The two server handlers share one toggle rule for the profile's default
 * server. The digit handler edits a shared StringBuilder guarded by a shared busy flag.
 */
package app.settings.actions

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.view.View
import android.widget.TextView
import app.prefs.AppHelper
import app.servers.ServerCardHolder
import app.servers.ServerListAdapter
import com.lorvorio.g3player.R
import com.lorvorio.g3player.ui.settings.SettingsActivity
import com.lorvorio.playercore.data.model.ServerChoice
import com.lorvorio.playercore.ui.servers.ServerChooserActivity
import util.CollectionUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

/**
 * Click handlers of the settings and server chooser screens.
 */

/** Checks for an update against the configured base URL. */
internal class CheckUpdateClickHandler(
    private val activity: SettingsActivity,
    private val prefs: SharedPreferences,
    private val textCheckUpdateStatus: TextView,
    private val versionName: String
) : View.OnClickListener {
    override fun onClick(v: View) {
        val activity = activity
        val textCheckUpdateStatus = textCheckUpdateStatus
        val versionName = versionName
        textCheckUpdateStatus.text = "Verificando..."
        // A stored null and a missing key both become the empty string. That means no service is
        // configured, and no coroutine is started.
        val url = prefs.getString("base_url", "") ?: ""

        if (url.isEmpty()) {
            textCheckUpdateStatus.text = "Serviço não configurado"
        } else {
            // The launched work is tied to the activity's lifecycle, so it is cancelled if the
            // activity is destroyed before it finishes.
            activity.lifecycleScope.launch { activity.checkUpdateCoroutine(textCheckUpdateStatus, versionName, url) }
        }
    }
}

/** Lets the user pick the external video player. */
internal class ChangePlayerClickHandler(
    private val activity: SettingsActivity,
    private val prefs: SharedPreferences,
    private val external_player_name: TextView,
    private val external_player_icon: TextView
) : View.OnClickListener {
    override fun onClick(v: View) {
        val activity      = activity
        val prefs         = prefs
        val external_player_name = external_player_name
        val external_player_icon = external_player_icon
        // Name and badge are filled in a coroutine.
        // SettingsChoiceListener calls this once the choice is saved; name and package are read back.
        val updateDisplay: () -> Unit = {
            val pkg = prefs.getString("external_player_pkg", "") ?: ""
            activity.lifecycleScope.launch {
                // pkg is read from prefs inside the lambda. It therefore holds the value saved by
                // the time the lambda runs, not the one present when the dialog opened.
                DisplayExternalPlayerCoroutine(activity, pkg, external_player_icon, external_player_name).run()
            }
        }

        // Detect all apps that can handle video/* intent
        val probeIntent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(Uri.parse("content://dummy"), "video/*")
        }
        val pm = activity.packageManager
        // One app may expose several matching activities. Results are reduced to one entry per
        // package, keeping the first label, and this app's own package is dropped.
        val detected: List<Pair<String, String>> = pm
            .queryIntentActivities(probeIntent, 0)
            .map { ri ->
                val pkg   = ri.activityInfo.packageName
                val label = ri.loadLabel(pm).toString()
                pkg to label
            }
            .distinctBy { it.first }
            .filter { it.first != activity.packageName }   // exclude ourselves

        // Suggested players NOT already installed
        val suggested = listOf(
            "com.mxtech.videoplayer.ad" to "MX Player (Free)",
            "com.mxtech.videoplayer.pro" to "MX Player Pro",
            "org.videolan.vlc"          to "VLC",
            "com.brouken.player"        to "mpv-based Player",
            "com.instantbits.cast.webvideo" to "Web Video Cast"
        ).filter { s -> detected.none { d -> d.first == s.first } }

        // Displayed list: (label, packageName or special sentinel)
        val allEntries = mutableListOf<Pair<String, String>>().also { list ->
            // Detected (already installed)
            detected.forEach { (pkg, label) ->
                list.add(label to pkg)
            }

            // Suggested (tap to download)
            suggested.forEach { (pkg, name) ->
                list.add("⬇  Baixar $name" to "download:$pkg")
            }
        }

        // ── Disable option ───────────────────────────────────────────────────
        allEntries.add(Pair("  Desativar player externo", "disable"))

        // Preselect the stored player, or the first entry
        val currentPkg = prefs.getString("external_player_pkg", "") ?: ""
        // indexOfFirst returns -1 when no entry matches, which falls back to 0. For example, a
        // stored "disable" with two installed players and one suggestion selects index 3, the last
        // entry.
        val preselect  = allEntries.indexOfFirst { it.second == currentPkg }.takeIf { it >= 0 } ?: 0

        // Entries are ordered installed players first, then download suggestions for players not
        // installed, then disable last. items keeps that same order, so a tapped index maps
        // straight back into allEntries.
        val items   = allEntries.map { it.first }.toTypedArray()

        AlertDialog.Builder(activity, R.style.SettingsDialogTheme)
            .setTitle("Player Externo")
            .setSingleChoiceItems(items, preselect, SettingsChoiceListener(allEntries, prefs, updateDisplay, activity, items))
            .setNegativeButton("Cancelar", null)
            .show()
    }
}

/** Generates a TV link code. */
internal class GenerateTvLinkClickHandler(
    private val textTvCode: TextView,
    private val btnGenerateTvLink: View,
    private val activity: SettingsActivity,
    private val prefs: SharedPreferences
) : View.OnClickListener {
    override fun onClick(v: View) {
        val textTvCode = textTvCode
        val btnGenerateTvLink = btnGenerateTvLink
        val activity = activity
        val prefs = prefs

        // Immediate feedback while the code is generated
        textTvCode.text = "Gerando..."
        // The button is disabled before launch so that repeated taps do not start parallel
        // requests. Nothing here enables it again; it is handed to the coroutine along with the
        // text view.
        btnGenerateTvLink.isEnabled = false
        activity.lifecycleScope.launch { activity.generateTvLinkCodeCoroutine(btnGenerateTvLink, textTvCode, prefs) }
    }
}

/** Server chooser: select current server. */
internal class ServerChooserSelectHandler(
    private val holder: ServerCardHolder,
    private val chooserActivity: ServerChooserActivity,
    private val choice: ServerChoice,
    private val adapter: ServerListAdapter
) : View.OnClickListener {
    override fun onClick(v: View) {
        val ctx = holder.itemView.context
        // Tapping the current default only clears it and redraws the list, leaving the chooser
        // open. Any other server is saved as the profile's default and passed to finishWithChoice.
        val wasDefault = AppHelper.isDefaultServer(ctx, ServerChooserActivity.getProfileId(), choice.key)
        if (wasDefault) {
            AppHelper.clearDefaultServer(ctx, ServerChooserActivity.getProfileId())
            adapter.notifyDataSetChanged()
        } else {
            AppHelper.saveDefaultServer(ctx, ServerChooserActivity.getProfileId(), choice.key)
            ServerChooserActivity.finishWithChoice(chooserActivity, choice)
        }
    }
}

/** Server chooser: toggle default. */
internal class ServerChooserDefaultToggleHandler(
    private val ctx: Context,
    private val chooserActivity: ServerChooserActivity,
    private val choice: ServerChoice,
    private val adapter: ServerListAdapter
) : View.OnClickListener {
    override fun onClick(v: View) {
        val ctx = ctx
        // Follows the same rule as the select handler, but uses the context supplied at
        // construction instead of the card's itemView context.
        val wasDefault = AppHelper.isDefaultServer(ctx, ServerChooserActivity.getProfileId(), choice.key)
        if (wasDefault) {
            AppHelper.clearDefaultServer(ctx, ServerChooserActivity.getProfileId())
            adapter.notifyDataSetChanged()
        } else {
            AppHelper.saveDefaultServer(ctx, ServerChooserActivity.getProfileId(), choice.key)
            ServerChooserActivity.finishWithChoice(chooserActivity, choice)
        }
    }
}

/** Removes the last typed digit unless an operation is in progress. */
internal class DeleteDigitClickHandler(
    private val busy: Ref.BooleanRef,
    private val digits: StringBuilder,
    private val messageView: TextView,
    private val boxes: List<TextView>
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Taps are ignored while busy is set. The empty check keeps deleteCharAt from being called
        // with -1, which would throw. For example, "123" becomes "12", the message is cleared, and
        // the boxes are redrawn from the shorter digits.
        if (!busy.element && digits.isNotEmpty()) {
            digits.deleteCharAt(digits.length - 1)
            messageView.text = ""
            CollectionUtils.renderBoxes(boxes, digits)
        }
    }
}
