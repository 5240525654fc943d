/*
 * Streams the APK at url into target with a blocking OkHttp call and pushes progress to the three
 * views on the main dispatcher after each chunk. It then checks the file against the SHA-256 that
 * response gives for abi. Network and file work run on whichever thread calls invoke; only the
 * view updates switch threads. A failed request, an empty body or a hash mismatch ends in an
 * exception.
 */
package app.prefs

import android.widget.ProgressBar
import android.widget.TextView
import com.lorvorio.playercore.data.model.AppVersionResponse
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Download do APK com progresso em tempo real e verificação SHA-256.
 */
class DownloadApkLambda(
    val url: String,
    val target: File,
    val abi: String,
    val response: AppVersionResponse,
    val progressBar: ProgressBar,
    val progressText: TextView,
    val statusText: TextView
) {
    suspend operator fun invoke() {
        val onResult = target

        val client = okhttp3.OkHttpClient.Builder()
            .connectTimeout(30, java.util.concurrent.TimeUnit.SECONDS)
            .readTimeout(120, java.util.concurrent.TimeUnit.SECONDS)
            .build()
        val request = okhttp3.Request.Builder().url(url).build()
        val httpResponse = client.newCall(request).execute()
        if (!httpResponse.isSuccessful) {
            httpResponse.close()
            // Closing the response before throwing releases the connection; any non-2xx code lands
            // here.
            throw Exception("Erro HTTP ${httpResponse.code} ao baixar o APK")
        }
        val body = httpResponse.body ?: throw Exception("Resposta vazia do servidor")
        // This is -1 when the server sends no length; the loop then still writes the file but
        // never updates the views.
        val total = body.contentLength()
        var downloaded = 0L

        // 1. Baixar
        onResult.outputStream().use { out: FileOutputStream ->
            body.byteStream().use { input: InputStream ->
                val buf = ByteArray(8192)
                var n: Int
                while (input.read(buf).also { n = it } != -1) {
                    out.write(buf, 0, n)
                    downloaded += n
                    if (total > 0) {
                        // Example: 5,242,880 of 20,971,520 bytes gives 25 and "5.0MB / 20.0MB".
                        // Integer division floors, so the bar reads 100 only after the last byte.
                        val pct = (downloaded * 100 / total).toInt()
                        val downloadedMB = "%.1f".format(downloaded / (1024f * 1024f))
                        val totalMB = "%.1f".format(total / (1024f * 1024f))
                        withContext(Dispatchers.Main) {
                            progressBar.progress = pct
                            progressText.text = "$pct%"
                            statusText.text = "${downloadedMB}MB / ${totalMB}MB"
                        }
                    }
                }
            }
        }

        // 2. Verificar SHA-256 quando o servidor informa o checksum
        val expectedSha = when {
            // arm64 uses only the v8a hash, x86_64 falls back to v8a, and every other ABI takes
            // v7a, then v8a.
            abi.contains("arm64") -> response.apk_v8a_sha256
            abi.contains("x86_64") -> response.apk_x86_sha256 ?: response.apk_v8a_sha256
            else -> response.apk_v7a_sha256 ?: response.apk_v8a_sha256
        }
        // With no hash for this ABI, the downloaded file is kept unchecked.
        if (!expectedSha.isNullOrEmpty()) {
            val digest = MessageDigest.getInstance("SHA-256")
            onResult.inputStream().use { stream: InputStream ->
                val buf = ByteArray(8192)
                var n: Int
                while (stream.read(buf).also { n = it } > 0) digest.update(buf, 0, n)
            }
            val actualSha = digest.digest().joinToString("") { b: Byte -> "%02x".format(b) }
            // The digest is lowercase hex compared ignoring case, so an uppercase server hash
            // still matches.
            val isSuccess = actualSha.equals(expectedSha, ignoreCase = true)
            if (!isSuccess) {
                onResult.delete()
                throw Exception("Verificação de integridade falhou — APK não instalado")
            }
        }
    }
}
