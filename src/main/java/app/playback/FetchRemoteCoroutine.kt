/*
 * Forwards the three strings and the number unchanged to getSeriesInfo and returns its result.
 */
package app.playback

import app.repository.getSeriesInfo

import app.core2.BaseApplication
import com.lorvorio.g3player.G3App

suspend fun fetchRemoteCoroutine(app: BaseApplication, first: String, second: String, third: String, number: Int) =
getSeriesInfo(first, second, third, number)
