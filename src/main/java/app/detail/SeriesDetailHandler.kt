/*
 * Callback for the series detail screen, where the mode picks the action. Mode 0 receives an
 * Episode and either plays it from the start or opens a resume dialog when its saved progress sits
 * partway through. Any other mode receives a nullable rating and passes it to saveRatingCoroutine.
 * The dialog's two buttons dismiss it and call playEpisode with 0 or with the stored resume
 * position.
 */
package app.detail

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.prefs.AppHelper
import com.lorvorio.g3player.R
import com.lorvorio.playercore.data.model.Episode
import com.lorvorio.playercore.ui.detail.SeriesDetailActivity
import kotlinx.coroutines.launch

class SeriesDetailHandler(private val activity: SeriesDetailActivity, private val mode: Int) : (Any?) -> Unit {
    override fun invoke(it: Any?) { when (mode) {
            0 -> {
                val episode = it as Episode
                // With no entry, playback starts at 0. The check below also rejects ratios of at
                // least 0.95, and ratios of at least 0.9 with 6 minutes or less left. For example,
                // 55 of 60 minutes (0.917, 5 left) plays from the start, while 108 of 120 minutes
                // (0.9, 12 left) shows the dialog.
                val progress = activity.progressByEpisodeId[episode.id]
                // Só oferece retomar se o episódio não estiver praticamente concluído
                if (progress != null && progress.position > 0 && progress.duration > 0 && !progress.isCompleted &&
                    !(progress.duration > 0 && progress.position > 0 && progress.position.toDouble() / progress.duration >= 0.95) && !(progress.duration > 0 && progress.position > 0 && progress.position.toDouble() / progress.duration >= 0.9 && progress.duration - progress.position <= 6 * 60_000L)
                ) {
                    // The Resume click reads activity.resumePosition when it is clicked, so these
                    // fields must still hold the values shown in this dialog.
                    activity.resumeEpisode = episode
                    activity.resumePosition = progress.position
                    activity.resumeDuration = progress.duration
                    val dialog = Dialog(activity)
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    val dv = activity.layoutInflater.inflate(R.layout.dialog_resume, null)
                    dialog.setContentView(dv)
                    // The dialog takes half the screen width, and its height wraps the content.
                    dialog.window?.setLayout((activity.resources.displayMetrics.widthPixels * 0.50).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
                    dv.findViewById<TextView>(R.id.resumeContentTitle).apply {
                        text = "${activity.titleView.text} \u2014 T${episode.seasonNumber}E${episode.episodeNumber}"
                        visibility = View.VISIBLE
                    }
                    dv.findViewById<TextView>(R.id.resumePositionText).text =
                        "Parou em ${AppHelper.formatDuration(activity.resumePosition)} de ${AppHelper.formatDuration(activity.resumeDuration)}"
                    // The watched fraction drives the bar; for example, 30 of 45 minutes gives
                    // about 0.667.
                    val pct = if (activity.resumeDuration > 0) activity.resumePosition.toFloat() / activity.resumeDuration else 0f
                    val fill = dv.findViewById<View>(R.id.resumeProgressFill)
                    // Posted so the parent's width is read when the runnable runs, not at
                    // inflation time, and the fill is kept at least 1 px wide.
                    fill.post {
                        val w = ((fill.parent as View).width * pct).toInt().coerceAtLeast(1)
                        val lp = fill.layoutParams; lp.width = w; fill.layoutParams = lp
                    }
                    dv.findViewById<TextView>(R.id.btnFromStart).setOnClickListener {
                        dialog.dismiss(); activity.playEpisode(episode, 0L)
                    }
                    dv.findViewById<TextView>(R.id.btnResume).apply {
                        // Focus starts on Resume, so confirming without moving focus resumes
                        // rather than restarts.
                        requestFocus()
                        setOnClickListener { dialog.dismiss(); activity.playEpisode(episode, activity.resumePosition) }
                    }
                    dialog.show()
                } else {
                    // No usable progress, or the episode is nearly finished, so it starts at 0
                    // without asking.
                    activity.playEpisode(episode, 0L)
                }
            }
            else -> {
                // The launch runs in the activity's lifecycleScope, so the save is cancelled if
                // the activity is destroyed.
                val rating = it as Int?
                activity.lifecycleScope.launch {
                    saveRatingCoroutine(activity, rating)
                }
            }
        } }
}
