/*
 * Checks a PIN typed on the parental-control screen and, on a match, opens the category-lock
 * screen for one content type. The typed PIN is hashed before it is compared, so the caller must
 * pass expectedPin already hashed with hashPin.
 */
package app.parental

import android.content.Intent
import android.widget.Toast
import com.lorvorio.playercore.ui.parental.CategoryLockActivity
import com.lorvorio.playercore.ui.parental.ParentalControlActivity

class PinEntryHandler(
    private val activity: ParentalControlActivity,
    private val expectedPin: String,
    private val type: String,
    private val typeName: String
) : (String) -> Unit {

    override operator fun invoke(enteredPin: String) {

        val hashedInput =
            ParentalControlActivity.hashPin(enteredPin)

        val isEntryPin =
            hashedInput == expectedPin

        if (isEntryPin) {

            val intent = Intent(
                activity,
                CategoryLockActivity::class.java
            )

            intent.putExtra(
                "type",
                type
            )

            intent.putExtra(
                "typeName",
                typeName
            )

            // Server address, user and password are read from the activity's preferences at the
            // moment of entry. A missing or null value is sent as an empty string, and
            // loadCategories passes it on unchanged.
            intent.putExtra(
                "serverDns",
                activity.getPrefs()
                    .getString(
                        "server_dns",
                        ""
                    ) ?: ""
            )

            intent.putExtra(
                "serverUser",
                activity.getPrefs()
                    .getString(
                        "server_user",
                        ""
                    ) ?: ""
            )

            intent.putExtra(
                "serverPass",
                activity.getPrefs()
                    .getString(
                        "server_pass",
                        ""
                    ) ?: ""
            )

            activity.startActivity(intent)

        } else {

            // A wrong PIN only shows a short toast, and this handler does not reopen the dialog.
            Toast.makeText(
                activity,
                "PIN incorreto.",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
