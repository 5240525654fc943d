/*
 * Shows the user's favourites in three tabs (live, movies, series), each with a pane that holds a
 * list and an empty-state view. onCreate binds every view into public lateinit fields, copies the
 * server credentials from preferences into fields, sets up the list layouts and tab clicks, shows
 * the live tab, and only then starts LoadFavoritesTask with the activity in its lifecycle scope.
 * The task gets the whole activity, so it can reach these fields. showRemoveDialog asks for
 * confirmation, and on OK it starts RemoveFavoriteAction in the same scope.
 */
package com.lorvorio.playercore.ui.favorites

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.base.BaseActivity
import app.favorites.LoadFavoritesTask
import app.adapters.CategoryCount
import app.favorites.RemoveFavoriteAction
import app.prefs.AppFlags
import app.prefs.PreferencesProvider

import com.lorvorio.g3player.R
import com.lorvorio.playercore.data.model.Channel

import kotlinx.coroutines.launch

import androidx.lifecycle.lifecycleScope

class FavoritesActivity : BaseActivity() {

    /**
     * Public lateinit views are assigned only in onCreate, so reading any of them before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var tabLive: TextView
    lateinit var tabMovies: TextView
    lateinit var tabSeries: TextView
    lateinit var indicatorLive: View
    lateinit var indicatorMovies: View
    lateinit var indicatorSeries: View
    lateinit var paneLive: View
    lateinit var paneMovies: View
    lateinit var paneSeries: View
    lateinit var rvFavLive: RecyclerView
    lateinit var rvFavMovies: RecyclerView
    lateinit var rvFavSeries: RecyclerView
    lateinit var liveEmpty: View
    lateinit var moviesEmpty: View
    lateinit var seriesEmpty: View

    /**
     * Holds the last tab passed to selectTab; it starts as LIVE, and onCreate selects LIVE again
     * so that the colours and panes match it.
     */
    var activeTab = CategoryCount.LIVE
    /**
     * The credentials stay empty strings until onCreate reads them from preferences.
     */
    var serverDns = ""
    var serverUser = ""
    var serverPass = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favorites)

        tabLive = findViewById(R.id.tabLive)
        tabMovies = findViewById(R.id.tabMovies)
        tabSeries = findViewById(R.id.tabSeries)
        indicatorLive = findViewById(R.id.indicatorLive)
        indicatorMovies = findViewById(R.id.indicatorMovies)
        indicatorSeries = findViewById(R.id.indicatorSeries)
        paneLive = findViewById(R.id.paneLive)
        paneMovies = findViewById(R.id.paneMovies)
        paneSeries = findViewById(R.id.paneSeries)
        rvFavLive = findViewById(R.id.rvFavLive)
        rvFavMovies = findViewById(R.id.rvFavMovies)
        rvFavSeries = findViewById(R.id.rvFavSeries)
        liveEmpty = findViewById(R.id.emptyLive)
        moviesEmpty = findViewById(R.id.emptyMovies)
        seriesEmpty = findViewById(R.id.emptySeries)

        findViewById<View>(R.id.btnBack).setOnClickListener {
            finish()
        }

        val prefs = PreferencesProvider.Preferences.get(this)
        // `?: ""` turns a null from getString into an empty string, so these fields are never
        // null.
        serverDns = prefs.getString("server_dns", "") ?: ""
        serverUser = prefs.getString("server_user", "") ?: ""
        serverPass = prefs.getString("server_pass", "") ?: ""

        rvFavLive.layoutManager = LinearLayoutManager(this)
        // The grid has two columns, or three when gridColumnOffset gives 1.
        rvFavMovies.layoutManager = GridLayoutManager(this, 2 + AppFlags.gridColumnOffset())
        rvFavSeries.layoutManager = GridLayoutManager(this, 2 + AppFlags.gridColumnOffset())

        tabLive.setOnClickListener { selectTab(CategoryCount.LIVE) }
        tabMovies.setOnClickListener { selectTab(CategoryCount.MOVIES) }
        tabSeries.setOnClickListener { selectTab(CategoryCount.SERIES) }

        // Selecting the tab and reading the credentials both happen before the load is launched,
        // so the task starts with the panes set and the fields filled, and lifecycleScope cancels
        // it if the activity is destroyed.
        selectTab(CategoryCount.LIVE)
        this.lifecycleScope.launch { LoadFavoritesTask(this@FavoritesActivity).run() }
    }

    /**
     * Gives the chosen tab its accent colour for both text and indicator, and turns the others
     * grey with transparent indicators. For example, selectTab(MOVIES) leaves only paneMovies
     * VISIBLE, so exactly one pane shows after each call.
     */
    fun selectTab(tab: CategoryCount) {
        activeTab = tab
        val live = Color.parseColor("#34d399")
        val unsel = Color.parseColor("#94a3b8")
        tabLive.setTextColor(if (tab == CategoryCount.LIVE) live else unsel)
        tabMovies.setTextColor(if (tab == CategoryCount.MOVIES) Color.parseColor("#38bdf8") else unsel)
        tabSeries.setTextColor(if (tab == CategoryCount.SERIES) Color.parseColor("#fb7185") else unsel)

        indicatorLive.setBackgroundColor(if (tab == CategoryCount.LIVE) live else Color.TRANSPARENT)
        indicatorMovies.setBackgroundColor(if (tab == CategoryCount.MOVIES) Color.parseColor("#38bdf8") else Color.TRANSPARENT)
        indicatorSeries.setBackgroundColor(if (tab == CategoryCount.SERIES) Color.parseColor("#fb7185") else Color.TRANSPARENT)

        // GONE rather than INVISIBLE, so hidden panes take no layout space.
        paneLive.visibility = if (tab == CategoryCount.LIVE) View.VISIBLE else View.GONE
        paneMovies.visibility = if (tab == CategoryCount.MOVIES) View.VISIBLE else View.GONE
        paneSeries.visibility = if (tab == CategoryCount.SERIES) View.VISIBLE else View.GONE
    }

    companion object {

        @JvmStatic
        fun showRemoveDialog(activity: FavoritesActivity, channel: Channel) {
            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val view = activity.layoutInflater.inflate(R.layout.dialog_confirm, null)
            dialog.setContentView(view)
            dialog.window?.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
                setDimAmount(0.75f)
            }

            view.findViewById<TextView>(R.id.confirmTitle).text = "Remover dos Favoritos"
            view.findViewById<TextView>(R.id.confirmMessage).text =
                "Deseja remover \"${channel.name}\" dos seus favoritos?"

            val btnCancel = view.findViewById<TextView>(R.id.btnConfirmCancel)
            // Focus starts on Cancel, so a default key press dismisses the dialog instead of
            // removing the favourite.
            btnCancel.requestFocus()
            btnCancel.setOnClickListener { dialog.dismiss() }

            view.findViewById<TextView>(R.id.btnConfirmOk).setOnClickListener {
                // The removal runs in the activity's scope, not the dialog's, so dismissing right
                // after the launch does not stop it; the dialog closes without waiting for the
                // removal to finish.
                activity.lifecycleScope.launch { RemoveFavoriteAction(activity, channel).run() }
                dialog.dismiss()
            }

            dialog.show()
        }
    }
}
