/*
 * Shows the user's server lists in a grid and runs the jobs that fetch, switch or reload them
 * behind one full-screen loading dialog. onCreate builds the grid and immediately calls loadLists,
 * which opens the dialog and starts LoadServerListJob in the activity's lifecycleScope; switchList
 * does the same for ReloadListAction. Both paths share the single loadingDialog field: showLoading
 * reuses it while it is showing, and dismissLoading, called from onDestroy or from other code,
 * dismisses it and clears it so the next showLoading builds a new one.
 */
package com.lorvorio.g3player.ui.lists

import android.app.Dialog
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.iptv.reload.ClickHandler
import app.iptv.reload.LoadServerListJob
import app.iptv.reload.ReloadListAction
import app.prefs.AppFlags
import app.prefs.DeviceIds
import app.prefs.PreferencesProvider
import com.lorvorio.g3player.R
import com.lorvorio.g3player.data.model.IptvServer
import kotlinx.coroutines.launch

/**
 * Tela de escolha entre listas de servidor.
 */
class ListsActivity : BaseActivity() {

    companion object {
        const val DEFAULT_INDEX = 0

        fun switchList(
            activity: ListsActivity,
            server: IptvServer,
            activePrefs: SharedPreferences,
            isReload: Boolean
        ) {
            // The title depends only on isReload, for example true gives "Recarregando Lista"; if
            // a dialog is already showing, only its texts change.
            activity.showLoading(if (isReload) "Recarregando Lista" else "Trocando Lista", "Aguarde…")
            // Launched in the activity's lifecycleScope, so the reload is cancelled if the
            // activity is destroyed before it finishes.
            activity.lifecycleScope.launch {
                ReloadListAction(activity, activePrefs, server).run()
            }
        }

        fun dismissLoading(activity: ListsActivity) {
            activity.loadingDialog?.dismiss()
            // Clearing the reference matters because showLoading only reuses a dialog that is
            // non-null and showing.
            activity.loadingDialog = null
        }
    }

    var loadingDialog: Dialog? = null
    lateinit var serverRecycler: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lists)

        serverRecycler = findViewById(R.id.rvServers)
        findViewById<View>(R.id.btnBack).setOnClickListener(ClickHandler(0, this))

        // Three columns when AppFlags.active is set, otherwise a single column.
        val spanCount = if (AppFlags.active) 3 else 1
        serverRecycler.layoutManager = GridLayoutManager(this, spanCount)

        // Carrega os servidores imediatamente aberto o overlay.
        loadLists()
    }

    override fun onDestroy() {
        // Dismisses any open dialog before the activity's window goes away, so no dialog is left
        // attached to a destroyed activity.
        dismissLoading(this)
        super.onDestroy()
    }

    /**
     * Tela de carregamento exibida em overlay enquanto a lista é baixada
     * ou ao trocar/recarregar uma lista. Bloqueia qualquer toque até que
     * o progresso termine.
     */
    fun showLoading(title: String, message: String) {
        val dialog = loadingDialog
        // A second call while the dialog is up only swaps its texts instead of stacking a new
        // dialog on top.
        if (dialog != null && dialog.isShowing) {
            dialog.findViewById<TextView>(R.id.loadingTitle)?.text = title
            dialog.findViewById<TextView>(R.id.loadingMessage)?.text = message
            return
        }

        val newDialog = Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(R.layout.dialog_loading)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            // Not cancelable, so the back key cannot close it; it stays until dismissLoading runs.
            setCancelable(false)
        }
        newDialog.findViewById<TextView>(R.id.loadingTitle)?.text = title
        newDialog.findViewById<TextView>(R.id.loadingMessage)?.text = message
        newDialog.show()
        loadingDialog = newDialog
    }

    /**
     * Busca no servidor as listas do usuário.
     */
    fun loadLists() {
        showLoading("Buscando listas", "Conectando ao servidor…")
        val sharedPreferences = PreferencesProvider.Preferences.get(this)
        // getString returns a nullable String, so each default is repeated after ?: to get a
        // non-null value.
        val baseUrl = sharedPreferences.getString("base_url", "https://api.example") ?: "https://api.example"
        val edgeName = sharedPreferences.getString("painel_name", "demo") ?: "demo"
        val deviceId = DeviceIds.getDeviceId(this)
        val dnsFallback = sharedPreferences.getString("server_dns", "") ?: ""

        lifecycleScope.launch {
            LoadServerListJob(baseUrl, edgeName, deviceId, dnsFallback, this@ListsActivity, sharedPreferences).execute()
        }
    }
}
