/*
 * Keeps a 2:3 poster shape: CardView measures its width normally, then this measures again using
 * that width and a height one and a half times it.
 */
package com.lorvorio.playercore.ui.home

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView
import com.lorvorio.g3player.R
import kotlin.math.roundToInt

class PosterCardView(context: Context, attrs: AttributeSet?) :
    CardView(context, attrs, R.attr.cardViewStyle) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val w = measuredWidth
        // Height is 1.5 times the measured width
        val h = (w * 1.5f).roundToInt()
        // The second pass fixes both sizes as EXACTLY so children lay out at the final size. For
        // example, a width of 200 px gives a height of 300 px.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
        )
    }
}
