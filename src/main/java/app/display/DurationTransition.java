package app.display;

import coil.request.ErrorResult;
import coil.request.ImageResult;
import coil.request.SuccessResult;
import coil.transition.Transition;

import coil.drawable.CrossfadeDrawable;

import image.lifecycle.AnimatedImageTracker;
import image.lifecycle.ImageViewTarget;

/**
 * Replaces the target's current drawable with the model's drawable through a timed transition.
 */
public final class DurationTransition implements Transition {
    public final boolean crossFade;
    public final int durationMillis;
    public final ImageResult model;
    public final AnimatedImageTracker target;

    public DurationTransition(AnimatedImageTracker animatedImageTracker, ImageResult imageModel, int durationMillis, boolean crossFade) {
        this.target = animatedImageTracker;
        this.model = imageModel;
        this.durationMillis = durationMillis;
        this.crossFade = crossFade;
        // A zero or negative duration is rejected here, so transition never sees one.
        if (durationMillis <= 0) {
            throw new IllegalArgumentException("durationMillis must be > 0.".toString());
        }
    }

    @Override // coil.transition.Transition
    public final void transition() {
        // Only a SuccessResult whose placeholder came from the memory cache skips the fade of the
        // start drawable; every other result fades it.
        CrossfadeDrawable transition = new CrossfadeDrawable(((ImageViewTarget) this.target).imageView.getDrawable(), this.model.getDrawable(), this.model.getRequest().getScale(), this.durationMillis, !(this.model instanceof SuccessResult) || !((SuccessResult) this.model).isPlaceholderCached(), this.crossFade);
        // Models that are neither SuccessResult nor ErrorResult leave the target unchanged.
        if (this.model instanceof SuccessResult) {
            this.target.setDrawableAnimated(transition);
        } else if (this.model instanceof ErrorResult) {
            this.target.setDrawableAnimated(transition);
        }
    }
}
