/*
 * Gets a series synopsis from AiService: pt_BR or pt-BR uses getSeriesSynopsis, and any other code
 * uses askInLanguage with kind "series" and that code. It returns whatever the chosen call
 * returns, including null.
 */
package app.detail

import com.lorvorio.playercore.data.api.AiService

class SeriesSynopsisLoader(
    private val languageCode: String,
    private val seriesTitle: String,
    private val seriesDescription: String,
    private val config: AiService.Config
) {

    suspend fun load(): String? {
        return if (languageCode == "pt_BR" || languageCode == "pt-BR") {
            AiService.getSeriesSynopsis(
                seriesTitle,
                seriesDescription,
                config,
            )
        } else {
            AiService.askInLanguage(
                seriesTitle,
                seriesDescription,
                "series",
                languageCode,
                config,
            )
        }
    }
}
