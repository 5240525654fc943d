/*
 * Routes clicks on home screen controls to an action picked by the integer id fixed at
 * construction, so one listener class serves many buttons. Most ids forward straight to
 * HomeActivity methods. A few build UI in place: the favourite toggle with its adult-content
 * prompt, the EPG dialog, the profile quick menu, the notification panel and the sort dialog.
 * Favourite toggling, EPG loading and notification loading are launched in the activity's
 * lifecycleScope, so they are cancelled with the activity.
 */
package app.home2

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorvorio.g3player.R
import com.lorvorio.g3player.ui.home.HomeActivity

import androidx.lifecycle.lifecycleScope
import app.prefs.PreferencesProvider
import app.status.AppHolder
import coil.imageLoader
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation

import kotlinx.coroutines.launch

import java.text.SimpleDateFormat
import java.util.Locale

class HomeMenuClickListener(
    private val activity: HomeActivity,
    private val actionId: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Ids 0 to 15 have their own branches; any other value, including a negative one, falls to
        // else and opens the series section.
        when (actionId) {

            0 -> {
                // With no channel selected the click does nothing and shows no message.
                val channel = activity.currentChannel ?: return
                // A channel counts as restricted when its category id is in the activity's
                // restricted set; favourite status is keyed on stream id.
                val isAdult = channel.categoryId in activity.restrictedCategoryIds
                val alreadyFav = channel.streamId in activity.favoriteChannelIds
                // Only the add path for a restricted channel prompts. A channel that is already a
                // favorite, or any unrestricted channel, goes straight to the favourite toggle.
                if (isAdult && !alreadyFav) {
                    // Confirm launches the same toggle task as the else branch. Cancel has a null
                    // listener, so it only closes the dialog and leaves favourites unchanged.
                    AlertDialog.Builder(
                        activity,
                        R.style.DarkAlertDialog
                    )
                        .setTitle(" Conteúdo Adulto +18")
                        .setMessage(
                            "\"${channel.name}\" é um canal de conteúdo adulto (+18).\n\n" +
                                    "Ao adicionar aos favoritos, este canal ficará visível na lista de " +
                                    "favoritos sem necessidade de senha.\n\n" +
                                    "Deseja confirmar?"
                        )
                        .setPositiveButton(
                            "Confirmar",
                            { _, _ -> activity.lifecycleScope.launch { ToggleFavoriteTask(activity, channel).run() } }
                        )
                        .setNegativeButton("Cancelar", null)
                        .show()
                } else {
                    activity.lifecycleScope.launch {
                        ToggleFavoriteTask(activity, channel).run()
                    }
                }
            }

            // Does nothing when no channel is selected; id 7 below does the same thing.
            1 -> activity.currentChannel?.let { activity.enterFullscreen(it) }


            2 -> {
                // Unlike id 0, a missing channel here is reported with a toast before returning,
                // so no dialog is built.
                val channel = activity.currentChannel ?: run {
                    Toast.makeText(
                        activity,
                        "Nenhum canal selecionado",
                        Toast.LENGTH_SHORT
                    ).show(); return
                }
                val epgDialog = Dialog(activity)
                epgDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                val epgView = activity.layoutInflater.inflate(R.layout.dialog_epg, null)
                epgDialog.setContentView(epgView)
                epgDialog.window?.let {
                    it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    // The dialog takes 65% of screen width and 80% of screen height, truncated to
                    // whole pixels; a 1920x1080 display gives 1248x864.
                    val w = (activity.resources.displayMetrics.widthPixels * 0.65).toInt()
                    val h = (activity.resources.displayMetrics.heightPixels * 0.80).toInt()
                    it.setLayout(w, h)
                    it.setDimAmount(0.45f)
                }
                epgView.findViewById<TextView>(R.id.epgDialogTitle).text = channel.name
                val epgList = epgView.findViewById<RecyclerView>(R.id.epgDialogList)
                val epgEmpty = epgView.findViewById<TextView>(R.id.epgDialogEmpty)
                val epgLoading = epgView.findViewById<ProgressBar>(R.id.epgDialogLoading)
                epgList.layoutManager = LinearLayoutManager(activity)
                epgList.isFocusable = true
                // The list only takes focus itself when none of its rows want it, so D-pad focus
                // lands on programme rows.
                epgList.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
                // One 24-hour formatter is shared by the cached render and the load job, so both
                // show times the same way.
                val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
                // Cached programs are shown at once. With an empty cache only the spinner shows.
                // In both cases epgLoadJob runs afterwards to fill the list.
                if (activity.epgPrograms.isNotEmpty()) {
                    HomeActivity.showEpgList(
                        epgLoading,
                        epgEmpty,
                        epgList,
                        activity,
                        timeFormat,
                        activity.epgPrograms
                    )
                } else {
                    // The spinner is shown and both the list and the empty message are hidden, so
                    // the empty message does not appear while loading is pending.
                    epgLoading?.visibility = View.VISIBLE
                    epgEmpty.visibility = View.GONE
                    epgList.visibility = View.GONE
                }
                // The job is handed the same state views and formatter, so its results land in
                // this dialog.
                activity.lifecycleScope.launch {
                    epgLoadJob(
                        activity,
                        channel,
                        epgEmpty,
                        epgLoading,
                        epgList,
                        timeFormat
                    )
                }
                val btnClose = epgView.findViewById<TextView>(R.id.btnEpgClose)
                // Focus is requested on the close button before show, so it is the starting point
                // for remote navigation.
                btnClose.requestFocus()
                btnClose.setOnClickListener(DialogDismissListener(epgDialog, 2))
                btnClose.setOnKeyListener(ConfirmKeyListener(1, epgDialog))
                epgDialog.show()
            }


            // Ids 3 to 5 select a section by a fixed key; ids 14, 15 and else below open sections
            // with the same keys.
            3 -> activity.selectSection("live")
            4 -> activity.selectSection("movie")
            5 -> activity.selectSection("series")
            6 -> activity.showMenu()


            7 -> activity.currentChannel?.let { activity.enterFullscreen(it) }
            8 -> activity.exitFullscreen()


            9 -> activity.hideNotifications()
            10 -> activity.hideNotifications()


            11 -> {
                // Profile quick menu anchored to the top end of the screen
                val profile = AppHolder.current().profile
                val menuView = activity.layoutInflater.inflate(R.layout.dialog_profile_quick, null)
                val menuDlg = Dialog(activity)
                menuDlg.requestWindowFeature(Window.FEATURE_NO_TITLE)
                menuDlg.setContentView(menuView)
                menuDlg.window?.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))
                menuDlg.window?.setGravity(Gravity.END or Gravity.TOP)
                // With END|TOP gravity, x and y are pixel offsets from the end and top edges;
                // assigning the attributes back is what makes the window apply them.
                menuDlg.window?.attributes = menuDlg.window?.attributes?.apply {
                    x = 16; y = 72
                }

                val avatarView = menuView.findViewById<android.widget.ImageView>(R.id.quickMenuAvatar)
                // An avatar is fetched only for a known profile with a non-empty URL. The tint is
                // cleared so the photo keeps its own colours, and the default profile icon stands
                // in while it loads.
                if (profile != null && profile.avatarUrl.isNotEmpty()) {

                    val avatarUrl = profile.avatarUrl
                    avatarView.setImageTintList(null)
                    avatarView.context.imageLoader.enqueue(
                        ImageRequest.Builder(avatarView.context)
                            .data(avatarUrl).target(avatarView).transformations(RoundedCornersTransformation(8f)).placeholder(R.drawable.ic_profile_default).build()
                    )
                }
                menuView.findViewById<TextView>(R.id.quickMenuName).text =
                    profile?.name ?: activity.getString(R.string.profile_switch)

                val switchProfileBtn = menuView.findViewById<View>(R.id.quickMenuSwitch)
                switchProfileBtn.setOnClickListener(DialogButtonListener(
                    menuDlg,
                    activity,
                    3
                ))
                HomeActivity.consumeKeyEvents(switchProfileBtn)
                // Focus is posted, so it is requested on a later pass of the view's message queue,
                // after show() below has run.
                switchProfileBtn.post { switchProfileBtn.requestFocus() }

                menuDlg.show()
            }


            12 -> {
                // Any running panel animation is cancelled first, so it cannot keep moving the
                // panel against the opening slide.
                activity.notificationPanel.animate().cancel()
                activity.notificationPanel.visibility = View.VISIBLE
                activity.notificationsOpen = true
                activity.notificationOverlay.visibility = View.VISIBLE
                activity.notificationOverlay.alpha = 0f
                activity.notificationOverlay.animate().alpha(1f).setDuration(200).start()
                // The panel slides to translationX 0 over 300 ms while the overlay fades in over
                // 200 ms; HomeActionTask with id 10 runs once the slide ends.
                activity.notificationPanel.animate()
                    .translationX(0f)
                    .setDuration(300)
                    .setInterpolator(AccelerateDecelerateInterpolator())
                    .withEndAction(HomeActionTask(
                        activity,
                        10
                    )).start()
                val prefs = PreferencesProvider.Preferences.get(activity)
                val notifs = mutableListOf<NotifItem>()


                // Only a non-empty expiry date is checked, and a notice is added only within 7
                // days of it or after it has passed.
                activity.expiryDate?.let { expiry ->
                    if (expiry.isNotEmpty()) {
                        val days = HomeActivity.daysUntil(expiry)
                        if (days <= 7) {
                            // Example: days = -3 gives the expired title with 3 days in the body,
                            // in red; days = 0 gives the due-today text, also red; days = 5 gives
                            // the expiring text in amber; days = 8 adds nothing.
                            val title = if (days < 0) "Assinatura vencida" else "Assinatura expirando"
                            val body = when {
                                days < 0 -> "Sua assinatura venceu há ${-days} dia(s). Renove para continuar."
                                days == 0 -> "Sua assinatura vence hoje. Renove para continuar."
                                else -> "Sua assinatura expira em $days dia(s). Renove para continuar."
                            }
                            // Red covers one day left, due today and any past date; 2 to 7 days
                            // left use amber.
                            val color = if (days <= 1) Color.parseColor("#f43f5e") else Color.parseColor("#fbbf24")
                            notifs.add(NotifItem(title, body, "Hoje", color))
                        }
                    }
                }
                // The local list is shown at once, before the loader runs; the same mutable list
                // is then handed to NotificationsLoader.
                HomeActivity.updateNotifications(notifs, activity, emptyList())
                activity.lifecycleScope.launch {
                    NotificationsLoader.execute(
                        activity,
                        prefs,
                        notifs
                    )
                }
                // Opening the panel hides the unread badge straight away, without waiting for the
                // loader.
                activity.notificationBadge.visibility = View.GONE
            }


            13 -> {
                // Sort/filter dialog
                val dlg = Dialog(activity)
                dlg.requestWindowFeature(Window.FEATURE_NO_TITLE)
                val dialogView = activity.layoutInflater.inflate(R.layout.dialog_sort_filter, null)
                dlg.setContentView(dialogView)
                // The dialog wraps its content and sits centred, with a stronger dim than the EPG
                // dialog.
                dlg.window?.let {
                    it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    it.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    it.setGravity(Gravity.CENTER)
                    it.setDimAmount(0.6f)
                }

                // Maps each option row's view id to its sort mode; checkMap below holds the
                // reverse link from mode to check-mark view for the same seven modes.
                val optionIds = listOf(
                    R.id.sortOptionDefault to SortMode.DEFAULT,
                    R.id.sortOptionRatingDesc to SortMode.RATING_DESC,
                    R.id.sortOptionRatingAsc to SortMode.RATING_ASC,
                    R.id.sortOptionYearDesc to SortMode.YEAR_DESC,
                    R.id.sortOptionYearAsc to SortMode.YEAR_ASC,
                    R.id.sortOptionNameAsc to SortMode.NAME_ASC,
                    R.id.sortOptionNameDesc to SortMode.NAME_DESC
                ).toMap()

                val checkMap = listOf(
                    SortMode.DEFAULT to R.id.checkDefault,
                    SortMode.RATING_DESC to R.id.checkRatingDesc,
                    SortMode.RATING_ASC to R.id.checkRatingAsc,
                    SortMode.YEAR_DESC to R.id.checkYearDesc,
                    SortMode.YEAR_ASC to R.id.checkYearAsc,
                    SortMode.NAME_ASC to R.id.checkNameAsc,
                    SortMode.NAME_DESC to R.id.checkNameDesc
                ).toMap()

                // Mark initial selection
                checkMap[activity.sortMode]?.let {
                    dialogView.findViewById<View>(it).visibility = View.VISIBLE
                }
                // The row highlight is found by a reverse lookup on the map; if sortMode is not
                // one of the seven, neither check nor highlight is set.
                optionIds.entries.firstOrNull { it.value == activity.sortMode }?.let {
                    dialogView.findViewById<View>(it.key)
                        .setBackgroundResource(R.drawable.sort_option_selected_bg)
                }

                // Wire each option
                var firstOption: View? = null
                // Every row gets a click listener carrying its own mode and the dialog, plus the
                // same key listener.
                optionIds.forEach { (optId, mode) ->
                    val optView = dialogView.findViewById<View>(optId)
                    optView.setOnClickListener(ActionClickListener2(
                        activity,
                        mode,
                        dlg,
                        0
                    ))
                    optView.setOnKeyListener(KeyClickListener(0))
                    if (mode == activity.sortMode) firstOption = optView
                }

                // Close button
                dialogView.findViewById<View>(R.id.btnSortClose).apply {
                    setOnClickListener(DialogDismissListener(dlg, 1))
                    HomeActivity.consumeKeyEvents(this)
                }

                // The show listener is given the current mode's row, or the default row when no
                // row matched.
                dlg.setOnShowListener(ActivityLifecycleListener(firstOption ?: dialogView.findViewById<View>(R.id.sortOptionDefault), 1))
                dlg.show()
            }


            14 -> activity.openSection("live")
            15 -> activity.openSection("movie")
            else -> activity.openSection("series")
        }
    }

}
