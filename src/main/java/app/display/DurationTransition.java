package app.display;

import app.viewrequest.FileImage;
import app.viewrequest.ImageModel;
import app.viewrequest.ResourceImage;

import drawable.Transition;

import image.lifecycle.AnimatedImageTracker;
import image.lifecycle.ImageViewTarget;

/**
 * Replaces the target's current drawable with the model's drawable through a timed transition.
 */
public final class DurationTransition implements DisplayAction {
    public final boolean crossFade;
    public final int durationMillis;
    public final ImageModel model;
    public final AnimatedImageTracker target;

    public DurationTransition(AnimatedImageTracker animatedImageTracker, ImageModel imageModel, int durationMillis, boolean crossFade) {
        this.target = animatedImageTracker;
        this.model = imageModel;
        this.durationMillis = durationMillis;
        this.crossFade = crossFade;
        // A zero or negative duration is rejected here, so start never sees one.
        if (durationMillis <= 0) {
            throw new IllegalArgumentException("durationMillis must be > 0.".toString());
        }
    }

    @Override // app.display.DisplayAction
    public final void start() {
        // Only an animated ResourceImage passes false for the flag after the duration; every other
        // model passes true.
        Transition transition = new Transition(((ImageViewTarget) this.target).view.getDrawable(), this.model.getDrawable(), this.model.getOptions().scale, this.durationMillis, !(this.model instanceof ResourceImage) || !((ResourceImage) this.model).animated, this.crossFade);
        // Models that are neither ResourceImage nor FileImage leave the target unchanged.
        if (this.model instanceof ResourceImage) {
            this.target.setDrawableAnimated(transition);
        } else if (this.model instanceof FileImage) {
            this.target.setDrawableAnimated(transition);
        }
    }
}
