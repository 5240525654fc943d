/*
 * Builds a new OkHttp client on each call, with six-second connect and read timeouts and redirects
 * left unfollowed.
 */
package app.prefs

import okhttp3.OkHttpClient

object HttpClientProvider : () -> OkHttpClient {
    override fun invoke(): OkHttpClient {
        return okhttp3.OkHttpClient.Builder()
            .connectTimeout(6, java.util.concurrent.TimeUnit.SECONDS)
            .readTimeout(6, java.util.concurrent.TimeUnit.SECONDS)
            .followRedirects(false)
            .followSslRedirects(false)
            .build()
    }
}
