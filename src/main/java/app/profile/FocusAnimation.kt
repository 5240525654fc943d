/*
 * Runs one focus action on a profile row, chosen by mode: 0 and 1 click the edit or priority
 * button, 2 posts ProfileFocusRunnable with mode 1 on the row after 40 ms, and any other value
 * scales the row to 1.12 and lifts its avatar, both over 160 ms.
 */
package app.profile

import android.graphics.Color
import android.os.Build

internal class FocusAnimation(
    private val holder: ProfileViewHolder,
    private val mode: Int
) : Function0<Unit> {
    override fun invoke() {
        when (mode) {
            0 -> holder.editButton.performClick()
            1 -> holder.priorityButton.performClick()
            2 -> {
                holder.itemView.postDelayed(ProfileFocusRunnable(holder, 1), 40L)
            }
            else -> {
                holder.itemView.animate()
                    .scaleX(1.12f)
                    .scaleY(1.12f)
                    .setDuration(160L)
                    .start()
                holder.nameView.setTextColor(Color.parseColor("#FFFFFFFF"))

                // The outline shadow colour setters exist only from API 28, so older devices still
                // get the lift but with an untinted shadow.
                val isPostP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                if (isPostP) {
                    holder.avatarArea.outlineSpotShadowColor = Color.parseColor("#FF22D486")
                    holder.avatarArea.outlineAmbientShadowColor = Color.parseColor("#FF22D486")
                }

                holder.avatarArea.animate()
                    .translationZ(14.0f)
                    .setDuration(160L)
                    .start()
            }
        }
    }
}
