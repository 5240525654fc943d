package app.speedtest

import android.view.View
import com.lorvorio.playercore.ui.speed.SpeedTestActivity

// kind 0 closes the screen; any other kind reruns the test.
class ActivityClickListener(private val activity: SpeedTestActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> activity.finish()
            else -> activity.startTest()
        }
    }
}
