/*
 * Helpers for a calendar day key that starts at 06:00 and for a seeded, weighted random ordering
 * of channel ids.
 */
package app.recommend2

import app.sort.ChannelSorter
import app.work2.MathUtils
import java.util.Calendar
import kotlin.math.ln
import kotlin.random.Random

internal object RecommendUtils {

    // Hours before 06:00 still count towards the previous day.
    fun formatDayKey(timeMillis: Long): String {
        val calendar = Calendar.getInstance().clone() as Calendar
        calendar.timeInMillis = timeMillis
        if (calendar.get(Calendar.HOUR_OF_DAY) < 6) {
            // Calendar.add rolls month and year as needed, so 03:00 on the first of a month maps
            // to the previous month's last day.
            calendar.add(Calendar.DAY_OF_YEAR, -1)
        }
        return "%04d-%02d-%02d".format(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH)
        )
    }

    // Each candidate gets a seeded random key -ln(u) / weight; the ids are returned in key order.
    fun sampleWeighted(candidates: List<ScoredChannel>, seed: Int, limit: Int): ArrayList<Int> {
        // Sorting before drawing fixes which random value each candidate gets, so the same seed
        // and candidates always give the same result.
        val rng = Random(seed)
        // Duplicate ids keep only their first occurrence.
        val uniqueCandidates = candidates.distinctBy(ScoredChannel::id)
        val sortedCandidates = uniqueCandidates.sortedWith(ChannelSorter(12))
        val keyed = sortedCandidates.map { candidate ->
            val weight = 1.0 + MathUtils.bound(candidate.rating.toDouble(), 20.0)
            val popularity = MathUtils.bound(candidate.score, 10.0)
            // The floor of 1e-6 avoids ln(0); -ln(u) is never negative, so a larger divisor gives
            // a smaller key.
            val key = -ln(rng.nextDouble().coerceAtLeast(1e-6)) / (weight + popularity / 5.0)
            candidate.id to key
        }
        // A negative limit is treated as zero, so both return an empty list.
        return keyed.sortedWith(ChannelSorter(13)).take(if (limit < 0) 0 else limit).map { it.first }.toCollection(ArrayList())
    }
}
