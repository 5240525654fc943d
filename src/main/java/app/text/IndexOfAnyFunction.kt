/*
 * Finds the first delimiter at or after a start index and returns its position and length, or
 * null. Mode 0 searches for any of a set of characters, and every other mode searches for any of a
 * list of strings. The string search either defers to indexOf for a single case-sensitive string
 * or scans position by position.
 */
package app.text

class IndexOfAnyFunction(mode: Int, values: Any, ignoreCase: Boolean) : (CharSequence, Int) -> Pair<Int, Int>? {

    private val mode: Int
    private val values: Any
    private val ignoreCase: Boolean

    init {
        this.mode = mode
        this.values = values
        this.ignoreCase = ignoreCase
    }

    override fun invoke(input: CharSequence, startIndex: Int): Pair<Int, Int>? {
        when (mode) {
            0 -> {
                val index: Int = input.indexOfAny(values as CharArray, startIndex, ignoreCase)
                return if (index < 0) null else index to 1
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val list: List<String> = values as List<String>
                var asSequence: Pair<Int, String>? = null
                // Only a single case-sensitive string takes the indexOf shortcut; case-insensitive
                // or multi-string searches fall through to the scan.
                if (!ignoreCase && list.size == 1) {
                    val single: String = if (list.isEmpty()) throw NoSuchElementException("List is empty.") else if (list.size == 1) list.get(0) else throw java.lang.IllegalArgumentException(
                        "List has more than one element."
                    )
                    val found: Int = input.indexOf(single, startIndex, false)
                    asSequence = if (found < 0) null else found to single
                } else {
                    // Positions run in steps of one from startIndex, raised to 0, through
                    // input.length inclusive, so an empty string in the list matches at the first
                    // position tried; a startIndex past the end gives an empty range and null.
                    val indices: IntProgression = startIndex.coerceAtLeast(0)..input.length
                    val isString: Boolean = input is String
                    val step: Int = indices.step
                    val last: Int = indices.last
                    var index: Int = indices.first
                    if (isString) {
                        if (step > 0 && index <= last || step < 0 && last <= index) {
                            while (true) {
                                // At each position the candidates are tried in list order and the
                                // first that fits wins, so earlier entries take priority: with
                                // ["a", "ab"] and input "xab" searched from 0, position 1 returns
                                // (1, 1), not (1, 2).
                                val iterator: Iterator<String> = list.iterator()
                                var next: String? = null
                                while (iterator.hasNext()) {
                                    val candidate: String = iterator.next()
                                    if (candidate.regionMatches(0, input as String, index, candidate.length, ignoreCase)) {
                                        next = candidate
                                        break
                                    }
                                }
                                if (next != null) {
                                    return index to next.length
                                }
                                if (index == last) {
                                    break
                                }
                                index += step
                            }
                            asSequence = null
                        } else {
                            asSequence = null
                        }
                    } else {
                        // Runs the same scan as above for any CharSequence that is not a String,
                        // using the CharSequence form of regionMatches.
                        if (step > 0 && index <= last || step < 0 && last <= index) {
                            while (true) {
                                val iterator: Iterator<String> = list.iterator()
                                var next: String? = null
                                while (iterator.hasNext()) {
                                    val candidate: String = iterator.next()
                                    if (candidate.regionMatches(0, input, index, candidate.length, ignoreCase)) {
                                        next = candidate
                                        break
                                    }
                                }
                                if (next != null) {
                                    return index to next.length
                                }
                                if (index == last) {
                                    break
                                }
                                index += step
                            }
                            asSequence = null
                        } else {
                            asSequence = null
                        }
                    }
                }
                // Only the indexOf shortcut reaches here with a result, and it reports the matched
                // string's length.
                return if (asSequence == null) null else asSequence.first to asSequence.second.length
            }
        }
    }
}
