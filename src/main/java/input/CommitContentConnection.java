package input;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import payload.ContentPayload;
import receiver.ContentReceiver;

/**
 * Offers committed content to the receiver first, and falls back to the wrapped connection only
 * when the receiver returns false.
 */
public final class CommitContentConnection extends InputConnectionWrapper {
    public final ContentReceiver receiver;

    public CommitContentConnection(InputConnection inputConnection, ContentReceiver contentReceiver) {
        super(inputConnection, false);
        this.receiver = contentReceiver;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int i, Bundle bundle) {
        ContentPayload contentPayload;
        // InputContentInfo exists only from API 25, so older devices and a null info hand the
        // receiver a null payload.
        if (inputContentInfo == null || Build.VERSION.SDK_INT < 25) {
            contentPayload = null;
        } else {
            contentPayload = new ContentPayload(17, new ContentInfoWrapper(inputContentInfo));
        }
        if (this.receiver.onCommitContent(contentPayload, i, bundle)) {
            return true;
        }
        return super.commitContent(inputContentInfo, i, bundle);
    }
}
