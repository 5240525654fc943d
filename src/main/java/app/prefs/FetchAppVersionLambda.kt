/*
 * Returns the app-version response for the given app name from ApiHolder.service. The state must
 * be a G3App, because it is cast to one before the call.
 */
package app.prefs

import com.lorvorio.g3player.G3App
import com.lorvorio.playercore.data.model.AppVersionResponse
import app.nav.ApiHolder
import app.core2.BaseApplication

/** Chama o endpoint de versão do app. */
class FetchAppVersionLambda(
    val state: BaseApplication,
    val app: String
) {
    suspend operator fun invoke(): AppVersionResponse {
        val base: BaseApplication = state
        val application: BaseApplication = base
        val theme: ApiHolder = (application as G3App).networkState
        return ApiHolder.service.value.getAppVersion(app)
    }
}
