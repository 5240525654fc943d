/*
 * Holds one biography text and target language and passes them to AiService.translateText, tagged
 * "biography", when translate runs.
 */
package app.detail

import com.lorvorio.playercore.data.api.AiService

// Resumo: Traduz biografia via IA.
class BiographyTranslator(private val sourceText: String, private val targetLanguage: String, private val config: AiService.Config) {
    suspend fun translate() = AiService.translateText(sourceText, targetLanguage, "biography", config)
}
