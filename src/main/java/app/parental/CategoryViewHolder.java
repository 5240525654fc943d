package app.parental;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.x1_2;

import c9.b_2;

import com.lorvorio.g3player.R;

public final class CategoryViewHolder extends x1_2 {
    public final TextView nameView;
    public final Switch hideSwitch;

    /**
     * Views are looked up once. The layout must hold a TextView catLockName and a Switch
     * switchHide, or the casts fail.
     */
    public CategoryViewHolder(View view) {
        super(view);
        final View viewById = view.findViewById(R.id.catLockName);
        b_2.A("findViewById(...)", (Object)viewById);
        this.nameView = (TextView)viewById;
        final View viewById2 = view.findViewById(R.id.switchHide);
        b_2.A("findViewById(...)", (Object)viewById2);
        this.hideSwitch = (Switch)viewById2;
    }
}
