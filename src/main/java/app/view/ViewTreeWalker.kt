/*
 * Walks a view hierarchy lazily; each nested ViewGroup gets a fresh walker whose sequence is
 * spliced in with yieldAll, so children are read from the live tree only as items are consumed.
 */
package app.view

import android.view.View
import android.view.ViewGroup
import kotlin.sequences.SequenceScope
import kotlin.sequences.sequence

/** Yields every descendant of [root] depth-first, each parent before its children. */
class ViewTreeWalker(private val root: ViewGroup) {

   fun sequence(): Sequence<View> = sequence {
      walk(root)
   }

   private suspend inline fun SequenceScope<View>.walk(group: ViewGroup) {
      for (i in 0 until group.childCount) {
         val child = group.getChildAt(i)
         yield(child)
         if (child is ViewGroup) {
            yieldAll(ViewTreeWalker(child).sequence())
         }
      }
   }
}
