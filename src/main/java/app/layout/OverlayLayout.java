package app.layout;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.view.AiRepository;

public abstract class OverlayLayout extends ConstraintLayout implements AiRepository {

  public static final int DEFAULT_MODE = 0;

  /**
   * Calls the ConstraintLayout constructor with the given context and a null attribute set.
   */
  protected OverlayLayout(Context context) {
    super(context, null);
  }
}
