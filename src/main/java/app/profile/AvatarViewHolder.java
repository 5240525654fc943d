/*
 * Holds one RecyclerView item and looks up its avatar ImageView once, at construction, so binding
 * code can reuse the reference.
 */
package app.profile;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvorio.g3player.R;

import kotlin.jvm.internal.Intrinsics;

public final class AvatarViewHolder extends RecyclerView.ViewHolder {
    public final ImageView avatarImage;

    public AvatarViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.avatarImage);
        // The Kotlin intrinsic throws if the layout has no avatarImage view, rather than storing
        // null.
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.avatarImage = (ImageView) findViewById;
    }
}
