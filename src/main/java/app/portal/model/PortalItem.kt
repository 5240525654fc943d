package app.portal.model

/** Something the portal keeps per profile, list and series, stamped with the time it was recorded. */
interface PortalItem {
    fun record(profileId: Int, playlistId: String, seriesId: Int?, timestamp: Long)
}
