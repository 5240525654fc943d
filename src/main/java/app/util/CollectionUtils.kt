/*
 * Builds a six-digit code dialog entirely in code, with no layout file. showCodeDialog stacks a
 * title, a status line, six digit boxes, an error line and a keypad in one vertical layout. Each
 * digit key gets a PinPadClickListener that shares the busy flag, the typed digits, the boxes and
 * the verify and success callbacks. The delete key edits the same digit buffer directly. The
 * dialog is already showing when it is returned.
 */
package app.util

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import app.base.BaseActivity
import app.pin.LoadCodeCoroutine
import app.pin.PinPadClickListener
import com.lorvorio.g3player.R
import kotlin.jvm.internal.Ref

object CollectionUtils {

    /**
     * Diálogo de código de 6 números com teclado numérico: ao sexto dígito o código vai para
     * [loadCode]; um código aceito fecha o diálogo e roda [action].
     */
    fun showCodeDialog(
        ctx: BaseActivity,
        titulo: String,
        mensagem: String,
        loadCode: LoadCodeCoroutine,
        action: (Any?) -> Any?,
    ): Dialog {
        val dialog = Dialog(ctx)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Sizes below are written in dp and multiplied by density, so a 40 dp box is 120 px on a
        // density-3 screen.
        val density = ctx.resources.displayMetrics.density
        // Every label, box and key comes from this helper: centred text whose colour is parsed
        // from an #AARRGGBB string.
        fun text(value: String, size: Float, color: String) = TextView(ctx).apply {
            text = value
            textSize = size
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor(color))
        }
        val root = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            val pad = (20 * density).toInt()
            setPadding(pad, pad, pad, pad)
            setBackgroundResource(R.drawable.btn_server_select_bg)
        }
        root.addView(text(titulo, 20f, "#FFFFFFFF"))
        val statusView = text(mensagem, 14f, "#FFCBD5E1")
        root.addView(statusView)
        val boxRow = LinearLayout(ctx).apply { gravity = Gravity.CENTER }
        // Exactly six boxes, one per code digit. They start empty and are redrawn from digits
        // after each edit.
        val boxes = List(6) {
            text("", 22f, "#FFFFFFFF").also { box ->
                box.setBackgroundResource(R.drawable.btn_default_bg)
                boxRow.addView(box, LinearLayout.LayoutParams((40 * density).toInt(), (48 * density).toInt()).apply {
                    setMargins((3 * density).toInt(), 0, (3 * density).toInt(), 0)
                })
            }
        }
        root.addView(boxRow)
        val inputView = text("", 14f, "#FFF87171")
        root.addView(inputView)

        // busy and digits are shared by all the keys. The delete key does nothing while busy is
        // set or when no digit has been typed.
        val busy = Ref.BooleanRef()
        val digits = StringBuilder()
        // These lambdas adapt loadCode and action to the function types PinPadClickListener takes.
        // onSuccess drops whatever action returns.
        val onVerify: suspend (String) -> app.pin.ActivationResult = { loadCode.execute(it) }
        val onSuccess: (Any?) -> Unit = { action(it) }
        // A new row starts at indexes 0, 3, 6 and 9 of the key string, so the keypad reads 123,
        // 456, 789 and then 0 with Apagar.
        var row: LinearLayout? = null
        "1234567890<".forEachIndexed { i, c ->
            if (i % 3 == 0) row = LinearLayout(ctx).apply { gravity = Gravity.CENTER }.also { root.addView(it) }
            val key = text(if (c == '<') "Apagar" else c.toString(), 20f, "#FFFFFFFF")
            key.isFocusable = true
            key.setBackgroundResource(R.drawable.btn_default_bg)
            if (c == '<') {
                key.setOnClickListener {
                    if (!busy.element && digits.isNotEmpty()) {
                        digits.deleteCharAt(digits.length - 1)
                        util.CollectionUtils.renderBoxes(boxes, digits)
                    }
                }
            } else {
                key.setOnClickListener(
                    PinPadClickListener(busy, digits, c, boxes, inputView, statusView, ctx, onVerify, dialog, onSuccess)
                )
            }
            // row is never null here, because the first character, at index 0, always creates it.
            row!!.addView(key, LinearLayout.LayoutParams((64 * density).toInt(), (48 * density).toInt()).apply {
                setMargins((3 * density).toInt(), (3 * density).toInt(), (3 * density).toInt(), (3 * density).toInt())
            })
        }
        dialog.setContentView(root)
        // The transparent window background lets the root's own drawable show as the dialog's
        // frame. WRAP_CONTENT sizes the window to the keypad rather than to the screen.
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        dialog.show()
        return dialog
    }
}
