package app.base

import android.app.Activity
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's screens: an AppCompatActivity with the short messages its helpers show.
 */
open class BaseActivity : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun showToast(activity: Activity, msg: String) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
        }

        @JvmStatic
        fun showMessage(activity: Activity, msg: String) {
            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show()
        }
    }
}

fun Activity.showMessage(msg: String) = BaseActivity.showMessage(this, msg)
