/*
 * Asks AiService for a content rating from the channel's name alone plus the config, and returns
 * the string or null.
 */
package app.home2

import com.lorvorio.playercore.data.api.AiService
import com.lorvorio.playercore.data.model.Channel

class FetchContentRatingLambda(
    private val channel: Channel,
    private val config: AiService.Config
) {
    suspend operator fun invoke(): String? = AiService.getContentRating(channel.name, config)
}
