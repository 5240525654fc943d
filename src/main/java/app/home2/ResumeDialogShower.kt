/*
 * Looks up saved playback progress for a movie on the IO dispatcher, keyed by stream, profile and
 * server key. If there is none it opens the movie detail directly; otherwise it builds a resume
 * dialog showing the cover, title, stopped-at text and a progress bar. The continue button uses
 * ChannelClickListener with the found progress, and the other three buttons each get a
 * ResumeDialogClickListener.
 */
package app.home2

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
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

internal suspend fun HomeActivity.ResumeDialogShower(channel: Channel) {
        val progress = withContext(Dispatchers.IO) {
            AppHolder.instance().database.progressDao().findByStream(
                channel.streamId,
                AppHolder.instance().profileId,
                AppHolder.instance().serverKey,
            )
        }

        if (progress == null) {
            openMovieDetail(channel)
            return
        }

        val dialog = Dialog(this)
        // Feature 1 is Window.FEATURE_NO_TITLE, so the dialog has no title bar.
        dialog.requestWindowFeature(1)
        val view = layoutInflater.inflate(R.layout.dialog_retomar_options, null as ViewGroup?)
        dialog.setContentView(view)
        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(0))
            // The width is a share of the screen width, and -2 is WRAP_CONTENT for the height.
            // With a 1920 px screen and AppFlags.active, the width is 1920 × 0.55 = 1056 px.
            window.setLayout(
                (resources.displayMetrics.widthPixels * (if (AppFlags.active) 0.55 else 0.92)).toInt(),
                -2,
            )
            window.setDimAmount(0.75f)
        }

        val coverView = view.findViewById<ImageView>(R.id.retomarCover)
        val icon = channel.streamIcon
        if (!icon.isNullOrEmpty()) {
            // Rounded cover image loaded asynchronously into the dialog
            val imageLoader = coverView.context.imageLoader
            val request = ImageRequest.Builder(coverView.context)
            request.data(channel.streamIcon)
            request.target(coverView)
            request.crossfade(true)
            request.transformations(RoundedCornersTransformation(6.0f))
            request.placeholder(R.drawable.panel_background)
            imageLoader.enqueue(request.build())
        }

        view.findViewById<TextView>(R.id.retomarTypeBadge).text = "FILME"
        view.findViewById<TextView>(R.id.retomarTitle).text = channel.name
        // A zero or negative duration gives 0 instead of dividing by zero. For example, a position
        // of 1,800,000 and a duration of 3,600,000 give 0.5.
        val fraction = if (progress.duration > 0L) progress.position.toFloat() / progress.duration else 0.0f
        view.findViewById<TextView>(R.id.retomarPositionText).text =
            "Parou em " + formatDuration(this, progress.position) + " de " + formatDuration(this, progress.duration)

        val fillView = view.findViewById<View>(R.id.retomarProgressFill)
        // Posting runs WidthUpdater after layout, once the fill view's parent has a measured
        // width.
        fillView.post(WidthUpdater(fillView, fraction, 0))

        view.findViewById<TextView>(R.id.btnFromStartRetomar).visibility = View.VISIBLE
        val continueButton = view.findViewById<TextView>(R.id.btnRetomarContinue)
        // Focus starts on continue, so a remote's confirm key resumes playback.
        continueButton.requestFocus()
        continueButton.setOnClickListener(
            ChannelClickListener(dialog, this, channel, progress, 0),
        )
        view.findViewById<TextView>(R.id.btnFromStartRetomar).setOnClickListener(
            ResumeDialogClickListener(dialog, this, channel, 0),
        )
        view.findViewById<TextView>(R.id.btnVerDetalhes).setOnClickListener(
            ResumeDialogClickListener(dialog, this, channel, 1),
        )
        view.findViewById<TextView>(R.id.btnDeleteRetomar).setOnClickListener(
            ResumeDialogClickListener(this, dialog, channel, 2),
        )
        dialog.show()
    }
