package app.sort

import app.recommend2.ScoredChannel

/**
 * Orders used by the recommendations, chosen by kind.
 * 12: candidates by id, so a seeded draw does not depend on the order they were gathered in.
 * 13: (id, key) pairs by ascending key.
 * 14: (name, count) pairs by descending count.
 */
class ChannelSorter(private val kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = when (kind) {
        12 -> (a as ScoredChannel).id.compareTo((b as ScoredChannel).id)
        13 -> ((a as Pair<*, *>).second as Double).compareTo((b as Pair<*, *>).second as Double)
        else -> ((b as Pair<*, *>).second as Int).compareTo((a as Pair<*, *>).second as Int)
    }
}
