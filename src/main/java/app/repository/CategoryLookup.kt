/*
 * Resolves a key against a category map in one of three modes: mode 0 returns a "key=value" debug
 * string, and any other mode goes through select.
 */
package app.repository

import com.lorvorio.playercore.data.model.Category

internal class CategoryLookup(private val lookup: Map<String, Any?>, private val mode: Int) : (String) -> Any? {
    override fun invoke(key: String): Any? {
        return if (mode == 0) {
            "$key=${lookup[key]?.toString()?.take(60)}"
        } else {
            select(key)
        }
    }

    fun select(id: String): Comparable<*> {
        val cat = lookup[id] as Category?
        return if (mode == 1) {
            // A missing category yields Integer.MAX_VALUE, so in ascending order it sorts after
            // every present one.
            cat?.sortOrder ?: Integer.MAX_VALUE
        } else {
            cat?.categoryName ?: id
        }
    }
}
