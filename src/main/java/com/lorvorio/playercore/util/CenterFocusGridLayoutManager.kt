package com.lorvorio.playercore.util

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Grid que mantém o foco centralizado na vertical e, quando a busca de foco
 * para cima/baixo falha, rola até o item da linha vizinha.
 */
class CenterFocusGridLayoutManager(
    context: Context,
    spanCount: Int
) : GridLayoutManager(context, spanCount) {

    /**
     * When up or down focus search finds no view, this scrolls one row and then focuses the item
     * exactly one span away, so focus stays in the same column. Other directions, and moves past
     * the first or last row, return null.
     */
    override fun onFocusSearchFailed(focused: View, direction: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): View? {
        val focusedPosition = getPosition(focused)
        if (focusedPosition == -1) return null

        val targetPosition = when (direction) {
            // Só segue para um índice que existe na grade.
            View.FOCUS_DOWN -> {
                // Example: spanCount 4 at position 6 gives 10 going down and 2 going up.
                val target = focusedPosition + spanCount
                if (target < itemCount) target else return null
            }
            View.FOCUS_UP -> {
                val target = focusedPosition - spanCount
                if (target >= 0) target else return null
            }
            else -> return null
        }

        scrollToPosition(targetPosition)

        // Reaplica o foco depois que o scroll for processado.
        val rv = focused.parent as? RecyclerView
        // The request is posted so it runs after the scroll's layout pass. Before that pass the
        // target view may not be attached yet, and findViewByPosition would return null.
        rv?.post {
            findViewByPosition(targetPosition)?.requestFocus()
        }

        // Returning the current view keeps focus in place until the posted request moves it.
        return focused
    }

    override fun onRequestChildFocus(parent: RecyclerView, state: RecyclerView.State, child: View, focused: View?): Boolean {
        val parentHeight = parent.height
        if (parentHeight > 0) {
            val childHeight = child.measuredHeight
            if (childHeight > 0) {
                // Example: parent 1000 and child 200 give a top of 400, and the list scrolls only
                // if child.top is more than 100 away from it. A child taller than the parent is
                // aligned to 0.
                val centeredTop = (parentHeight - childHeight) / 2
                val childTop = centeredTop.coerceAtLeast(0)
                val delta = kotlin.math.abs(child.top - childTop)
                if (delta > childHeight / 2) {
                    val pos = getPosition(child)
                    if (pos != RecyclerView.NO_POSITION) {
                        scrollToPositionWithOffset(pos, childTop)
                    }
                }
            }
        }
        return super.onRequestChildFocus(parent, state, child, focused)
    }
}
