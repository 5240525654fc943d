/*
 * Formats a byte as two lowercase hex digits; for example, -1 gives "ff".
 */
package activation.tasks

object HexByteFormatter {

    @JvmField
    val instance: (Byte) -> String = { value ->
        "%02x".format(value)
    }

}
