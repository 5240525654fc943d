/*
 * Runnable that moves input focus to the stored text view when it runs. Each mode makes the same
 * requestFocus call.
 */
package app.detail;

import android.view.View;
import android.widget.TextView;

public final class FocusRequester implements Runnable {

  public final int mode;
  public final TextView view;

  public FocusRequester(TextView view, int mode) {
    this.mode = mode;
    this.view = view;
  }

  @Override
  public final void run() {
    switch (mode) {
      case 0: {
        final View anchor = view;
        anchor.requestFocus();
        return;
      }
      default: {
        final View anchor = view;
        anchor.requestFocus();
        return;
      }
    }
  }
}
