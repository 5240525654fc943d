/*
 * Shows search results as one flat list that mixes header rows and channel rows, choosing each
 * row's layout by its item type. The class does not announce changes to items, so callers must
 * notify the adapter after filling the list. A clicked channel row reports its Channel through
 * itemClickListener.
 */
package app.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorvorio.g3player.R
import com.lorvorio.playercore.data.model.Channel

class SearchResultsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = ArrayList<ListItem>()
    var itemClickListener: ((Channel) -> Unit)? = null

    override fun getItemViewType(position: Int): Int {
        // View type 0 marks a header and every other item gets 1. onCreateViewHolder and the casts
        // in onBindViewHolder depend on this pairing.
        return if (items[position] is HeaderItem) 0 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 0) {
            val view = inflater.inflate(R.layout.item_search_header, parent, false)
            HeaderViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_search_result, parent, false)
            ResultViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is HeaderItem -> (holder as HeaderViewHolder).bind(item.label)
            is ResultItem -> {
                val rh = holder as ResultViewHolder
                // The listener is read at bind time, so replacing itemClickListener only affects
                // rows bound afterwards.
                val listener = itemClickListener
                rh.bind(item.channel)
                rh.itemView.setOnClickListener { listener?.invoke(item.channel) }
            }
        }
    }

    override fun getItemCount() = items.size
}
