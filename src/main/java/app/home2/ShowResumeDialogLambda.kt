/*
 * Shows a resume dialog for a series card. Saved progress is looked up on the IO dispatcher, and
 * if there is none the series detail opens instead. Otherwise the resume layout is filled with the
 * cover, season and episode, position text and a progress bar. Continue, restart-episode and
 * restart-season get click listeners that carry the progress; details and delete get
 * ResumeDialogClickListener.
 */
package app.home2

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.prefs.AppFlags
import app.status.AppHolder
import coil.imageLoader
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import com.lorvorio.g3player.R
import com.lorvorio.g3player.ui.home.HomeActivity
import com.lorvorio.playercore.data.model.Channel
import com.lorvorio.playercore.data.model.PlaybackProgress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShowResumeDialogLambda(
    private val activity: HomeActivity,
    private val channel: Channel
) {
    suspend operator fun invoke() {
        // Without saved progress the series detail opens directly
        val progress = withContext(Dispatchers.IO) {
            val progressDao = AppHolder.instance().database.progressDao()
            // A series card carries the series id; its progress rows are the episodes' rows.
            progressDao.findByStream(
                channel.streamId,
                AppHolder.instance().profileId,
                AppHolder.instance().serverKey
            ) ?: progressDao.getLatestEpisode(AppHolder.instance().profileId, channel.streamId, AppHolder.instance().serverKey)
        } ?: return activity.openSeriesDetail(channel)
        // From here the code runs back on the caller's dispatcher, which has to be the main thread
        // for building the dialog and its views.
        val dialog = Dialog(activity)
        // Feature 1 is FEATURE_NO_TITLE, which must be requested before setContentView.
        dialog.requestWindowFeature(1)
        val inflate = activity.layoutInflater.inflate(R.layout.dialog_retomar_options, null)
        dialog.setContentView(inflate)
        val window = dialog.window
        if (window != null) {
            // A transparent background lets the inflated layout's own background show instead of
            // the default dialog frame.
            window.setBackgroundDrawable(ColorDrawable(0))
            // Width is 55% of the screen when AppFlags.active is set, otherwise 92%: 1920 px gives
            // 1056 or 1766. -2 is WRAP_CONTENT for the height.
            window.setLayout(
                (activity.resources.displayMetrics.widthPixels * (if (AppFlags.active) 0.55 else 0.92)).toInt(),
                -2
            )
            window.setDimAmount(0.75f)
        }
        val imageView = inflate.findViewById<ImageView>(R.id.retomarCover)
        val streamIcon = channel.streamIcon
        // A null or empty icon skips the request, so the cover keeps whatever the layout gives it.
        if (!(streamIcon == null || streamIcon.length == 0)) {
            val loadUrl = channel.streamIcon
            val imageLoader = imageView.context.imageLoader
            val createRequest = ImageRequest.Builder(imageView.context)
            createRequest.data(loadUrl)
            createRequest.target(imageView)
            createRequest.crossfade(true)
            createRequest.transformations(RoundedCornersTransformation(6.0f))
            // The panel background shows while the image loads and stays if loading fails.
            createRequest.placeholder(R.drawable.panel_background)
            imageLoader.enqueue(createRequest.build())
        }
        inflate.findViewById<TextView>(R.id.retomarTypeBadge).text = "S\u00c9RIE"
        inflate.findViewById<TextView>(R.id.retomarTitle).text = channel.name
        // Gives the watched fraction of the episode, so 600 of 2400 gives 0.25. A duration of zero
        // or less gives 0 instead of dividing by it.
        val position = if (progress.duration > 0) progress.position
            .toFloat() / progress.duration else 0f
        val view = inflate.findViewById<TextView>(R.id.retomarEpisodeInfo)
        view.visibility = View.VISIBLE
        view.text =
            "T" + progress.seasonNumber + "  \u00b7  Episódio " + progress.episodeNumber
        inflate.findViewById<TextView>(R.id.retomarPositionText).text =
            "Parou em " + HomeActivity.formatDuration(
                activity,
                progress.position
            ) +
                    " de " + HomeActivity.formatDuration(activity, progress.duration)
        val view2 = inflate.findViewById<View>(R.id.retomarProgressFill)
        // A post on a view that is not yet attached waits until attachment, so the width update
        // runs after dialog.show().
        view2.post(WidthUpdater(view2, position, 1))
        // Both restart buttons are made visible, because this path always has episode progress to
        // restart from.
        inflate.findViewById<TextView>(R.id.btnRestartEpisode).visibility = View.VISIBLE
        inflate.findViewById<TextView>(R.id.btnRestartSeason).visibility = View.VISIBLE
        val textView = inflate.findViewById<TextView>(R.id.btnRetomarContinue)
        textView.text =
            "Continuar T" + progress.seasonNumber + "E" + progress.episodeNumber
        // Starting focus on Continue means a first remote confirm press acts on it.
        textView.requestFocus()
        val dialog2 = dialog
        val progress2 = progress
        // Mode 1 goes to Continue and mode 2 to restart-episode; restart-season uses the
        // four-argument constructor with the activity first.
        textView.setOnClickListener(ChannelClickListener(dialog2, activity, channel, progress2, 1))
        val view3 = inflate.findViewById<TextView>(R.id.btnRestartEpisode)
        view3.setOnClickListener(ChannelClickListener(dialog2, activity, channel, progress2, 2))
        inflate.findViewById<TextView>(R.id.btnRestartSeason).setOnClickListener(
            ChannelClickListener(
                activity, dialog, channel, progress
            )
        )
        // Details and delete share ResumeDialogClickListener with codes 3 and 4, and delete takes
        // the activity and dialog in swapped order.
        inflate.findViewById<TextView>(R.id.btnVerDetalhes).setOnClickListener(
            ResumeDialogClickListener(
                dialog,
                activity,
                channel,
                3
            )
        )
        inflate.findViewById<TextView>(R.id.btnDeleteRetomar).setOnClickListener(
            ResumeDialogClickListener(
                activity,
                dialog,
                channel,
                4
            )
        )
        // The dialog is shown last, after every view is filled and every listener attached.
        dialog.show()
    }
}
