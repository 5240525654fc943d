/*
 * Fills a series detail screen in two passes. Each fetch suspends on the IO dispatcher, and views
 * are updated between fetches, so the caller must run this on the main thread. The first pass
 * reads series info and per-episode progress, marks episodes as watched, builds the season tabs,
 * picks the starting season and lists cast names. The second pass fetches TMDB details and keeps
 * them only when their cast shares a name with the series cast. It then picks a plot, may launch
 * an AI plot task, and overrides rating, meta line, images and cast cards.
 */
package app.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.prefs.AppFlags
import app.prefs.AppHelper
import app.prefs.PreferencesProvider
import app.status.AppHolder
import coil.Coil
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import com.lorvorio.g3player.G3App
import com.lorvorio.g3player.R
import com.lorvorio.playercore.data.api.AiService
import com.lorvorio.playercore.data.model.CastMember
import com.lorvorio.playercore.data.model.Episode
import com.lorvorio.playercore.ui.detail.SeriesDetailActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun SeriesDetailLoader(activity: SeriesDetailActivity) {
    val app = AppHolder.get()

    // Passo 1: Carregar dados básicos da série
    val seriesInfo = withContext(Dispatchers.IO) {
        SeriesDetailAiLoader(app, activity).run()
    }

    // Carregar progresso ANTES de mostrar os episódios
    val pid = app.profileId
    val progressList = withContext(Dispatchers.IO) {
        SeriesEpisodesStore(pid, app, activity).run()
    }
    // associateBy keeps the last entry when two progress rows share a streamId.
    activity.progressByEpisodeId = progressList.associateBy { it.streamId }

    // The last playback entry is the second choice when picking the starting season below.
    activity.playbackProgress = withContext(Dispatchers.IO) {
        SeriesEpisodesQuery(pid, app, activity).run()
    }

    // Hidden before seriesInfo is checked, so it also goes away when the series lookup returned
    // null.
    activity.loadingRow.visibility = View.GONE

    if (seriesInfo != null) {
        // Sorts by season, then episode, so S1E10 comes before S2E1.
        activity.episodes = seriesInfo.episodes.sortedWith(compareBy(Episode::seasonNumber, Episode::episodeNumber))

        withContext(Dispatchers.IO) {
            // The result is discarded; the call runs only for its effects.
            SeriesCastCacheLoader(pid, app, activity).run()
        }

        // Re-aplicar watched state
        val progress = activity.progressByEpisodeId
        // A ratio at or above 0.95 counts as watched. A ratio of 0.90 also counts when at most
        // 360_000 units remain. For example, duration 3,600,000 and position 3,300,000 give 0.917
        // with 300,000 left, so completed. Position 3,000,000 gives 0.833, so not completed. A
        // zero duration skips both ratio checks, which avoids dividing by zero.
        activity.progressByEpisodeId = progress.mapValues { (_, p) ->
            val completed = p.isCompleted ||
                    (p.duration > 0 && p.position > 0 && (p.position.toDouble() / p.duration) >= 0.95) ||
                    (p.duration > 0 && p.position > 0 && (p.position.toDouble() / p.duration) >= 0.90 &&
                     (p.duration - p.position) <= 360_000)
            p.copy(isCompleted = completed)
        }

        // Atualizar UI com dados da série
        if (seriesInfo.plot.isNotEmpty()) activity.setPlot(seriesInfo.plot)

        // Usar gênero da série, ou fallback para o gênero passado via Intent
        val genre = seriesInfo.genre.ifEmpty { activity.intent.getStringExtra("genre") ?: "" }
        val year = activity.intent.getStringExtra("year") ?: ""
        // Joins the non-empty parts with " • ", giving "2020 • Drama", "Drama" or an empty text.
        activity.metaView.text = listOf(
            year.ifEmpty { null },
            genre.ifEmpty { null }
        ).filterNotNull().joinToString(separator = " • ")
        // A rating of "0" is treated as missing, and the row keeps its current visibility.
        if (seriesInfo.rating.isNotEmpty() && seriesInfo.rating != "0") {
            activity.ratingRow.visibility = View.VISIBLE
            activity.ratingView.text = seriesInfo.rating
        }
        // Reloads images only when the series cover differs from the one already known. The same
        // URL feeds the rounded poster and the backdrop.
        if (seriesInfo.cover.isNotEmpty() && seriesInfo.cover != activity.coverUrl) {
            Coil.imageLoader(activity.posterView.context).enqueue(ImageRequest.Builder(activity.posterView.context).data(seriesInfo.cover).target(activity.posterView).crossfade(true).transformations(RoundedCornersTransformation(8f)).build())
            Coil.imageLoader(activity.backdropView.context).enqueue(ImageRequest.Builder(activity.backdropView.context).data(seriesInfo.cover).target(activity.backdropView).crossfade(true).build())
        }

        // Season 0 is labelled as specials when AppFlags.active is false.
        val seasons = activity.episodes.map { it.seasonNumber }.distinct().sorted()
        activity.setSeasonFlagsPlaceholder()

        // Fallback order is the resume episode's season, then the last playback season, then the
        // lowest season, then 1 when there are no episodes. A season missing from the list, such
        // as 3 for [1, 2], falls through to the next choice.
        val preferredSeason = activity.resumeEpisode?.seasonNumber?.takeIf { it in seasons }
            ?: activity.playbackProgress?.seasonNumber?.takeIf { it in seasons }
            ?: seasons.firstOrNull()
            ?: 1
        activity.selectedSeason = preferredSeason

        // Clearing first keeps repeated loads from duplicating tabs.
        activity.seasonsContainer.removeAllViews()
        seasons.forEach { season ->
            val tab = LayoutInflater.from(activity).inflate(R.layout.item_season_tab, activity.seasonsContainer, false)
            // When AppFlags.active is true, season 0 is also shown as "Temp. 0".
            tab.findViewById<TextView>(R.id.seasonTabText).text = if (AppFlags.active) "Temp. $season" else if (season == 0) activity.getString(R.string.mobile_specials) else activity.getString(R.string.mobile_season, season)
            tab.tag = season
            tab.setOnClickListener(EpisodeOrPlotClickListener(activity, season, 0))
            activity.seasonsContainer.addView(tab)
        }
        // Both calls rely on the tabs and selectedSeason being set just above.
        activity.scrollToSelectedSeason()
        activity.showEpisodesForSeason(activity.selectedSeason)

        if (seriesInfo.cast.isNotEmpty()) {
            activity.castText = seriesInfo.cast
            // Existing cards are left alone; name cards are built only into an empty container.
            if (activity.castContainer.childCount <= 0) {
                activity.castScrollView.visibility = View.VISIBLE
                activity.castEmptyText.visibility = View.GONE
                // take(8) applies before blank names are skipped, so "A, ,B" yields two cards and
                // blanks count toward the eight.
                seriesInfo.cast.split(",").take(8).forEach { name ->
                    val trimmedName = name.trim()
                    if (trimmedName.isEmpty()) return@forEach
                    val itemCards = LayoutInflater.from(activity).inflate(R.layout.item_cast_member, activity.castContainer, false)
                    val photo = itemCards.findViewById<ImageView>(R.id.castPhoto)

                    // Foto padrão (placeholder)
                    photo.setImageResource(R.drawable.avatar_male)
                    itemCards.findViewById<TextView>(R.id.castName).text = trimmedName
                    itemCards.findViewById<TextView>(R.id.castCharacter).visibility = View.GONE
                    // The dialog gets a member with id 0 and only the name filled in.
                    val castMember = CastMember(0, trimmedName, "", null)

                    // Dispara a busca da foto
                    activity.lifecycleScope.launch {
                        // Each photo lookup runs in its own coroutine tied to the activity
                        // lifecycle, so cards are added without waiting for photos.
                        PosterLoader(photo, trimmedName)
                    }

                    itemCards.setOnClickListener {
                        activity.showActorDialog(castMember, itemCards)
                    }
                    activity.castContainer.addView(itemCards)
                }
            }
        }
    }

    // Runs whether or not seriesInfo was null.
    activity.episodesLoading.visibility = View.GONE

    // Passo 2: TMDB
    val tmdbId = activity.tmdbId.toIntOrNull()
    val seriesName = activity.intent.getStringExtra("channel_name") ?: ""
    val seriesYear = activity.intent.getStringExtra("year") ?: ""

    val fetchedTmdb = withContext(Dispatchers.IO) {
        SeriesDetailsFetchTask(tmdbId, seriesName, seriesYear).run()
    }

    // Validate TMDB doesn't contradict the series data
    val tmdbDetails = if (fetchedTmdb != null) {
        // With no series info, the series cast is passed as null, and hasCommonCast decides
        // whether the TMDB result survives.
        val xtreamCast = seriesInfo?.cast
        val tmdbCast = fetchedTmdb.cast.map { it.name }
        if (AppHelper.hasCommonCast(xtreamCast, tmdbCast)) fetchedTmdb else null
    } else {
        null
    }

    // Prioridade: TMDB Plot -> Plot da série -> Intent Plot
    val finalPlot = tmdbDetails?.overview?.ifEmpty { null }
        ?: seriesInfo?.plot?.ifEmpty { null }
        ?: activity.intent.getStringExtra("plot")?.ifEmpty { null }
        ?: ""

    val db = app.database
    val prefs = PreferencesProvider.Preferences.get(activity)
    val aiConfig = AiService.configFromPrefs(prefs, (app as G3App).stateStore)
    // The app language falls back to "pt_BR" when the preference is unset.
    val lang = activity.getSharedPreferences(AppHelper.prefsName, Context.MODE_PRIVATE)
        .getString("app_language", "pt_BR") ?: "pt_BR"

    // Mostrar plot imediatamente se já houver um
    if (finalPlot.isNotEmpty()) {
        activity.setPlot(finalPlot)

        // Se o idioma não for Português, ou o plot parecer estar em Inglês, chama a IA
        val isPortuguese = lang == "pt_BR" || lang == "pt-BR"
        // Any non-Portuguese language triggers the AI path whatever the text is. For Portuguese,
        // only text that isLongEnglishText flags does.
        val isLikelyEnglish = !isPortuguese || SeriesDetailActivity.isLongEnglishText(activity, finalPlot)

        // The plot is already on screen, so the AI task can only replace it later.
        if (isLikelyEnglish && aiConfig.hasAnyProvider()) {
            activity.lifecycleScope.launch {
                SeriesPlotLoadTask(
                    aiConfig, db, activity, lang, seriesName, seriesYear, finalPlot
                )
            }
        }
    } else {
        // Se não tem plot de nenhuma fonte, pede para a IA
        val cacheKey = "series_synopsis_${lang}_${seriesName}_$seriesYear".replace(" ", "_")
        // The cache key replaces spaces with underscores, for example
        // "series_synopsis_en_My_Show_2020". Nothing is requested when no AI provider is
        // configured.
        if (aiConfig.hasAnyProvider()) {
            activity.lifecycleScope.launch {
                loadSeriesDetailPlot(
                    aiConfig, db, activity, cacheKey, lang, seriesName, seriesYear
                )
            }
        }
    }

    if (tmdbDetails != null) {
        // "0.0" leaves the rating row showing whatever the series data set.
        if (tmdbDetails.rating != "0.0") {
            activity.ratingRow.visibility = View.VISIBLE
            activity.ratingView.text = tmdbDetails.rating
        }

        // Se o TMDB não tiver gênero, usa o que veio no Intent
        val displayGenre = tmdbDetails.genres.ifEmpty {
            activity.intent.getStringExtra("genre") ?: ""
        }

        // Usa o ano do Intent, ou o do TMDB se não houver
        val displayYear = activity.intent.getStringExtra("year") ?: tmdbDetails.firstAirDate.take(4)

        // The Intent year wins even when it is empty. The TMDB date is used only when the extra is
        // absent, so "2019-03-01" gives "2019".
        activity.metaView.text = listOf(
            displayYear.ifEmpty { null },
            displayGenre.ifEmpty { null }
        ).filterNotNull().joinToString(separator = " • ")

        if (tmdbDetails.backdropPath.isNotEmpty()) {
            // A TMDB backdrop replaces the backdrop loaded from the series cover.
            val url = "https://image.tmdb.org/t/p/w780${tmdbDetails.backdropPath}"
            Coil.imageLoader(activity.backdropView.context).enqueue(ImageRequest.Builder(activity.backdropView.context).data(url).target(activity.backdropView).crossfade(true).build())
        }

        // Atualiza o poster vertical pelo TMDB APENAS se o coverUrl estiver vazio
        if (tmdbDetails.posterPath.isNotEmpty() && activity.coverUrl.isEmpty()) {
            // The poster is only filled from TMDB when no cover URL was known.
            val url = "https://image.tmdb.org/t/p/w780${tmdbDetails.posterPath}"
            Coil.imageLoader(activity.posterView.context).enqueue(ImageRequest.Builder(activity.posterView.context).data(url).target(activity.posterView).crossfade(true).transformations(RoundedCornersTransformation(8f)).build())
        }

        if (tmdbDetails.cast.isNotEmpty()) {
            activity.castText = tmdbDetails.cast.joinToString(", ") { it.name }
            // TMDB cast replaces the name-only cards and has no limit of eight.
            activity.castContainer.removeAllViews()
            activity.castScrollView.visibility = View.VISIBLE
            activity.castEmptyText.visibility = View.GONE
            tmdbDetails.cast.forEach { member ->
                val itemCards = LayoutInflater.from(activity).inflate(R.layout.item_cast_member, activity.castContainer, false)
                val photo = itemCards.findViewById<ImageView>(R.id.castPhoto)
                // Gender 1 gets the female placeholder; every other value gets the male one.
                val placeholder = if (member.gender == 1) R.drawable.avatar_female else R.drawable.avatar_male

                val profileUrl = member.profilePath?.let { "https://image.tmdb.org/t/p/w200$it" }
                // A profile path loads directly with the placeholder also used on error. Without a
                // path, a positive id triggers a separate photo lookup, and otherwise the
                // placeholder stays.
                if (!profileUrl.isNullOrEmpty()) {
                    Coil.imageLoader(photo.context).enqueue(ImageRequest.Builder(photo.context).data(profileUrl).target(photo).crossfade(true).transformations(RoundedCornersTransformation(8f)).placeholder(placeholder).error(placeholder).build())
                } else if (member.id > 0) {
                    photo.setImageResource(placeholder)
                    activity.lifecycleScope.launch {
                        loadCastPhoto(photo, member, placeholder)
                    }
                } else {
                    photo.setImageResource(placeholder)
                }
                itemCards.findViewById<TextView>(R.id.castName).text = member.name
                val characterText = itemCards.findViewById<TextView>(R.id.castCharacter)
                // An empty character name hides the line instead of leaving it blank.
                if (member.character.isNotEmpty()) { characterText.text = member.character; characterText.visibility = View.VISIBLE } else characterText.visibility = View.GONE

                itemCards.setOnClickListener {
                    // Unlike the name-only cards, the dialog receives the full TMDB member.
                    activity.showActorDialog(member, itemCards)
                }
                activity.castContainer.addView(itemCards)
            }
        }
    }
}
