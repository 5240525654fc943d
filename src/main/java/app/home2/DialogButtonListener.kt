package app.home2

import android.app.Dialog
import android.content.Intent
import android.view.View
import com.lorvorio.g3player.ui.home.HomeActivity
import com.lorvorio.playercore.ui.profile.ProfileSelectorActivity

/** "Trocar perfil" of the profile quick menu: closes the menu and opens the profile selector. */
class DialogButtonListener(private val dialog: Dialog, private val activity: HomeActivity, private val id: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        activity.startActivity(Intent(activity, ProfileSelectorActivity::class.java))
    }
}
