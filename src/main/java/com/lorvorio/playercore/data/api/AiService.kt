/*
 * Sends single-turn chat-completion requests to a configurable proxy and returns the trimmed text
 * of the first choice, or null on any failure. Config carries either a bearer key or a device
 * MAC/key pair, and the two configFromPrefs overloads build it from SharedPreferences and
 * AppConfig. Every public helper writes its own prompt and feature tag and then goes through
 * askCDC. Some helpers also filter sentinel answers. recommend embeds candidate data as JSON in
 * the prompt, and parseRecJson pulls the ranked array back out of the reply.
 */
package com.lorvorio.playercore.data.api

import android.util.Log
import app.core2.AppConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.TimeUnit

object AiService {

    // Default proxy endpoint.
    private const val DEFAULT_HUB_URL = "https://control-hub.example/ollama/v1/chat/completions"
    /**
     * Used by askCDC when a caller passes no model, so every helper except recommend runs on this
     * model.
     */
    const val DEFAULT_MODEL = "gemini-2.5-flash"
    // Modelo usado nas listas de recomendação (seleção + ranking por JSON).
    const val RECOMMEND_MODEL = "gemini-2.5-flash-lite"

    // Single shared client for AI/recommendation calls.
    private val client = OkHttpClient.Builder()
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .build()

    /**
     * Only one auth mode is used per request, chosen by useDeviceAuth, so the fields of the other
     * mode are ignored.
     */
    data class Config(
        val hubKey: String = "",
        val hubUrl: String = DEFAULT_HUB_URL,
        val deviceMac: String = "",
        val deviceKey: String = "",
        val deviceAuthHeader: String = "X-Device-Key",
        val useDeviceAuth: Boolean = false
    ) {
        // In device mode a configured hubKey does not count, and an empty MAC or key alone makes
        // every call return null.
        fun hasAnyProvider(): Boolean =
            if (useDeviceAuth) deviceMac.isNotEmpty() && deviceKey.isNotEmpty()
            else hubKey.isNotEmpty()
    }

    /**
     * The ifEmpty steps matter because getString returns a stored empty string rather than the
     * default, so an explicitly blank preference still falls back.
     */
    fun configFromPrefs(prefs: android.content.SharedPreferences, defaultHubKey: String = ""): Config {
        return Config(
            hubKey = prefs.getString("hub_api_key", defaultHubKey).orEmpty().ifEmpty { defaultHubKey },
            hubUrl = prefs.getString("hub_url", DEFAULT_HUB_URL).orEmpty().ifEmpty { DEFAULT_HUB_URL }
        )
    }

    /**
     * In device mode the URL comes from AppConfig rather than the "hub_url" preference, and no hub
     * key is set.
     */
    fun configFromPrefs(prefs: android.content.SharedPreferences, appConfig: AppConfig): Config {
        if (!appConfig.aiUseDeviceAuth) return configFromPrefs(prefs, appConfig.cdcFallbackKey)
        return Config(
            hubUrl = appConfig.aiProxyUrl,
            deviceMac = prefs.getString("device_mac", "").orEmpty(),
            deviceKey = prefs.getString(appConfig.deviceAuthPrefKey, "").orEmpty(),
            deviceAuthHeader = appConfig.deviceAuthHeader,
            useDeviceAuth = true
        )
    }

    /**
     * Runs one blocking HTTP round trip and returns null for missing credentials, a non-2xx
     * status, an absent body, empty content or any thrown exception, so callers cannot tell these
     * cases apart.
     */
    private suspend fun askCDC(
        config: Config,
        prompt: String,
        feature: String = "",
        model: String = DEFAULT_MODEL,
        maxTokens: Int = 600
    ): String? {
        // Checked before switching threads, so an unconfigured client makes no network call.
        if (!config.hasAnyProvider()) return null
        // execute() blocks the calling thread, so the request runs on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            try {
                val body = JSONObject().apply {
                    put("model", model)
                    val msgs = JSONArray().apply {
                        put(JSONObject().apply { put("role", "user"); put("content", prompt) })
                    }
                    put("messages", msgs)
                    // Caps the length of the reply. recommend raises it to 900 because its answer
                    // must hold a whole JSON array.
                    put("max_tokens", maxTokens)
                }
                val requestBody = body.toString()
                    .toRequestBody("application/json".toMediaType())

                val builder = Request.Builder()
                    .url(config.hubUrl)
                    .post(requestBody)

                // Device mode sends two headers: a fixed MAC header plus a key under the header
                // name taken from Config.
                if (config.useDeviceAuth) {
                    builder.addHeader("X-Device-Mac", config.deviceMac)
                        .addHeader(config.deviceAuthHeader, config.deviceKey)
                } else {
                    builder.addHeader("Authorization", "Bearer ${config.hubKey}")
                }
                // Every caller in this object passes a non-empty tag, so this header is always
                // sent by them.
                if (feature.isNotEmpty()) builder.addHeader("X-Hub-Feature", feature)

                val response = client.newCall(builder.build()).execute()

                // The body is read before the status check so that error responses can have their
                // text logged.
                val responseBody = response.body?.string() ?: return@withContext null
                if (!response.isSuccessful) {
                    Log.w("AiService", "CDC ${response.code}: $responseBody")
                    return@withContext null
                }
                // Follows choices[0].message.content. A missing step yields null, and
                // whitespace-only content trims to empty and also becomes null.
                JSONObject(responseBody)
                    .optJSONArray("choices")
                    ?.optJSONObject(0)
                    ?.optJSONObject("message")
                    ?.optString("content")
                    ?.trim()
                    ?.ifEmpty { null }
            } catch (e: Exception) {
                // Also catches malformed JSON in a successful response, not only network errors
                // and timeouts.
                Log.e("AiService", "CDC falhou: ${e.message}")
                null
            }
        }
    }

    suspend fun getMovieSynopsis(title: String, year: String, config: Config): String? {
        // An empty year is replaced by a placeholder phrase instead of leaving empty parentheses
        // in the prompt.
        val prompt = "Forneça uma sinopse em português brasileiro do filme \"$title\" " +
            "(${year.ifEmpty { "ano desconhecido" }}). Máximo 3 parágrafos. " +
            "Seja objetivo e não mencione que está gerando o texto."
        return askCDC(config, prompt, "g3player-synopsis")
    }

    suspend fun getSeriesSynopsis(title: String, year: String, config: Config): String? {
        val prompt = "Forneça uma sinopse em português brasileiro da série de TV \"$title\" " +
            "(${year.ifEmpty { "ano desconhecido" }}). Máximo 3 parágrafos. " +
            "Seja objetivo e não mencione que está gerando o texto."
        return askCDC(config, prompt, "g3player-synopsis")
    }

    suspend fun translateText(text: String, targetLang: String, context: String = "plot", config: Config): String? {
        // Any language other than Portuguese, en or es returns the original text rather than null.
        val targetLanguage = when (targetLang) {
            "pt_BR", "pt-BR" -> "Brazilian Portuguese"
            "en" -> "English"
            "es" -> "Spanish"
            else -> return text
        }
        // Any context other than "biography" or "genre" gets the subtitle-style prompt. The text
        // is appended after a blank line.
        val prompt = when (context) {
            "biography" -> "You are a professional translator. Translate the following biography text to $targetLanguage. Keep it natural and informative. Return ONLY the translated text."
            "genre" -> "Translate the following movie/TV genre names to $targetLanguage. Return ONLY a comma-separated list of translated genres."
            else -> "You are a professional subtitle translator. Translate the following text to $targetLanguage. Keep it natural and maintain the tone. Return ONLY the translated text."
        }
        return askCDC(config, "$prompt\n\n$text", "g3player-translate")
    }

    /**
     * Sinopse no idioma [targetLang] ("en", "es"; os demais dão português brasileiro).
     */
    suspend fun askInLanguage(title: String, year: String, type: String, targetLang: String, config: Config): String? {
        // Unlike translateText, unknown codes such as "fr" fall back to Portuguese here instead of
        // short-circuiting.
        val langName = when (targetLang) {
            "en" -> "English"
            "es" -> "Spanish"
            else -> "Brazilian Portuguese"
        }
        // Any type other than exactly "series" is described as a movie.
        val typeLabel = if (type == "series") "TV series" else "movie"
        val prompt = "Write a brief synopsis in $langName for the $typeLabel " +
            "\"$title\" (${year.ifEmpty { "unknown year" }}). " +
            "Maximum 3 paragraphs. Be concise."
        return askCDC(config, prompt, "g3player-synopsis")
    }

    suspend fun translateToPortuguese(text: String, config: Config): String? {
        // Because "pt_BR" is mapped in translateText, this always reaches the network rather than
        // returning the text unchanged.
        return translateText(text, "pt_BR", "plot", config)
    }

    suspend fun getActorBiography(actorName: String, config: Config): String? {
        val prompt = "Escreva em português brasileiro um breve perfil profissional do ator ou atriz " +
            "\"$actorName\". Inclua principais filmes/séries e curiosidades relevantes. Máximo 2 parágrafos. " +
            "Se não existir essa pessoa, responda apenas: NAO_ENCONTRADO"
        val result = askCDC(config, prompt, "g3player-biography") ?: return null
        // The length check also rejects short replies, e.g. "Não encontrado." (15 characters),
        // that are not the exact sentinel.
        if (result == "NAO_ENCONTRADO" || result.length <= 20) return null
        return result
    }

    suspend fun getPersonBirthdayInfo(name: String, config: Config): String? {
        val prompt = "Informe a data de nascimento e o local de nascimento de \"$name\". " +
            "Responda no formato: DATA|LOCAL (ex: 1984-04-12|São Paulo, Brasil). " +
            "Use a data em YYYY-MM-DD. Se não souber um campo, use ND. Se não existir, responda: ND|ND"
        // Returns the raw "DATA|LOCAL" text without parsing it, so "ND|ND" comes back as a
        // non-null string that the caller must split and check.
        return askCDC(config, prompt, "g3player-person")?.trim()
    }

    suspend fun getContentRating(title: String, config: Config): String? {
        val prompt = "Qual é a nota do filme ou série \"$title\" no TMDB ou IMDb? " +
            "Responda APENAS com um número decimal de 0 a 10 (ex: 7.4). " +
            "Se não souber ou não existir, responda: ND"
        val result = askCDC(config, prompt, "g3player-rating")?.trim() ?: return null
        // The rating is kept only if the whole reply parses as a number: "7.4" passes, but "7,4"
        // or "Nota 7.4" gives null.
        if (result == "ND" || result.toDoubleOrNull() == null) return null
        return result
    }

    // ── Recomendação inteligente ────────────────────────────────────────────
    data class RecCandidate(
        val id: Int,
        val title: String,
        val genre: String,
        val year: String,
        val rating: String
    )

    /**
     * Ranqueia [candidates] pelo gosto por meio do proxy.
     * Devolve pares (id, motivo) na ordem da resposta do modelo.
     * [model] permite usar um modelo barato (ver [RECOMMEND_MODEL]).
     */
    suspend fun recommend(
        candidates: List<RecCandidate>,
        tasteHint: String,
        count: Int,
        config: Config,
        model: String = RECOMMEND_MODEL
    ): List<Pair<Int, String>> {
        /**
         * Returns an empty list rather than null, so callers never see a distinction between no
         * credentials and no answer.
         */
        if (!config.hasAnyProvider() || candidates.isEmpty()) return emptyList()
        /**
         * Titles and other text are escaped with JSONObject.quote so that quotes in names cannot
         * break the embedded array. The id is written as a bare number.
         */
        val list = candidates.joinToString(",\n") { c ->
            """{"id":${c.id},"titulo":${JSONObject.quote(c.title)},"genero":${JSONObject.quote(c.genre)},"ano":${JSONObject.quote(c.year)},"nota":${JSONObject.quote(c.rating)}}"""
        }
        val prompt = buildString {
            append("Você é um curador de filmes e séries. O usuário gosta de: ")
            // A blank hint is replaced with a generic taste so that the prompt is never left
            // without a preference.
            append(tasteHint.ifBlank { "conteúdo variado e bem avaliado" })
            append(".\n")
            append("Aqui está a lista de títulos DISPONÍVEIS para ele — use SOMENTE ids desta lista:\n")
            append("[").append(list).append("]\n")
            // count only appears in the prompt. The parsed list is neither cut to count nor
            // checked against candidate ids, so callers receive whatever the model returned.
            append("Escolha os $count melhores para esse gosto, do melhor para o pior. ")
            append("Para cada um escreva UMA frase curta em português (máx 12 palavras) de por que combina. ")
            append("Responda APENAS um array JSON, sem texto fora dele: ")
            append("""[{"id": <int>, "motivo": "<frase>"}]""")
        }
        /**
         * Uses the caller's model, which defaults to the cheaper recommendation model.
         */
        val result = askCDC(config, prompt, "g3-recommend", model, maxTokens = 900) ?: return emptyList()
        return parseRecJson(result)
    }

    // Extrai pares {id, motivo} do array JSON na resposta do modelo.
    private fun parseRecJson(raw: String): List<Pair<Int, String>> {
        return try {
            // Taking the first '[' through the last ']' tolerates prose or code fences around the
            // array, e.g. "```json [{"id":5,"motivo":"x"}] ```" gives [(5, "x")].
            val start = raw.indexOf('[')
            val end = raw.lastIndexOf(']')
            // If no bracket pair is found, or only "]" appears before "[", the reply is treated as
            // having no recommendations.
            if (start < 0 || end <= start) return emptyList()
            val arr = JSONArray(raw.substring(start, end + 1))
            buildList {
                for (i in 0 until arr.length()) {
                    // Entries that are not objects are skipped instead of failing the whole list.
                    val o = arr.optJSONObject(i) ?: continue
                    // optInt also accepts numeric strings such as "5". An absent or unparsable id
                    // gives -1, and that entry is dropped.
                    val id = o.optInt("id", -1)
                    if (id < 0) continue
                    val motivo = o.optString("motivo", "").trim()
                    // Duplicate ids are kept in model order, and a missing reason becomes an empty
                    // string.
                    add(id to motivo)
                }
            }
        } catch (_: Exception) {
            // Any parse failure, such as a bracketed fragment that is not valid JSON, yields an
            // empty list rather than partial results.
            emptyList()
        }
    }
}
