/*
 * Routes clicks for many different views through one View.OnClickListener: lambdaId picks a
 * branch, and first and second are cast to whatever types that branch expects, so a listener built
 * with a mismatched pair only fails, with a ClassCastException, when it is clicked. Most branches
 * either dismiss a dialog and then run an action, or forward the bound item to an adapter's
 * callback. The secondary constructor takes the dialog first and reorders its arguments into the
 * primary constructor.
 */
package app.home2

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.servers2.ItemAdapter
import app.adapters.ClearAllHistoryLambda
import app.adapters.ContentAdapter
import app.base.DialogAction
import app.detail.EpisodeAdapter
import app.util.ActionTask
import app.favorites.FavoritesAdapter
import app.home.CategoryItem
import app.playback.PlaybackInfoPanel
import app.profile.ProfileWizardSave
import app.settings.actions.ConfirmClickListener
import com.lorvorio.g3player.R
import com.lorvorio.g3player.ui.settings.SettingsActivity
import com.lorvorio.playercore.data.db.AppDatabase
import com.lorvorio.playercore.data.model.AvatarItem
import com.lorvorio.playercore.data.model.Channel
import com.lorvorio.playercore.data.model.Episode
import com.lorvorio.playercore.ui.detail.MovieDetailActivity
import com.lorvorio.playercore.ui.detail.SeriesDetailActivity
import com.lorvorio.playercore.ui.history.HistoryActivity
import com.lorvorio.playercore.ui.profile.ProfileWizardActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.launch

internal class ActionClickListener(
    private val lambdaId: Int,
    private val first: Any,
    private val second: Any,
) : View.OnClickListener {

    /**
     * Values 0 through 16 each have their own branch; any other lambdaId falls to the final
     * branch, which expects a ContentAdapter and a Channel.
     */
    override fun onClick(view: View) {
        when (lambdaId) {
            0 -> {
                val preferences = first as SharedPreferences
                val dialog = second as Dialog
                // Skip the banner modal for three days.
                preferences.edit()
                    .putLong("banner_modal_skip_until", System.currentTimeMillis() + 259200000L)
                    .apply()
                // apply() writes the preference asynchronously, so the dialog closes without
                // waiting for the disk write.
                dialog.dismiss()
            }
            1 -> {
                val asRunnable = first as SettingsActivity
                val database = second as AppDatabase
                // The ActionTask is only built here; it runs through ConfirmClickListener when the
                // positive button is pressed, while the negative button has a null listener and
                // just closes the dialog.
                val dialog2 = ActionTask(3, asRunnable, database)
                AlertDialog.Builder(asRunnable, R.style.SettingsDangerDialogTheme)
                    .setTitle("Redefinir Dispositivo")
                    .setMessage("ATEN\u00c7\u00c3O: Todos os dados, hist\u00f3rico, favoritos e configura\u00e7\u00f5es ser\u00e3o apagados. O app voltar\u00e1 \u00e0 tela de ativa\u00e7\u00e3o. Esta a\u00e7\u00e3o \u00e9 irrevers\u00edvel. Continuar?")
                    .setPositiveButton("Sim, redefinir", ConfirmClickListener(dialog2, 1))
                    .setNegativeButton("Cancelar", null)
                    .show()
            }
            2 -> {
                val bottomSheetDialog = first as BottomSheetDialog
                val dialogAction = second as DialogAction
                // The sheet is dismissed before the callback runs, so anything the callback opens
                // is not shown underneath or alongside the sheet.
                bottomSheetDialog.dismiss()
                dialogAction.callback.invoke()
            }
            3 -> {
                var episodeClickWrapper: EpisodeAdapter = first as EpisodeAdapter
                var episode: Episode = second as Episode
                episodeClickWrapper.onEpisodeClick.invoke(episode)
            }
            4 -> {
                var favoritesRowWrapper: FavoritesAdapter = first as FavoritesAdapter
                var favoritesChannel: Channel = second as Channel
                favoritesRowWrapper.onChannelClick.invoke(favoritesChannel)
            }
            5 -> {
                var contentCardWrapper: ContentAdapter = first as ContentAdapter
                var contentChannel: Channel = second as Channel
                contentCardWrapper.callback.invoke(contentChannel)
            }
            6 -> {
                var contentAdapter2: ContentAdapter = first as ContentAdapter
                var channel2: Channel = second as Channel
                contentAdapter2.callback.invoke(channel2)
            }
            7 -> {
                val clearDialog = second as Dialog
                @Suppress("UNCHECKED_CAST")
                val clearAction = first as () -> Unit
                // Same order as the sheet branch: close the dialog first, then run the action.
                clearDialog.dismiss()
                clearAction.invoke()
            }
            8 -> {
                var confirmDialog: Dialog = second as Dialog
                val clearHistoryActivity = first as HistoryActivity
                confirmDialog.dismiss()
                // The history clear runs in the activity's lifecycleScope, so it is cancelled if
                // the activity is destroyed before it finishes.
                clearHistoryActivity.lifecycleScope.launch(block = ClearAllHistoryLambda(clearHistoryActivity))
            }
            9 -> {
                @Suppress("UNCHECKED_CAST")
                val buttonClick = first as (Any?) -> Unit
                val categoryItem = second as CategoryItem
                // Only the item's category field is handed to the click function, not the
                // CategoryItem itself.
                buttonClick.invoke(categoryItem.category)
            }
            10 -> {
                @Suppress("UNCHECKED_CAST")
                val episodeActionClick = first as (Any?) -> Unit
                val actionEpisode = second as Episode
                episodeActionClick.invoke(actionEpisode)
            }
            11 -> {
                @Suppress("UNCHECKED_CAST")
                val lastState = first as (Any?) -> Unit
                val targetPanel = second as PlaybackInfoPanel
                // The switch state is read at click time, so the callback gets the current checked
                // value of autoRotateView.
                lastState.invoke(targetPanel.autoRotateView.isChecked)
            }
            12 -> {
                val clickedPanel = first as PlaybackInfoPanel
                val detailChannel = second as Channel
                // Only a streamType of exactly "series" opens the series screen; every other
                // value, null included, opens the movie detail screen.
                val target = if (detailChannel.streamType == "series") SeriesDetailActivity::class.java else MovieDetailActivity::class.java
                val clickedContext: Context = clickedPanel.activity
                val detailIntent = Intent(
                    clickedContext,
                    target
                )
                // The same streamId is written under both "stream_id" and "series_id".
                detailIntent.putExtra("stream_id", detailChannel.streamId)
                detailIntent.putExtra(
                    "series_id",
                    detailChannel.streamId
                )
                detailIntent.putExtra("channel_name", detailChannel.name)
                detailIntent.putExtra("cover_url", detailChannel.streamIcon)
                detailIntent.putExtra("genre", detailChannel.genre)
                detailIntent.putExtra("plot", detailChannel.plot)
                detailIntent.putExtra("year", detailChannel.year)
                detailIntent.putExtra("rating", detailChannel.rating)
                detailIntent.putExtra("tmdb_id", detailChannel.tmdbId)
                // A channel with no container extension is sent as "mp4".
                var container = detailChannel.containerExtension
                if (container == null) {
                    container = "mp4"
                }
                detailIntent.putExtra("container_ext", container)
                // Each credential key is used twice: to read the value from the panel's settings
                // and as the extra's name.
                val credentialKeys = listOf(
                    "server_dns",
                    "server_user",
                    "server_pass"
                ).iterator()
                while (credentialKeys.hasNext()) {
                    val key = credentialKeys.next()
                    detailIntent.putExtra(key, clickedPanel.readSetting(key))
                }
                // Started from the panel's activity, which is also the context the intent was
                // built with.
                clickedContext.startActivity(detailIntent)
            }
            13 -> {
                val nameKey1 = first as ProfileWizardActivity
                val actionName = second as String
                // Each click appends the string bound to this button to the name being entered in
                // the wizard.
                nameKey1.appendNameChar(actionName)
            }
            14 -> {
                var saveDialog: Dialog = second as Dialog
                val wizardActivity = first as ProfileWizardActivity
                saveDialog.dismiss()
                // The dialog closes first, and the save then runs in the wizard's lifecycleScope,
                // so it is tied to the activity's lifetime.
                wizardActivity.lifecycleScope.launch { ProfileWizardSave(wizardActivity)() }
            }
            15 -> {
                var avatarCardWrapper: ItemAdapter = first as ItemAdapter
                var avatarItem: AvatarItem = second as AvatarItem
                @Suppress("UNCHECKED_CAST")
                val listener = avatarCardWrapper.callback as (String) -> Unit
                listener(avatarItem.url)
            }
            16 -> {
                val categoryPillWrapper = first as ContentAdapter
                val pillCategory = second as String
                // In this branch the adapter callback receives a category string rather than a
                // Channel.
                categoryPillWrapper.callback.invoke(pillCategory)
            }
            else -> {
                val movieCardWrapper = first as ContentAdapter
                val movieChannel = second as Channel
                movieCardWrapper.callback.invoke(movieChannel)
            }
        }
    }

    constructor(second: Dialog, first: Any, lambdaId: Int) :
        this(lambdaId, first, second)
}
