package com.lorvorio.playercore.util

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * LLM vertical que centraliza o foco na lista (igual ao CenterFocusGridLayoutManager).
 */
class CenterFocusLinearLayoutManager(context: Context) : LinearLayoutManager(context) {

    /**
     * Gives no fallback view, so this layout manager never moves focus at the list edges.
     */
    override fun onFocusSearchFailed(focused: View, direction: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): View? {
        // não sugere nenhum item quando a busca de foco falha
        return null
    }

    override fun onRequestChildFocus(parent: RecyclerView, state: RecyclerView.State, child: View, focused: View?): Boolean {
        val parentHeight = parent.height
        // Returns false before any layout, so RecyclerView's default handling still runs.
        if (parentHeight == 0) return false

        val position = getPosition(child)
        if (position == RecyclerView.NO_POSITION) return false

        // centraliza usando a altura medida do item
        val childHeight = child.measuredHeight
        if (childHeight > 0) {
            // Unlike the grid, every focus change re-centres the item. Example: parent 1080 and
            // child 120 give an offset of 480.
            val centered = (parentHeight - childHeight) / 2
            val finalOffset = if (centered < 0) 0 else centered
            scrollToPositionWithOffset(position, finalOffset)
        }

        // Returning false also lets RecyclerView run its own scroll-into-view step afterwards.
        return false
    }
}
