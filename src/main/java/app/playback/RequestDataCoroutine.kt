/*
 * Builds a VodInfoLoader from the arguments, invokes it on the IO dispatcher, and returns its
 * result to the caller's context.
 */
package app.playback

import app.core2.BaseApplication
import app.repository.VodInfoLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun requestDataCoroutine(app: BaseApplication,
                                 first: String, second: String, third: String, number: Int) =
withContext(Dispatchers.IO) { VodInfoLoader(first, second, third, number)() }
