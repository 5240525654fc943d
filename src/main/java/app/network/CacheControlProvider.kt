/*
 * Parses the response's headers into an OkHttp CacheControl each time it is invoked.
 */
package app.network

import okhttp3.CacheControl
import okhttp3.Response

class CacheControlProvider(private val response: Response) : () -> CacheControl {
    override fun invoke(): CacheControl = CacheControl.parse(response.headers);
}
