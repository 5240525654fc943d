package app.home2

import com.lorvorio.g3player.ui.home.HomeActivity

/**
 * fetches the "modal_app" banners from the api
 */

class BannersFetcher(
    private val activity: HomeActivity
) {
    /**
     * Runs on the caller's dispatcher; this class does no thread switching.
     */
    suspend operator fun invoke() = HomeActivity.buildApi(activity)
        .getBanners(
            tipo = "modal_app"
        )
}
