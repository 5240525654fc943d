/*
 * Reads the Content-Type header on each call; a missing or unparsable value gives null instead of
 * throwing.
 */
package app.network

import okhttp3.MediaType
import okhttp3.Response
import okhttp3.MediaType.Companion.toMediaTypeOrNull

class MediaTypeProvider(private val response: Response) : () -> MediaType? {
    override fun invoke(): MediaType? { val raw: String? = response.headers.get("Content-Type"); return raw?.let { it.toMediaTypeOrNull() }; }
}
