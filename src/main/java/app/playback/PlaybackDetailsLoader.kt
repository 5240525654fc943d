/*
 * Fills a playback details panel and then adds a row of related titles. load() first reads the
 * stored info for the stream off the main thread and uses its plot as the description only when
 * the panel has none. If a server DNS is set and the description is still blank or the cast view
 * is hidden, it asks the server for series or movie details, and any failure there is dropped. The
 * genre, kept in a shared Ref that the remote step may replace, is passed to
 * RelatedChannelsLoader, whose results become a horizontal strip of tappable cards.
 */
package app.playback

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import coil.load
import com.lorvorio.g3player.R
import app.home2.ActionClickListener
import app.status.AppHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref

/**
 * Views are touched after each withContext returns, on the caller's dispatcher, so load() must be
 * called from a coroutine that runs where views may be changed.
 */
class PlaybackDetailsLoader(
    private val isSeries: Boolean,
    private val detailsView: PlaybackInfoPanel,
    private val streamId: Int,
) {
    suspend fun load() {
        val appContext = AppHolder.getApp()
        val streamType = if (isSeries) "series" else "movie"

        val currentInfo = withContext(Dispatchers.IO) {
            fetchByKindCoroutine(appContext, streamId, streamType)
        }
        // A description already on the panel wins over the stored plot, which only fills an empty
        // one.
        if (detailsView.fallbackDescription.isBlank()) {
            detailsView.fallbackDescription = currentInfo?.plot.orEmpty()
            detailsView.updateDescription()
        }
        // Held in a Ref so the remote branch can swap the genre and RelatedChannelsLoader reads
        // the final value rather than a copy taken here.
        val categoryFilter = Ref.ObjectRef<String>().apply {
            element = currentInfo?.genre.orEmpty()
        }

        val dns = detailsView.readSetting("server_dns")
        val user = detailsView.readSetting("server_user")
        val pass = detailsView.readSetting("server_pass")
        // The remote call is skipped without a DNS, and also when both a description and a visible
        // cast view already exist.
        if (
            !dns.isBlank() &&
            (detailsView.fallbackDescription.isBlank() || detailsView.castView.visibility == View.GONE)
        ) {
            try {
                if (isSeries) {
                    withContext(Dispatchers.IO) {
                        fetchRemoteCoroutine(
                            appContext,
                            dns,
                            user,
                            pass,
                            streamId
                        )
                    }?.let { series ->
                        detailsView.fallbackDescription = series.plot.ifBlank { detailsView.fallbackDescription }
                        categoryFilter.element = series.genre.ifBlank { categoryFilter.element }
                        detailsView.setCast(series.cast)
                    }
                } else {
                    withContext(Dispatchers.IO) {
                        requestDataCoroutine(
                            appContext,
                            dns,
                            user,
                            pass,
                            streamId
                        )
                    }?.let { vodInfo ->
                        detailsView.fallbackDescription = vodInfo.plot.ifBlank { detailsView.fallbackDescription }
                        categoryFilter.element = vodInfo.genre.ifBlank { categoryFilter.element }
                        detailsView.setCast(vodInfo.cast)
                        // Builds the subtitle from the release year, genre and duration and drops
                        // blank parts, so releaseDate "2019-05-03", genre "Drama" and an empty
                        // duration give "2019 · Drama".
                        detailsView.synopsisView.text = listOf(
                            vodInfo.releaseDate.take(4),
                            vodInfo.genre,
                            vodInfo.duration
                        ).filter { it.isNotBlank() }.joinToString(" · ")
                    }
                }
                detailsView.updateDescription()
            } catch (error: CancellationException) {
                throw error
            } catch (ignored: Exception) {
                // Remote details are optional
            }
        }

        val related = withContext(Dispatchers.IO) {
            RelatedChannelsLoader(
                appContext,
                streamType,
                categoryFilter,
                currentInfo,
                streamId
            ).load()
        }
        // With no related titles, no header or scroll row is added.
        if (related.isNotEmpty()) {
            val container = detailsView.extraContainer
            container.addView(detailsView.createHeader(R.string.playback_related))

            val ctx = detailsView.activity
            val row = LinearLayout(ctx).apply { orientation = LinearLayout.HORIZONTAL }
            val scrollView = HorizontalScrollView(ctx).apply {
                isHorizontalScrollBarEnabled = false
                addView(row)
            }
            container.addView(scrollView)

            related.forEach { channel ->
                val item = LinearLayout(ctx).apply {
                    orientation = LinearLayout.VERTICAL
                    layoutParams = LinearLayout.LayoutParams(
                        detailsView.toPx(124),
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        marginEnd = detailsView.toPx(12)
                    }
                    setOnClickListener(ActionClickListener(12, detailsView, channel))
                }

                val artwork = ImageView(ctx).apply {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    background = GradientDrawable().apply {
                        setColor(Color.rgb(23, 32, 39))
                        cornerRadius = detailsView.toPx(8).toFloat()
                    }
                    // The artwork is clipped to its rounded background, so images keep the toPx(8)
                    // corners.
                    clipToOutline = true
                }
                item.addView(
                    artwork,
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        detailsView.toPx(180)
                    )
                )
                artwork.load(channel.streamIcon) {
                    crossfade(true)
                }

                item.addView(
                    detailsView.createTextView(13, true).apply {
                        text = channel.name
                        maxLines = 2
                        setPadding(0, detailsView.toPx(8), 0, 0)
                    }
                )
                row.addView(item)
            }
        }
    }
}
