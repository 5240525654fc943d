package app.status

import android.content.Context
import android.view.View
import android.widget.TextView
import com.lorvorio.playercore.data.db.AppDatabase
import com.lorvorio.playercore.data.model.Channel
import com.lorvorio.playercore.data.model.PlaybackProgress

/** The app's database, opened once by BaseApplication, and the card badges drawn from its rows. */
object DatabaseProvider {
    @JvmStatic fun get(context: Context): AppDatabase = AppDatabase.getInstance(context)
    @JvmStatic fun getInstance(context: Context): AppDatabase = get(context)

    /**
     * Movie and series cards: "Assistido" once completed, else the share watched on the progress
     * bar. Live channels and unwatched items show neither.
     */
    @JvmStatic
    fun bindWatchState(type: String, progress: PlaybackProgress?, badge: TextView, progressContainer: View?, progressFill: View?) {
        val watched = type != "live" && progress != null && progress.isCompleted
        val share = if (type != "live" && progress != null && !watched && progress.duration > 0) {
            (progress.position.toFloat() / progress.duration).coerceIn(0f, 1f)
        } else 0f
        badge.text = "Assistido"
        badge.visibility = if (watched) View.VISIBLE else View.GONE
        progressContainer?.visibility = if (share > 0f) View.VISIBLE else View.GONE
        progressFill?.apply {
            pivotX = 0f
            scaleX = share
        }
    }

    /** The user's own 1 to 5 stars, hidden when there are none. */
    @JvmStatic
    fun bindUserRating(stars: Int?, badge: TextView) {
        if (stars != null && stars > 0) {
            badge.text = "★ $stars"
            badge.visibility = View.VISIBLE
        } else {
            badge.visibility = View.GONE
        }
    }

    /** The server's rating when it has one, else the AI rating loaded for this stream. */
    @JvmStatic
    fun ratingLabel(channel: Channel, aiRatings: Map<*, *>): String? {
        val rating = channel.rating
        if (!rating.isNullOrBlank() && rating != "0" && rating != "0.0") return rating
        return aiRatings[channel.streamId] as String?
    }
}
