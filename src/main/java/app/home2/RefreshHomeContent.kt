package app.home2

import android.view.View
import app.portal.sync.FavoritesPuller
import app.portal.sync.pullProgress
import app.portal.sync.pullRatings
import com.lorvorio.g3player.ui.home.HomeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sincroniza favoritos, progresso e avaliações e atualiza a seção ativa.
 */
internal suspend fun refreshHomeContent(ctx: HomeActivity) {
    // 1. Sincroniza favoritos
    withContext(Dispatchers.IO) {
        // The syncs run one after another on IO, so favorites, progress and ratings are all done
        // before refreshSectionData.
        FavoritesPuller(ctx).pullFavorites()
    }

    // 2. Sincroniza progresso
    val beforeCount = withContext(Dispatchers.IO) {
        pullProgress(ctx)
    }

    // 3. Sincroniza avaliações
    withContext(Dispatchers.IO) {
        pullRatings(ctx)
    }

    // 4. Atualiza dados da seção ativa
    ctx.refreshSectionData()

    // 5. Recarrega o conteúdo se houver mudanças
    if (beforeCount > 0) {
        ctx.playbackWatcher?.let { screen ->
            screen.loadContent()
        }

        // The live section is never reloaded here, even when visible.
        if (ctx.contentScreen.visibility == View.VISIBLE
            && ctx.currentSection != "live") {
            ctx.loadSectionData(true)
        }
    }
}
