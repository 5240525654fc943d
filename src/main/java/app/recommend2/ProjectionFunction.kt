/*
 * Function object chosen by kind: 0 tests whether a pair's Int second is at least 2, 1 returns its
 * String first, and others hex-format a Byte.
 */
package app.recommend2

internal class ProjectionFunction(private val kind: Int) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any = when (kind) {
        0 -> (p1 as Pair<*, *>).second as Int >= 2
        1 -> (p1 as Pair<*, *>).first as String
        else -> "%02x".format(p1 as Byte)
    }

    companion object {
        val MIN_COUNT = ProjectionFunction(0)
        val GENRE_NAME = ProjectionFunction(1)
        val HEX_BYTE = ProjectionFunction(2)
    }
}
