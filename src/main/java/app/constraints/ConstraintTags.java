package app.constraints;

import app.work.r_2;

/**
 * Holds no state, only the tag.
 */
public abstract class ConstraintTags {

    // log tag of the constraint tracking worker
    public static final String TAG = r_2.f("ConstraintTrkngWrkr");
}
