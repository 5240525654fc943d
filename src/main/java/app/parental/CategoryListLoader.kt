package app.parental

import app.repository.ContentFetcher
import com.lorvorio.playercore.ui.parental.CategoryLockActivity

// Loads the categories of the activity's content type; any failure yields an empty list.
suspend fun loadCategories(
    activity: CategoryLockActivity,
    fetcher: ContentFetcher
): List<Any> {

    return try {

        // Only the exact strings "movie", "series" and "live" fetch. Any other type gives an empty
        // list.
        when (activity.type) {

            "movie" ->
                fetcher.getVodCategories(
                    activity.serverDns,
                    activity.serverUser,
                    activity.serverPass
                )

            "series" ->
                fetcher.getSeriesCategories(
                    activity.serverDns,
                    activity.serverUser,
                    activity.serverPass
                )

            "live" ->
                fetcher.getLiveCategories(
                    activity.serverDns,
                    activity.serverUser,
                    activity.serverPass
                )

            else -> emptyList()

        }

    } catch (e: Exception) {

        // Callers cannot tell a failed fetch from a type with no categories, because both return
        // empty.
        emptyList()
    }
}
