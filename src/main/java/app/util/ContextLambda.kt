/*
 * Maps any Context to an empty list and ignores the context.
 */
package app.util

import android.content.Context

object ContextLambda : (Context) -> List<Nothing> {
    override fun invoke(context: Context) = emptyList<Nothing>()
}
