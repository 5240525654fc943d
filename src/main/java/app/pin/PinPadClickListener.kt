package app.pin

import android.app.Dialog
import android.view.View
import android.widget.TextView
import app.base.BaseActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import util.CollectionUtils

/**
 * A single button on the PIN pad: appends [digit] to the shared [digits]
 * buffer (capped at 6) and re-renders [boxes]; once the buffer is full it
 * disables input ([busy]) and runs [onVerify] in the activity scope. Success
 * dismisses [dialog] and passes the result to [onSuccess]; failure shows the
 * error and resets the code.
 */
class PinPadClickListener(
    private val busy: Ref.BooleanRef,
    private val digits: StringBuilder,
    private val digit: Char,
    private val boxes: List<TextView>,
    private val inputView: TextView,
    private val statusView: TextView,
    private val activity: BaseActivity,
    private val onVerify: suspend (String) -> ActivationResult,
    private val dialog: Dialog,
    private val onSuccess: (Any?) -> Unit,
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Taps are ignored while a check runs or the buffer already holds 6 digits. All pad
        // buttons share busy and digits.
        if (busy.element || digits.length >= 6) {
            return
        }
        digits.append(digit)
        CollectionUtils.renderBoxes(boxes, digits)
        // Only the sixth digit starts verification.
        if (digits.length == 6 && !busy.element) {
            busy.element = true
            inputView.text = ""
            statusView.text = "Verificando..."
            activity.lifecycleScope.launch {
                // A thrown exception becomes an error result, using its message or a fallback
                // text.
                val verification = try {
                    onVerify(digits.toString())
                } catch (e: Exception) {
                    ActivationResult(error = (e.message) ?: "Falha de conexão")
                }
                // Busy is cleared before the outcome is handled, so the pad takes input again
                // after a failure.
                busy.element = false
                val error = verification.error
                if (error == null) {
                    dialog.dismiss()
                    onSuccess.invoke(verification.result)
                    return@launch
                }
                statusView.text = "Confira o código no outro aparelho e tente de novo"
                inputView.text = error
                // The buffer is emptied so the next attempt starts from zero digits.
                digits.clear()
                CollectionUtils.renderBoxes(boxes, digits)
            }
        }
    }
}
