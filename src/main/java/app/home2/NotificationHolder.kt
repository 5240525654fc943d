package app.home2

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Row of the notifications panel (item_notification); ServerListAdapter binds it. */
class NotificationHolder(view: View) : RecyclerView.ViewHolder(view)
