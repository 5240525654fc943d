/*
 * Shows the profile picker. Profiles are loaded through loadProfileSelector into a horizontal row
 * or a two-column grid, depending on AppFlags.active. Picking a profile makes it active in
 * AppHolder and stores its id. The root content view then zooms around the chosen avatar before
 * the follow-up action runs, and the selecting flag turns away repeat picks.
 */
package com.lorvorio.playercore.ui.profile

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.status.AppHolder
import app.base.BaseActivity
import com.lorvorio.g3player.R
import com.lorvorio.playercore.data.model.Profile
import app.core.ClickAction
import app.dispatch2.DispatchRunnable
import kotlinx.coroutines.launch
import app.prefs.AppFlags
import app.prefs.PreferencesProvider
import app.profile.loadProfileSelector
import app.profile.ProfileSpanSizeLookup

class ProfileSelectorActivity : BaseActivity() {

    lateinit var recyclerView: RecyclerView
    @JvmField val profiles = ArrayList<Profile>()
    var selecting = false

    /**
     * Reloads only on RESULT_OK. It passes new_profile_id, or -1 when the data or extra is
     * missing, which is the same value onCreate uses.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            val newId = data?.getIntExtra("new_profile_id", -1) ?: -1
            lifecycleScope.launch { loadProfileSelector(newId, this@ProfileSelectorActivity) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_selector)

        recyclerView = findViewById(R.id.profilesRecycler)
        recyclerView.layoutManager = if (AppFlags.active) {
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        } else {
            GridLayoutManager(this, 2).apply {
                spanSizeLookup = ProfileSpanSizeLookup(this@ProfileSelectorActivity)
            }
        }

        lifecycleScope.launch { loadProfileSelector(-1, this@ProfileSelectorActivity) }
    }

    fun selectProfile(profile: Profile) {
        // Nothing in this class resets the flag, so after the first pick, later calls return
        // immediately.
        if (selecting) return
        selecting = true

        AppHolder.get().setActiveProfile(profile)
        PreferencesProvider.getPreferences(this)
            .edit()
            .putInt("active_profile_id", profile.id)
            .apply()

        val content: View = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        // If the id is not in the list or its row is not bound, no avatar view is found and the
        // pivot keeps its earlier value.
        val selectedPos = profiles.indexOfFirst { it.id == profile.id }
        val holder = recyclerView.findViewHolderForAdapterPosition(selectedPos)
        val avatarArea = holder?.itemView?.findViewById<View>(R.id.avatarArea)
        if (avatarArea != null) {
            val contLoc    = IntArray(2).also { content.getLocationInWindow(it) }
            val avatarLoc  = IntArray(2).also { avatarArea.getLocationInWindow(it) }
            // The pivot is the avatar's centre in content coordinates. For example, with content
            // at window x 0 and an avatar at x 300 that is 120 wide, pivotX is 360.
            content.pivotX = (avatarLoc[0] - contLoc[0]) + avatarArea.width  / 2f
            content.pivotY = (avatarLoc[1] - contLoc[1]) + avatarArea.height / 2f
        }
        val act = ClickAction(11, this)
        // From API 26, if system animations are off, the action runs immediately and the zoom is
        // skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !ValueAnimator.areAnimatorsEnabled()) {
            act.invoke()
            return
        }

        content.animate().cancel()
        // Scales the view to 1.07 and fades it to 0.88 alpha over 260 ms on a hardware layer. The
        // action runs only after the animation ends.
        content.animate()
            .scaleX(1.07f).scaleY(1.07f).alpha(0.88f)
            .setDuration(260L)
            .setInterpolator(DecelerateInterpolator())
            .withLayer()
            .withEndAction(DispatchRunnable(22, this, act))
            .start()
    }
}
