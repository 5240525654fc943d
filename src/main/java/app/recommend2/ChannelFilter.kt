/*
 * Predicate that passes every channel when excludeAdult is false, and otherwise only channels
 * whose name ContentFilters judges to be kids content.
 */
package app.recommend2

import app.prefs.ContentFilters
import com.lorvorio.playercore.data.model.Channel

internal class ChannelFilter(private val excludeAdult: Boolean) : (Channel) -> Boolean {
    override fun invoke(p1: Channel): Boolean {
        val kidsKeywords = ContentFilters.kidsKeywords
        return !excludeAdult || ContentFilters.isKidsContent(p1.name)
    }
}
