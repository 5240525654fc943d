/*
 * Item selection listener that clears the background of every child the AdapterView currently
 * holds, then tints only the newly selected view.
 */
package app.detail;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

public final class HighlightOnSelectListener implements AdapterView.OnItemSelectedListener {

  public HighlightOnSelectListener() {
  }

  @Override
  public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
    // A null parent leaves every background unchanged.
    if (adapterView == null) {
      return;
    }
    // Only children currently attached to the parent are reset. Views that have scrolled out are
    // not touched.
    for (int index = 0; index < adapterView.getChildCount(); index++) {
      adapterView.getChildAt(index).setBackgroundColor(Color.TRANSPARENT);
    }
    if (view != null) {
      // The colour has eight hex digits, so parseColor reads the first two as alpha and produces a
      // translucent tint.
      view.setBackgroundColor(Color.parseColor("#3034d399"));
    }
  }

  /**
   * Backgrounds are left as they are when nothing is selected.
   */
  @Override
  public final void onNothingSelected(AdapterView<?> adapterView) {
  }
}
