/*
 * Forwards a clicked position, unless it is RecyclerView.NO_POSITION, to the adapter's onSelect
 * with the item at that position; both eventKind branches make the same call.
 */
package app.home

import androidx.recyclerview.widget.RecyclerView

class ItemClickHandler(
    private val adapter: CardChannelAdapter,
    private val eventKind: Int
) : (Int) -> Unit {
    override fun invoke(pos: Int) {
        if (eventKind != 0) {
            if (pos != RecyclerView.NO_POSITION) {
                adapter.onSelect?.invoke(pos, adapter.currentList[pos])
            }
        } else {
            if (pos != RecyclerView.NO_POSITION) {
                adapter.onSelect?.invoke(pos, adapter.currentList[pos])
            }
        }
    }
}
