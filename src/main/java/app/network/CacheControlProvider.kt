package app.network

import okhttp3.CacheControl

class CacheControlProvider(private val response: CachedResponse) : () -> CacheControl {
    /**
     * Headers are parsed again on every call, not cached.
     */
    override fun invoke(): CacheControl = CacheControl.parse(response.headers);
}
