/*
 * Supplies the AI service configuration by rebuilding it on every call from the activity's
 * preferences and the application-wide state store, rather than caching a value.
 */
package app.recommend

import app.status.AppHolder
import app.core2.BaseApplication
import app.prefs.PreferencesProvider
import com.lorvorio.playercore.data.api.AiService
import com.lorvorio.playercore.ui.recommend.RecommendationActivity

internal class RecommendationConfigProvider(private val activity: RecommendationActivity) : () -> AiService.Config {
    override fun invoke(): AiService.Config {
        return AiService.configFromPrefs(
            PreferencesProvider.forContext(activity),
            AppHolder.getApp().stateStore,
        )
    }
}
