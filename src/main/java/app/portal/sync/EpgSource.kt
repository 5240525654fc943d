package app.portal.sync

import com.lorvorio.playercore.data.model.EpgProgram

/** Where a channel's programme guide comes from (ContentFetcher answers with the short EPG). */
interface EpgSource {
    suspend fun fetchAsync(baseUrl: String, username: String, password: String, streamId: Int): List<EpgProgram>
}
