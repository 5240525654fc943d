package util

import android.widget.TextView

object CollectionUtils {

    /** Um dígito por caixa; as caixas além do que foi digitado ficam vazias. */
    @JvmStatic
    fun renderBoxes(boxes: List<TextView>, digits: CharSequence) {
        boxes.forEachIndexed { i, box ->
            box.text = if (i < digits.length) digits[i].toString() else ""
            box.isActivated = i < digits.length
        }
    }
}
