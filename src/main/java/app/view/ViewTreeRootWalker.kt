package app.view

import android.view.View
import android.view.ViewGroup
import kotlin.sequences.sequence

/** Yields [root] itself followed by all of its descendants. */
class ViewTreeRootWalker(private val root: View) {

   fun sequence(): Sequence<View> = sequence {
      yield(root)

      // A plain View yields only itself.
      if (root is ViewGroup) {
         yieldAll(ViewTreeWalker(root).sequence())
      }
   }
}
