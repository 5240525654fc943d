/*
 * A function object that returns the current wall-clock time in milliseconds.
 */
package app.util2

internal object CurrentTimeMillis : () -> Long {
    override fun invoke(): Long = System.currentTimeMillis()
}
