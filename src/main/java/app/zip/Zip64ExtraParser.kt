package app.zip

import java.io.IOException
import kotlin.jvm.internal.Ref
import okio.BufferedSource

/**
 * Zip64 extended information extra field (0x0001). Each size or offset whose regular value is the
 * 0xFFFFFFFF sentinel is read from the extra data.
 */
internal fun Zip64ExtraParser(
    seen: Ref.BooleanRef,
    length: Long,
    uncompressedSize: Ref.LongRef,
    source: BufferedSource,
    compressedSize: Ref.LongRef,
    localHeaderOffset: Ref.LongRef
): (Int, Long) -> Unit = { headerId: Int, dataSize: Long ->
    if (headerId == 0x0001) {
        // A second Zip64 field in one entry is rejected.
        if (seen.element) throw IOException("bad zip: zip64 extra repeated")
        seen.element = true
        // dataSize must cover at least length bytes before any of them are read.
        if (dataSize < length) throw IOException("bad zip: zip64 extra too short")
        // Fields appear in this fixed order, and only those whose regular value is the sentinel
        // are present. So the reads must stay in this order.
        uncompressedSize.element =
            if (uncompressedSize.element == 0xFFFFFFFFL) source.readLongLe() else uncompressedSize.element
        compressedSize.element =
            if (compressedSize.element == 0xFFFFFFFFL) source.readLongLe() else compressedSize.element
        localHeaderOffset.element =
            if (localHeaderOffset.element == 0xFFFFFFFFL) source.readLongLe() else localHeaderOffset.element
    }
}
