/*
 * Immutable notification entry with value semantics. Two items are equal when title, message, time
 * and color all match, and hashCode is built from the same four fields.
 */
package app.home2;

import kotlin.jvm.internal.Intrinsics;

public final class NotifItem {

    public final String title;

    public final String message;

    public final String time;

    public final int color;

    public NotifItem(String title, String message, String time, int color) {
        // The three strings must be non-null; a null throws NullPointerException naming the
        // parameter, which lets hashCode and equals use them without further checks.
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(time, "time");
        this.title = title;
        this.message = message;
        this.time = time;
        this.color = color;
    }

    @Override
    public final String toString() {
        return "NotifItem(title=" + this.title + ", message=" + this.message + ", time=" + this.time + ", color=" + this.color + ")";
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier combination, and the arithmetic wraps on overflow. Example:
        // with strings "a", "b", "c" (hashes 97, 98, 99) and color 0, the result is
        // ((97*31+98)*31+99)*31 = 2986974.
        return (((((this.title.hashCode() * 31) + this.message.hashCode()) * 31) + this.time.hashCode()) * 31) + this.color;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NotifItem)) {
            return false;
        }
        NotifItem notifItem = (NotifItem) other;
        return Intrinsics.areEqual(this.title, notifItem.title) && Intrinsics.areEqual(this.message, notifItem.message) && Intrinsics.areEqual(this.time, notifItem.time) && this.color == notifItem.color;
    }
}
