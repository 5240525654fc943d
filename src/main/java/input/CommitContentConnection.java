/*
 * Wraps an InputConnection so that rich content committed by a keyboard is offered first to an
 * OnCommitContentListener. Only when the listener declines does the content go to the wrapped
 * connection.
 */
package input;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

public final class CommitContentConnection extends InputConnectionWrapper {
    public final InputConnectionCompat.OnCommitContentListener receiver;

    public CommitContentConnection(InputConnection inputConnection, InputConnectionCompat.OnCommitContentListener contentReceiver) {
        super(inputConnection, false);
        this.receiver = contentReceiver;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int i, Bundle bundle) {
        InputContentInfoCompat contentPayload;
        // Below API 25, or when the platform passes null, the listener receives null rather than a
        // wrapped payload.
        if (inputContentInfo == null || Build.VERSION.SDK_INT < 25) {
            contentPayload = null;
        } else {
            contentPayload = InputContentInfoCompat.wrap(inputContentInfo);
        }
        // A true result means the content was handled, so the wrapped connection never sees
        // content the listener accepted.
        if (this.receiver.onCommitContent(contentPayload, i, bundle)) {
            return true;
        }
        return super.commitContent(inputContentInfo, i, bundle);
    }
}
