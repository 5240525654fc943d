package app.home2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Row of the notifications panel; its views are looked up when bound. */
public final class NotificationHolder extends RecyclerView.ViewHolder {
    public NotificationHolder(View view) {
        super(view);
    }
}
