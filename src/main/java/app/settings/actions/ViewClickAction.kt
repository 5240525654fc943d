package app.settings.actions

import android.view.View
import kotlin.jvm.internal.Lambda

/**
 * Acao que dispara o clique da View capturada.
 */
class ViewClickAction(
    private val target: View,
    /** Todos os modos chamam performClick(). */
    private val mode: Int
) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        when (mode) {
            0 -> target.performClick()
            else -> {
                target.performClick()
            }
        }
        // The Boolean from performClick is dropped, so callers always get Unit.
        return Unit
    }
}
