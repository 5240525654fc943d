/*
 * Pulls a full catalogue from a player_api.php server and stores it in the Room database,
 * reporting progress as it goes. sync checks the credentials, then starts six concurrent fetches:
 * category lists and stream lists for live, movie and series. If the saved server and user key
 * differs from the current one, all six results are required and are saved together in one
 * transaction. Otherwise each type is saved by persistChannels, which skips a failed type and
 * keeps existing favourites. The result is the number of channels saved, 0 when the server
 * returned none, or -1 on failure.
 */
package app.repository

import android.net.Uri
import android.util.Log
import androidx.room.withTransaction
import app.repository.ContentFetcher.parseCategory
import app.repository.ContentFetcher.parseChannel
import app.prefs.PreferencesProvider
import app.status.AppHolder
import com.lorvorio.g3player.G3App
import com.lorvorio.playercore.data.db.AppDatabase
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class ServerSyncTask(
    private val dns: String,
    private val user: String,
    private val password: String,
    private val listener: ProgressListener?
) {
    suspend fun sync(scope: CoroutineScope): Int {
        // Blank credentials return -1, the same code used when every stream fetch fails.
        if (dns.isBlank() || user.isBlank() || password.isBlank()) {
            Log.w("ContentRepository", "loadFromServer: credenciais vazias")
            return -1
        }
        
        val baseUrl = if (dns.startsWith("http")) dns else "http://$dns"
        // Encoding keeps characters such as & or = in the credentials from breaking the query
        // string.
        val apiUrl = "$baseUrl/player_api.php?username=${Uri.encode(user)}&password=${Uri.encode(password)}"
        
        Log.i("ContentRepository", "loadFromServer: conectando em dns=$dns")
        val db = AppHolder.application().database
        
        // All six fetchers share this counter, and reportProgress increments it, so the listener
        // sees the number finished out of numGroups.
        val completedGroups = AtomicInteger(0)
        val numGroups = 6
        
        // All six jobs are started before any await, so they run concurrently in the caller's
        // scope. A null result marks a failed fetch.
        val catLiveDef = scope.async { 
            LiveCategoriesFetcher(apiUrl, completedGroups, listener, numGroups)() 
        }
        val catVodDef = scope.async { 
            VodCategoriesFetcher(apiUrl, completedGroups, listener, numGroups).fetch() 
        }
        val catSeriesDef = scope.async { 
            SeriesCategoriesFetcher(apiUrl, completedGroups, listener, numGroups)() 
        }
        val streamLiveDef = scope.async { 
            LiveStreamsFetcher(apiUrl, completedGroups, listener, numGroups)() 
        }
        val streamVodDef = scope.async { 
            VodStreamsFetcher(apiUrl, completedGroups, listener, numGroups).fetch() 
        }
        val streamSeriesDef = scope.async { 
            SeriesFetcher(apiUrl, completedGroups, listener, numGroups).fetch() 
        }
        
        // Awaiting in a fixed order only orders how results are collected. The fetches themselves
        // still overlap.
        val categoriesLive = catLiveDef.await()
        val categoriesVod = catVodDef.await()
        val categoriesSeries = catSeriesDef.await()
        val streamsLive = streamLiveDef.await()
        val streamsVod = streamVodDef.await()
        val streamsSeries = streamSeriesDef.await()
        
        // All three stream fetches failed: an error, not an empty catalogue.
        if (streamsLive == null && streamsVod == null && streamsSeries == null) return -1
        // Only successful lists are counted: live 100, vod null and series 20 give 120. A total of
        // 0 returns without touching the database.
        val allStreamsFlat = listOf(streamsLive, streamsVod, streamsSeries).filterNotNull().sumOf { it.size }
        if (allStreamsFlat == 0) return 0
        
        val prefsStore = PreferencesProvider.Preferences.sharedPrefs(AppHolder.application())
        val savedDns = prefsStore.getString("server_dns", "") ?: ""
        val savedUser = prefsStore.getString("server_user", "") ?: ""
        
        val savedConfig = G3App.DEFAULT_CONFIG.buildKey(savedDns, savedUser)
        val thisConfig = G3App.DEFAULT_CONFIG.buildKey(dns, user)
        
        if (savedConfig != thisConfig) {
            // When the config changes, partial data is refused: any null list returns -1 and
            // nothing is written.
            if (listOf(streamsLive, streamsVod, streamsSeries, categoriesLive, categoriesVod, categoriesSeries).any { it == null }) {
                return -1
            }
            
            // The index passed to parseChannel is the position within that type's own list, so
            // each type starts again at 0.
            val channelsLive = streamsLive!!.mapIndexed { index, map -> parseChannel(map, "live", index) }
            val channelsVod = streamsVod!!.mapIndexed { index, map -> parseChannel(map, "movie", index) }
            val channelsSeries = streamsSeries!!.mapIndexed { index, map -> parseChannel(map, "series", index) }
            val bulkChannels = channelsLive + channelsVod + channelsSeries
            
            val parsedCatsLive = categoriesLive!!.mapIndexed { index, map -> parseCategory(map, "live", index) }
            val parsedCatsVod = categoriesVod!!.mapIndexed { index, map -> parseCategory(map, "movie", index) }
            val parsedCatsSeries = categoriesSeries!!.mapIndexed { index, map -> parseCategory(map, "series", index) }
            val bulkCategories = parsedCatsLive + parsedCatsVod + parsedCatsSeries
            
            // Everything is saved in one transaction. Unlike persistChannels, this path does not
            // carry favourites over.
            db.withTransaction { app.repository.CatalogSaver(db, bulkChannels, bulkCategories)() }

            // Only channels are counted; categories are not added.
            return bulkChannels.size
        }
        
        Log.i("ContentRepository", "loadFromServer: live=${streamsLive?.size ?: "FALHOU"} vod=${streamsVod?.size ?: "FALHOU"} series=${streamsSeries?.size ?: "FALHOU"} liveCats=${categoriesLive?.size ?: "FALHOU"} vodCats=${categoriesVod?.size ?: "FALHOU"} seriesCats=${categoriesSeries?.size ?: "FALHOU"}")
        
        // The IntRef accumulates across the three persistChannels calls.
        val tTotal = Ref.IntRef()
        // The types are saved one after another, each in its own transaction, so a failed type
        // does not stop the others.
        persistChannels(db, tTotal, "live", streamsLive, categoriesLive)
        persistChannels(db, tTotal, "movie", streamsVod, categoriesVod)
        persistChannels(db, tTotal, "series", streamsSeries, categoriesSeries)
        
        Log.i("ContentRepository", "loadFromServer: total salvo=${tTotal.element}")
        return tTotal.element
    }

    companion object {

        fun reportProgress(completedGroups: AtomicInteger, listener: ProgressListener?, numGroups: Int, msg: String) {
            // incrementAndGet is atomic, so concurrent fetchers each get a distinct count; the
            // third to finish reports 3 of 6.
            val finished = completedGroups.incrementAndGet()
            listener?.report(finished, numGroups, msg)
        }

        suspend fun persistChannels(
            db: AppDatabase,
            tTotal: Ref.IntRef,
            type: String?,
            streams: List<Map<String?, Any?>>?,
            categories: List<Map<String?, Any?>>?
        ) {
            // A type needs both its streams and its categories. If either is missing, its stored
            // data is left untouched and nothing is added to the total.
            if (streams == null || categories == null) {
                Log.w("ContentRepository", "loadFromServer[$type]: falha na busca — cache local preservado")
                return
            }
            val channels = streams.mapIndexed { index, map -> parseChannel(map, type, index) }
            val cats = categories.mapIndexed { index, map -> parseCategory(map, type, index) }

            // Preserva favoritos
            val favChannels = db.channelDao().getFavorites(type ?: "")
            val favStreamIds = favChannels.map { it.streamId }.toSet()
            
            // A new channel whose streamId was a favourite is copied with favorite = true. For
            // favourites {42}, channel 42 keeps its flag.
            val finalChannels = if (favStreamIds.isEmpty()) channels else channels.map {
                if (it.streamId in favStreamIds) it.copy(favorite = true) else it
            }

            // Running inside the transaction commits this type's channels and categories together.
            db.withTransaction { app.repository.PlaylistCatalogSaver(db, type ?: "", finalChannels, cats)() }

            tTotal.element += channels.size
            Log.i("ContentRepository", "loadFromServer[$type]: ${channels.size} items + ${cats.size} categorias salvos")
        }
    }
}
