/*
 * Translates plot text through AiService, tagging the request with the kind "plot".
 */
package app.detail

import com.lorvorio.playercore.data.api.AiService

suspend fun PlotTranslationTask(text: String, title: String, config: AiService.Config): Any? {
    return AiService.translateText(text, title, "plot", config)
}
