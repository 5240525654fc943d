package app.display;

import app.viewrequest.FileImage;
import app.viewrequest.ImageModel;
import app.viewrequest.ResourceImage;

import image.lifecycle.AnimatedImageTracker;

/**
 * Sets the model's drawable on the target with no transition.
 */
public final class ImageSetAction implements DisplayAction {
    public final ImageModel model;
    public final AnimatedImageTracker target;

    public ImageSetAction(AnimatedImageTracker animatedImageTracker, ImageModel imageModel) {
        this.target = animatedImageTracker;
        this.model = imageModel;
    }

    @Override // app.display.DisplayAction
    public final void start() {
        ImageModel imageModel = this.model;
        // A ResourceImage supplies its stored drawable field, a FileImage goes through
        // getDrawable, and any other model is ignored.
        if (imageModel instanceof ResourceImage) {
            this.target.setDrawableAnimated(((ResourceImage) imageModel).drawable);
        } else if (imageModel instanceof FileImage) {
            this.target.setDrawableAnimated(imageModel.getDrawable());
        }
    }
}
