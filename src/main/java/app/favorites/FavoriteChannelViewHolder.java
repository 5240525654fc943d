/*
 * Holds the icon, name, type label and remove button of one favorite channel row. They are looked
 * up once from the row view so binding code can set them directly.
 */
package app.favorites;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvorio.g3player.R;


public final class FavoriteChannelViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameView;
    public final TextView typeView;
    public final ImageView iconView;
    public final ImageView removeButton;

    public FavoriteChannelViewHolder(View itemView) {
        super(itemView);
        // Each id must be present in the layout and must match the type it is cast to. A missing
        // view throws at the null check, so construction fails instead of leaving a null field.
        View viewFindViewById = itemView.findViewById(R.id.favChannelIcon);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
        this.iconView = (ImageView) viewFindViewById;
        View viewFindViewById2 = itemView.findViewById(R.id.favChannelName);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "findViewById(...)");
        this.nameView = (TextView) viewFindViewById2;
        View viewFindViewById3 = itemView.findViewById(R.id.favChannelType);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(viewFindViewById3, "findViewById(...)");
        this.typeView = (TextView) viewFindViewById3;
        View viewFindViewById4 = itemView.findViewById(R.id.btnRemoveFav);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(viewFindViewById4, "findViewById(...)");
        this.removeButton = (ImageView) viewFindViewById4;
    }
}
