package app.detail

import app.core2.BaseApplication
import com.lorvorio.playercore.data.db.AppDatabase
import com.lorvorio.playercore.ui.detail.SeriesDetailActivity

internal suspend fun loadWatchedFlag(profileId: Int, session: BaseApplication, activity: SeriesDetailActivity): Boolean? {
    val db = AppDatabase.getInstance(activity)
    // Argument order here is profile, stream, server key, type, unlike the rating query.
    return db.favoriteDao().isFavorite(
        profileId,
        activity.streamId,
        session.serverKey,
        "series"
    )
}
