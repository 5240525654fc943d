/*
 * Hands a finished image-load result to an animated image tracker in one step, with no crossfade,
 * when the image library calls transition. The constructor only stores the tracker and the result
 * and checks neither of them.
 */
package app.display;

import coil.request.ErrorResult;
import coil.request.ImageResult;
import coil.request.SuccessResult;
import coil.transition.Transition;

import image.lifecycle.AnimatedImageTracker;

public final class ImageSetAction implements Transition {
    public final ImageResult model;
    public final AnimatedImageTracker target;

    public ImageSetAction(AnimatedImageTracker animatedImageTracker, ImageResult imageModel) {
        this.target = animatedImageTracker;
        this.model = imageModel;
    }

    @Override // coil.transition.Transition
    public final void transition() {
        // The result is read once into a local, so the type tests and the casts below all work on
        // the same value.
        ImageResult imageModel = this.model;
        // A SuccessResult supplies its stored drawable field, an ErrorResult goes through
        // getDrawable, and any other model is ignored.
        if (imageModel instanceof SuccessResult) {
            this.target.setDrawableAnimated(((SuccessResult) imageModel).getDrawable());
        } else if (imageModel instanceof ErrorResult) {
            this.target.setDrawableAnimated(imageModel.getDrawable());
        }
    }
}
