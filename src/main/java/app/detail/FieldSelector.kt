/*
 * A function object that reads one field from an item. Selectors 0 and 3 or above read a
 * CastMember name, and selectors 1 and 2 read an Episode's season or episode number.
 */
package app.detail

import com.lorvorio.playercore.data.model.CastMember
import com.lorvorio.playercore.data.model.Episode

internal class FieldSelector(private val selector: Int) : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? =
        when (selector) {
            // The casts are unchecked, so an item of the wrong type throws ClassCastException.
            0 -> (item as CastMember).name
            1 -> (item as Episode).seasonNumber
            2 -> (item as Episode).episodeNumber
            else -> (item as CastMember).name
        }

    companion object {
        val castName = FieldSelector(0)
        val seasonNumber = FieldSelector(1)
        val episodeNumber = FieldSelector(2)
        val defaultCastName = FieldSelector(3)
    }
}
