/*
 * Shows a non-cancelable dialog with the new version, its cleaned changelog and a prompt to
 * update. Both buttons use UpdateDialogListener, mode 0 for update and mode 1 for later. They
 * share onResult, which passes the Boolean they report to a UiActionHandler built with 11 and
 * deferred.
 */
package app.prefs

import com.lorvorio.g3player.R
import com.lorvorio.playercore.data.model.AppVersionResponse
import androidx.appcompat.app.AppCompatActivity
import app.core.UiActionHandler
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.CompletableDeferred

/** Shows the update dialog. */
class UpdateDialogLambda(
    val activity: AppCompatActivity,
    val response: AppVersionResponse,
    val deferred: CompletableDeferred<Any?>
) {
    suspend operator fun invoke() {
        val onResult: (Boolean) -> Unit = { UiActionHandler(11, deferred)(it) }
        // Only the value 1 makes the update mandatory; any other value lets the user postpone it.
        val isMandatory = response.is_mandatory == 1
        val title = when { isMandatory -> "Atualização obrigatória"; else -> "Nova versão disponível" }

        val cleanChangelog = response.changelog?.let { raw ->
            // Each line goes through the changelog line mapper, then the result is trimmed
            raw.lines()
                .joinToString("\n") { ValueMapper.stripBulletPrefix(it) as CharSequence }
                .trim()
        }
        // Example: version 2.1 with changelog "fix" gives "Versão 2.1 está disponível.", a blank
        // line, "fix", a blank line and the question. A null or blank changelog drops the middle
        // part.
        val message = buildString {
            append("Versão ${response.version_name} está disponível.")
            if (!cleanChangelog.isNullOrBlank()) {
                append("\n\n")
                append(cleanChangelog)
            }
            append("\n\nDeseja atualizar agora?")
        }

        val builder = AlertDialog.Builder(activity, R.style.DarkAlertDialog)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)

        builder.setPositiveButton("Atualizar agora", UpdateDialogListener(activity, response, onResult, 0))

        if (!isMandatory) {
            builder.setNegativeButton("Lembrar depois", UpdateDialogListener(activity, response, onResult, 1))
        }

        builder.show()
    }
}
