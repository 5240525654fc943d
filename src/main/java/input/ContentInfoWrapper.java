/*
 * Adapts a platform InputContentInfo to ContentInfoSource by forwarding each accessor to it. It
 * can wrap an existing object, cast from Object so that a wrong type throws ClassCastException. It
 * can also build a new InputContentInfo from a content URI, a description and a link URI.
 */
package input;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class ContentInfoWrapper implements ContentInfoSource {
    public final InputContentInfo info;

    public ContentInfoWrapper(Object obj) {
        this.info = (InputContentInfo) obj;
    }

    @Override
    public final ClipDescription getDescription() {
        return this.info.getDescription();
    }

    @Override
    public final Object getInfo() {
        return this.info;
    }

    @Override
    public final Uri getContentUri() {
        return this.info.getContentUri();
    }

    @Override
    public final void requestPermission() {
        this.info.requestPermission();
    }

    @Override
    public final Uri getLinkUri() {
        return this.info.getLinkUri();
    }

    public ContentInfoWrapper(Uri uri, ClipDescription clipDescription, Uri linkUri) {
        this.info = new InputContentInfo(uri, clipDescription, linkUri);
    }
}
