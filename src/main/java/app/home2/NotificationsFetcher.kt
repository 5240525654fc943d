/*
 * Fetches the first page of notifications, up to 20, sending the profile id as deviceMac and the
 * session token as deviceKey.
 */
package app.home2

import com.lorvorio.g3player.data.api.G3Api

class NotificationsFetcher(
    private val api: G3Api,
    private val profileId: String,
    private val sessionToken: String
) {
    suspend operator fun invoke() = api.getNotifications(
        deviceMac = profileId,
        deviceKey = sessionToken,
        page = 1,
        perPage = 20
    )
}
