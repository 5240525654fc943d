package app.settings.actions

import kotlin.jvm.internal.Lambda
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * Cria o OkHttpClient da Settings com timeouts de conexao e leitura de 10 s.
 */
internal object HttpClientFactory: Lambda<Any>(0), () -> Any {
    /**
     * Each call builds a new client with both timeouts set to 10 s; the write timeout stays at the
     * OkHttp default.
     */
    override fun invoke(): Any {
        return OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build()
    }
}
