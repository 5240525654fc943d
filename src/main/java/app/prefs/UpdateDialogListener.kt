/*
 * Handles clicks for both the update dialog and the activation dialog, choosing the path by mode.
 * response and onResult are typed Any and cast per mode: an AppVersionResponse and a (Boolean) ->
 * Unit for modes 0 and 1, and a String code and an EditText otherwise. Updating either sends the
 * user to the store or, for a sideloaded build that requests install permission, shows a progress
 * dialog and starts BulkSaveContinuation in the activity's lifecycle scope.
 */
package app.prefs

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import com.lorvorio.g3player.R
import com.lorvorio.g3player.ui.activation.ActivationActivity
import com.lorvorio.playercore.data.model.AppVersionResponse
import kotlinx.coroutines.launch

/**
 * Handler de clique do update dialog.
 * mode=0: Positive ("Atualizar agora"), mode=1: Negative ("Lembrar depois"),
 * outros: confirma o código digitado na ActivationActivity
 */
class UpdateDialogListener(
    val activity: AppCompatActivity,
    val response: Any,
    val onResult: Any,
    val mode: Int
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) {
        when (mode) {
            0 -> onUpdateNow(di, which)
            1 -> onRemindLater(di, which)
            else -> onActivationConfirm(di)
        }
    }

    private fun onUpdateNow(di: DialogInterface, which: Int) {
        val response = response as AppVersionResponse
        @Suppress("UNCHECKED_CAST")
        val onResult = onResult as (Boolean) -> Unit
        di.dismiss()
        val canInstall = try {
            val installer = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                activity.packageManager.getInstallSourceInfo(activity.packageName).installingPackageName
            } else {
                @Suppress("DEPRECATION")
                activity.packageManager.getInstallerPackageName(activity.packageName)
            }
            // Any failure in the lookup counts as not installed by the Play Store.
            installer == "com.android.vending"
        } catch (_: Exception) { false }
        val hasInstallPerm = try {
            val pi = activity.packageManager.getPackageInfo(activity.packageName, PackageManager.GET_PERMISSIONS)
            pi.requestedPermissions?.contains(Manifest.permission.REQUEST_INSTALL_PACKAGES) == true
        } catch (_: Exception) { false }
        // The store is used when the app came from the Play Store or does not request
        // REQUEST_INSTALL_PACKAGES. Only a non-store install that has that permission downloads
        // directly.
        if (canInstall || !hasInstallPerm) {
            val url = response.apk_playstore_url?.takeIf { !it.isBlank() }
                         ?: "market://details?id=${activity.packageName}"
            // If no app can handle the URI, the error is ignored and the callback still gets
            // false.
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (_: Exception) {}
            onResult(false); return
        }
        // The first entry is the preferred ABI; an empty list gives an empty string, which falls
        // into the v7a branch.
        val abi = Build.SUPPORTED_ABIS.firstOrNull().orEmpty()
        // Example: x86_64 with no x86 URL takes the v8a URL. If the branch yields null, v8a and
        // then v7a are tried, and a blank result counts as none.
        val apkUrl = ((when {
            abi.contains("arm64") -> response.apk_v8a_url
            abi.contains("x86_64") -> response.apk_x86_url ?: response.apk_v8a_url
            else -> response.apk_v7a_url ?: response.apk_v8a_url
        }) ?: response.apk_v8a_url ?: response.apk_v7a_url)
          ?.takeIf { !it.isBlank() }
        if (apkUrl == null) {
            val fb = response.apk_playstore_url?.takeIf { !it.isBlank() }
            if (fb != null) {
                try {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(fb)))
                } catch (_: Exception) {}
            }
            onResult(false); return
        }
        val inflater = LayoutInflater.from(activity)
        val progressView = inflater.inflate(R.layout.dialog_update_progress, null)
        val progressBar = progressView.findViewById<ProgressBar>(R.id.updateProgressBar)
        val progressText = progressView.findViewById<TextView>(R.id.updateProgressText)
        val statusText = progressView.findViewById<TextView>(R.id.updateStatusText)
        val progressDialogView = AlertDialog.Builder(activity, R.style.DarkAlertDialog)
            .setTitle("Baixando atualização…")
            .setView(progressView)
            .setCancelable(false)
            .create()
        progressDialogView.show()
        // Work launched here is cancelled if the activity is destroyed. This method does not close
        // the progress dialog itself; the dialog goes to BulkSaveContinuation along with the
        // views.
        activity.lifecycleScope.launch {
            BulkSaveContinuation(activity, progressDialogView, response, onResult, apkUrl, abi, progressBar, progressText, statusText).invoke()
        }
    }

    private fun onRemindLater(di: DialogInterface, which: Int) {
        val response = response as AppVersionResponse
        @Suppress("UNCHECKED_CAST")
        val onResult = onResult as (Boolean) -> Unit
        di.dismiss()
        PreferencesProvider.Companion.preferences(activity)
            .edit { putInt("update_skipped_version", response.version_code) }
        onResult(true)
    }

    private fun onActivationConfirm(di: DialogInterface) {
        // Any mode other than 0 or 1 needs an ActivationActivity, a String and an EditText;
        // otherwise these casts throw.
        val activationActivity = activity as ActivationActivity
        val code = response as String
        val field = onResult as EditText
        activationActivity.runTestSubmit(code, field.text.toString())
    }
}
