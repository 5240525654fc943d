/*
 * Writes the current profile's series rating through the content rating DAO, inside a Room
 * transaction (the true argument to CoroutinesRoom.execute). A null star count runs
 * ContentRatingUpsert with only the identifying fields. Any other value runs DbWriteTask with a
 * complete ContentRating.
 */
package app.detail

import androidx.room.CoroutinesRoom
import app.channel.db.ContentRatingUpsert
import app.channel.db.DbWriteTask
import app.core2.BaseApplication
import com.lorvorio.playercore.data.db.AppDatabase
import com.lorvorio.playercore.data.model.ContentRating
import com.lorvorio.playercore.ui.detail.SeriesDetailActivity

internal suspend fun writeRating(activity: SeriesDetailActivity, stars: Int?, session: BaseApplication) {
    val db = AppDatabase.getInstance(activity)
    val dao = db.contentRatingDao()
    if (stars == null) {
        // For null stars, the fields go in profile, server key, stream, type order, and no star
        // value is passed.
        CoroutinesRoom.execute(db, true, ContentRatingUpsert(
            dao,
            session.profileId,
            session.serverKey,
            activity.streamId,
            "series"
        ))
    } else {
        // For non-null stars, the row carries the same profile, server key, stream id and "series"
        // type as the null branch, plus the stars.
        CoroutinesRoom.execute(db, true, DbWriteTask(
            5,
            dao,
            ContentRating(
                profileId = session.profileId,
                serverKey = session.serverKey,
                contentId = activity.streamId,
                contentType = "series",
                stars = stars
            )
        ))
    }
}
