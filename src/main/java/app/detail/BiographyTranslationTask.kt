/*
 * Translates biography text through AiService, tagging the request with the kind "biography".
 */
package app.detail

import com.lorvorio.playercore.data.api.AiService

suspend fun BiographyTranslationTask(text: String, title: String, config: AiService.Config): Any? {
    return AiService.translateText(text, title, "biography", config)
}
