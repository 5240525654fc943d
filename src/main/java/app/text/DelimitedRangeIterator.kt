/*
 * Walks a DelimitedSequence lazily and yields the index range of each piece between delimiter
 * matches, with the text after the last match as the final piece. hasNext and next share a small
 * state machine: the next range is computed once, cached, and cleared when next consumes it.
 */
package app.text

import java.util.NoSuchElementException

internal class DelimitedRangeIterator(private val source: DelimitedSequence) : Iterator<IntRange> {
    private var nextState: Int = -1 // -1 for unknown, 0 for done, 1 for continue
    private var nextItem: IntRange? = null
    private var currentStartIndex: Int = source.startIndex.coerceIn(0, source.input.length)
    private var nextSearchIndex: Int = currentStartIndex
    private var counter: Int = 0

    private fun calcNext() {
        if (nextSearchIndex < 0) {
            nextState = 0
            nextItem = null
        } else {
            // The counter only advances when a limit is set, so with limit 2 the second piece is
            // the whole remainder; the remainder is also taken once an empty match has pushed the
            // search past the end.
            if (source.limit > 0 && ++counter >= source.limit || nextSearchIndex > source.input.length) {
                nextItem = IntRange(currentStartIndex, source.input.lastIndex)
                nextSearchIndex = -1
            } else {
                val match = source.getNextMatch(source.input, nextSearchIndex)
                if (match == null) {
                    // With no further match the rest becomes the last range, so an empty input
                    // yields one empty range, 0..-1.
                    nextItem = IntRange(currentStartIndex, source.input.lastIndex)
                    nextSearchIndex = -1
                } else {
                    val (index, length) = match
                    nextItem = currentStartIndex until index
                    currentStartIndex = index + length
                    nextSearchIndex = currentStartIndex
                    // An empty match moves the search on by one character so it cannot repeat.
                    if (length == 0) nextSearchIndex++
                }
            }
            nextState = 1
        }
    }

    override fun hasNext(): Boolean {
        if (nextState == -1) calcNext()
        return nextState == 1
    }

    override fun next(): IntRange {
        if (nextState == -1) calcNext()
        // Once done, nextState stays 0, so hasNext stays false and every later call to next
        // throws.
        if (nextState == 0) throw NoSuchElementException()
        val result = nextItem as IntRange
        nextItem = null
        nextState = -1
        return result
    }
}
