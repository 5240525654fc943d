package app.detail

import app.channel.db.ContentRatingUpsert
import app.channel.db.DbWriteTask
import app.core2.BaseApplication
import com.lorvorio.playercore.data.db.AppDatabase
import com.lorvorio.playercore.data.model.ContentRating
import com.lorvorio.playercore.ui.detail.SeriesDetailActivity

internal suspend fun writeRating(activity: SeriesDetailActivity, stars: Int?, session: BaseApplication) {
    val db = AppDatabase.from(activity)
    val dao = db.versionDao()
    // Null stars goes to ContentRatingUpsert, which receives no star value, and any other value
    // writes a full ContentRating.
    if (stars == null) {
        g.a.i(db, ContentRatingUpsert(
            dao,
            session.profileId,
            session.serverKey,
            activity.streamId,
            "series"
        ))
    } else {
        // Both branches key by profile id, server key, stream id and type series, the same keys
        // loadRating reads.
        g.a.i(db, DbWriteTask(
            5,
            dao,
            ContentRating(
                profileId = session.profileId,
                serverKey = session.serverKey,
                streamId = activity.streamId,
                contentType = "series",
                stars = stars
            )
        ))
    }
}
