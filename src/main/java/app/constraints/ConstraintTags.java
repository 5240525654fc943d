package app.constraints;

import androidx.work.Logger;

/**
 * Holds no state, only the tag.
 */
public abstract class ConstraintTags {

    // log tag of the constraint tracking worker
    public static final String TAG = Logger.tagWithPrefix("ConstraintTrkngWrkr");
}
