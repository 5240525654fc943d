/*
 * Value type that pairs a content URI with a flag saying whether changes beneath it also count.
 * Equality and hashing use both fields.
 */
package app.work

import android.net.Uri

class ContentUriTrigger(
    val uri: Uri,
    val triggerForDescendants: Boolean
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as ContentUriTrigger
        if (uri != other.uri) return false
        return triggerForDescendants == other.triggerForDescendants
    }

    override fun hashCode(): Int {
        var result = uri.hashCode()
        // 1231 and 1237 are the values Java's Boolean.hashCode gives for true and false.
        result = 31 * result + if (triggerForDescendants) 1231 else 1237
        return result
    }
}
