/*
 * Looks up a row's category name label and hide switch once, when the holder is built, so binding
 * code can reuse them.
 */
package app.parental;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.lorvorio.g3player.R;

public final class CategoryViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameView;
    public final Switch hideSwitch;

    public CategoryViewHolder(View view) {
        super(view);
        // A missing id throws at construction through the non-null check, and a view of another
        // type fails the cast.
        final View viewById = view.findViewById(R.id.catLockName);
        Intrinsics.checkNotNullExpressionValue(viewById, "findViewById(...)");
        this.nameView = (TextView)viewById;
        final View viewById2 = view.findViewById(R.id.switchHide);
        Intrinsics.checkNotNullExpressionValue(viewById2, "findViewById(...)");
        this.hideSwitch = (Switch)viewById2;
    }
}
