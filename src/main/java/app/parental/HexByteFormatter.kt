/*
 * Formats one byte as two lowercase hex digits, for example 10 becomes "0a".
 */
package app.parental

object HexByteFormatter {

    val HEX_FORMATTER:
            (Byte) -> String = {

        "%02x".format(it)
    }
}
