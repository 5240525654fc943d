package app.playback

import app.core2.BaseApplication
import app.work2.MathUtils

internal object SyncProgressTask {
    /**
     * Sincroniza o progresso e em seguida salva a posição com o timestamp,
     * ambos no DAO de progresso.
     */
    suspend fun sync(owner: BaseApplication, trackId: Int, profile: Int, key: String, timestampMs: Long) {
        // Sync runs before save, both on the same progress DAO and key.
        MathUtils.syncProgress(trackId, profile, owner.database.progressDao(), key)
        MathUtils.saveProgress(owner.database.progressDao(), trackId, profile, key, timestampMs)
    }
}
