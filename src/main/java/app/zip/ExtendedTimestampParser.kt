/*
 * Builds a per-field callback that, only for header 0x5455, reads a flag byte and then each
 * flagged time from source into the matching Ref; other header ids read nothing.
 */
package app.zip

import java.io.IOException
import kotlin.jvm.internal.Ref
import okio.BufferedSource

/** Extended timestamp extra field (0x5455). Times are stored in seconds and kept in milliseconds. */
internal fun ExtendedTimestampParser(
    source: BufferedSource,
    modifiedTime: Ref.ObjectRef<Long?>,
    accessTime: Ref.ObjectRef<Long?>,
    createTime: Ref.ObjectRef<Long?>
): (Int, Long) -> Unit = { headerId: Int, dataSize: Long ->
    if (headerId == 0x5455) {
        // This guarantees the flag byte exists before it is read below.
        if (dataSize < 1L) throw IOException("bad zip: extended timestamp extra too short")
        val flags = source.readByte().toInt()
        val hasModificationTime = (flags and 0x01) == 0x01
        val hasAccessTime = (flags and 0x02) == 0x02
        val hasCreationTime = (flags and 0x04) == 0x04
        // One byte of flags, then four bytes per present time.
        var expectedDataSize = 1L
        if (hasModificationTime) expectedDataSize += 4L
        if (hasAccessTime) expectedDataSize += 4L
        if (hasCreationTime) expectedDataSize += 4L
        // For flags 0x05 (modification and creation), 9 bytes are needed.
        if (dataSize < expectedDataSize) throw IOException("bad zip: extended timestamp extra too short")
        // The times are read in flag order, and readIntLe is signed, so 1000000 becomes 1000000000
        // ms.
        if (hasModificationTime) modifiedTime.element = source.readIntLe() * 1000L
        if (hasAccessTime) accessTime.element = source.readIntLe() * 1000L
        if (hasCreationTime) createTime.element = source.readIntLe() * 1000L
    }
}
