/*
 * Asks the AI service to translate the plot text, tagged as "plot".
 */
package app.detail

import com.lorvorio.playercore.data.api.AiService

internal suspend fun translatePlotTask(
    plot: String,
    titleId: String,
    config: AiService.Config
): String? = AiService.translateText(plot, titleId, "plot", config)
