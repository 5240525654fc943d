/*
 * Estimates clock skew by sending a HEAD request and comparing the response's Date header with the
 * device clock. It returns device time minus server time in milliseconds, or null when the header
 * is missing or unparseable or the call throws.
 */
package app.prefs

import okhttp3.Request
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class FetchServerTimeLambda(
    private val url: String,
) {
    fun fetchServerTime(): Long? {
            return try {
                val req = Request.Builder().url(url).head().build()
                SharedState.state.value.newCall(req).execute().use { resp ->
                    val dateHeader = resp.header("Date")
                    val serverEpochMs = if (!dateHeader.isNullOrBlank()) {
                        try {
                            // Parses the HTTP-date form with a US locale and GMT, so day and month
                            // names parse whatever the device settings are.
                            val fmt = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).apply {
                                timeZone = TimeZone.getTimeZone("GMT")
                            }
                            fmt.parse(dateHeader)?.time
                        } catch (_: Exception) { null }
                    } else null

                    if (serverEpochMs == null) return null
                    val deviceEpochMs = System.currentTimeMillis()

                    // diff positivo → dispositivo à frente
                    deviceEpochMs - serverEpochMs
                }
            } catch (t: Exception) {
                null
            }
        }
}
