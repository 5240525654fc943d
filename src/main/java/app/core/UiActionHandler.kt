/*
 * Sends one argument to an action chosen by kind, and casts owner to whatever that action needs:
 * an activity, a set, a callback, a deferred or a character sequence. Kinds 4 and 10 go through
 * showError. Kinds 5, 7 and 12 and the fallback return a computed value, and the rest change the
 * UI or preferences and return Unit. An owner or argument of the wrong type for the kind fails
 * with ClassCastException at the cast.
 */
package app.core

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.lorvorio.g3player.G3App
import com.lorvorio.g3player.R
import com.lorvorio.g3player.data.model.IptvServer
import com.lorvorio.g3player.ui.activation.ActivationActivity
import com.lorvorio.g3player.ui.lists.ListsActivity
import com.lorvorio.g3player.ui.servers.ServerListActivity
import com.lorvorio.playercore.data.model.Channel
import com.lorvorio.playercore.ui.detail.MovieDetailActivity
import com.lorvorio.playercore.ui.search.SearchActivity
import activation.tasks.ActivationState
import app.detail.RatingSaver
import app.prefs.AppHelper
import app.prefs.PreferencesProvider
import app.home2.ActionClickListener2
import app.home2.DialogDismissListener
import app.dispatch.DispatchRunnable
import app.status.AppHolder
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import coil.Coil
import coil.request.ImageRequest

/** Shared single-argument handler; [kind] selects the action performed on [owner]. */
class UiActionHandler(
    val kind: Int,
    val owner: Any
) : (Any?) -> Any? {

    /**
     * Kind 4 shows a long toast when msg is non-null and then always puts the activation screen
     * back into WAITING; any other kind ignores msg and just runs owner as a no-argument callback,
     * which is how kind 10 uses it.
     */
    fun showError(msg: String?) {
        when (kind) {
            4 -> {
                if (msg != null) {
                    Toast.makeText(owner as ActivationActivity, msg, Toast.LENGTH_LONG).show()
                }
                val activity = owner as ActivationActivity
                activity.setState(ActivationState.WAITING)
            }
            else -> {
                val callback = owner as () -> Unit
                callback.invoke()
            }
        }
    }

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            4 -> {
                showError(p1 as String?)
            }
            5 -> {
                val code = p1 as String
                val activity = owner as ListsActivity
                // Returns the Boolean from AppHelper.isDefaultServer for the current profile id
                // and the given code.
                return AppHelper.isDefaultServer(activity, AppHolder.instance().profileId, code)
            }
            6 -> {
                val server = p1 as IptvServer
                val activity = owner as ServerListActivity
                // Saves the chosen server's fields into preferences; a null vencimento_sub is
                // stored as an empty string, and apply writes asynchronously.
                val editor = PreferencesProvider.preferences(activity).edit()
                    .putString("server_dns", server.dns).putString("server_user", server.usuario)
                    .putString("server_pass", server.senha).putString("server_name", server.servidor)
                val vencimentoSub = server.vencimento_sub
                editor.putString("server_vencimento", vencimentoSub ?: "").apply()
                val dns = server.dns
                val adapter = activity.serverAdapter
                // Setting extra to the new dns and refreshing the adapter redraws the list against
                // the newly saved server.
                adapter.extra = dns
                adapter.notifyDataSetChanged()
                val nomeExibicao = server.nome_exibicao
                Toast.makeText(
                    activity,
                    "Servi\u00e7o \"" + (nomeExibicao ?: server.servidor) + "\" ativado!",
                    Toast.LENGTH_SHORT
                ).show()
                // Sets RESULT_OK with reload_content true, then posts DispatchRunnable kind 13 on
                // the recycler to run 800 ms later.
                val intent = Intent().putExtra("reload_content", true)
                activity.setResult(Activity.RESULT_OK, intent)
                activity.serverRecycler.postDelayed(DispatchRunnable(13, activity), 800L)
            }
            7 -> {
                val channel = p1 as Channel
                // Acts as a filter predicate that is true when the channel's categoryId is not in
                // the owner set, e.g. categoryId 5 with owner {3, 5} gives false.
                return !(owner as Set<*>).contains(channel.categoryId)
            }
            8 -> {
                val number = p1 as Int?
                val activity = owner as MovieDetailActivity
                // Saving runs in the activity's lifecycleScope, so it is cancelled if the activity
                // is destroyed first; number may be null.
                activity.lifecycleScope.launch { RatingSaver(activity, number).save() }
            }
            9 -> {
                val channel = p1 as Channel
                val activity = owner as SearchActivity
                // Live streams open in the home screen and close search, movies and series get a
                // preview dialog, and any other streamType does nothing.
                when (channel.streamType) {
                    "live" -> {
                        G3App.instance.appPreferences.openHomeLive(activity, channel)
                        activity.finish()
                    }
                    "movie", "series" -> {
                        val dialog = Dialog(activity)
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        val view = activity.layoutInflater.inflate(R.layout.dialog_search_preview, null)
                        dialog.setContentView(view)
                        val window = dialog.window
                        if (window != null) {
                            window.setBackgroundDrawableResource(android.R.color.transparent)
                            // The window is transparent and full size, with the screen behind it
                            // dimmed at 0.5.
                            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                            window.setDimAmount(0.5f)
                        }
                        val cover = view.findViewById<ImageView>(R.id.previewCover)
                        val title = view.findViewById<TextView>(R.id.previewTitle)
                        val meta = view.findViewById<TextView>(R.id.previewMeta)
                        val ratingView = view.findViewById<TextView>(R.id.previewRating)
                        val plotView = view.findViewById<TextView>(R.id.previewPlot)
                        val closeButton = view.findViewById<View>(R.id.btnPreviewClose)
                        val goToPageButton = view.findViewById<View>(R.id.btnPreviewGoToPage)
                        title.text = channel.name
                        // Joins only non-blank genre and year, e.g. "Drama" and "2020" give "Drama
                        // · 2020" and a blank year gives just "Drama"; when both are missing, the
                        // label is chosen by whether streamType is movie.
                        var metaText = listOfNotNull(
                            channel.genre?.takeUnless { it.isBlank() },
                            channel.year?.takeUnless { it.isBlank() }
                        ).joinToString(" \u00b7 ")
                        if (metaText.isEmpty()) {
                            metaText = if (channel.streamType == "movie") "Filme" else "S\u00e9rie"
                        }
                        meta.text = metaText
                        val rating = channel.rating?.takeUnless { it.isBlank() }
                        if (rating != null) {
                            // A null or blank rating hides the rating view; otherwise the text is
                            // shown prefixed with a space.
                            ratingView.text = " $rating"
                            ratingView.visibility = View.VISIBLE
                        } else {
                            ratingView.visibility = View.GONE
                        }
                        plotView.text = channel.plot?.takeUnless { it.isBlank() } ?: "Sem sinopse dispon\u00edvel."
                        val streamIcon = channel.streamIcon
                        // Coil loads the icon into the cover asynchronously with a crossfade; with
                        // no icon the request is skipped.
                        if (!streamIcon.isNullOrEmpty()) {
                            val loader = Coil.imageLoader(cover.context)
                            val request = ImageRequest.Builder(cover.context)
                            request.data(streamIcon)
                            request.target(cover)
                            request.crossfade(true)
                            loader.enqueue(request.build())
                        }
                        closeButton.setOnClickListener(DialogDismissListener(dialog, 10))
                        goToPageButton.setOnClickListener(ActionClickListener2(dialog, activity, channel, 6))
                        // The go-to-page button gets the initial focus before the dialog is shown.
                        goToPageButton.requestFocus()
                        dialog.show()
                    }
                }
            }
            10 -> {
                showError(p1 as String?)
            }
            // Completes the owner deferred with the Boolean argument; if it is already completed,
            // this call has no effect.
            11 -> {
                (owner as CompletableDeferred<Boolean>).complete(p1 as Boolean)
            }
            12 -> {
                // Prints owner inside its own toString as a marker, so a collection that contains
                // itself does not recurse.
                return if (p1 === owner) "(this Collection)" else p1.toString()
            }
            else -> {
                // Every kind not listed above, including 0 to 3, returns the owner text cut to the
                // given range, e.g. "abcdef" with 1..3 gives "bcd".
                return (owner as CharSequence).substring(p1 as IntRange)
            }
        }
        // Branches that don't return a value end here and yield Unit.
        return Unit
    }
}
