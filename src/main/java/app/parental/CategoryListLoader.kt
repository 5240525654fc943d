/*
 * Fetches the category list for a parental-lock screen, choosing the Xtream catalogue call by the
 * activity's content type and passing along the activity's server address, user and password. The
 * ContentFetcher extensions below each delegate to a repository function and do not use their
 * receiver.
 */
package app.parental

import app.repository.ContentFetcher
import com.lorvorio.playercore.ui.parental.CategoryLockActivity

// Loads the categories of the activity's content type; any failure yields an empty list.
suspend fun loadCategories(
    activity: CategoryLockActivity,
    fetcher: ContentFetcher
): List<Any> {

    return try {

        // Matching is exact and case-sensitive, so "movie" goes to the VOD call, while "Movie" or
        // any unknown type yields an empty list without a network call.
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

        emptyList()
    }
}

// The catalogue calls of ContentFetcher, one per content type (Xtream get_*_categories).
suspend fun ContentFetcher.getVodCategories(dns: String, user: String, pass: String) =
    app.repository.VodCategoriesLoader(dns, user, pass)()

suspend fun ContentFetcher.getSeriesCategories(dns: String, user: String, pass: String) =
    app.repository.getSeriesCategories(dns, user, pass)

suspend fun ContentFetcher.getLiveCategories(dns: String, user: String, pass: String) =
    app.repository.getLiveCategories(dns, user, pass)
