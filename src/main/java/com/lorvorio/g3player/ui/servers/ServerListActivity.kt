/*
 * Shows a vertical list of servers and starts ServerListLoader in the lifecycleScope as soon as
 * the screen is created. The adapter exists from construction and gets the saved server DNS and a
 * UiActionHandler callback before the load starts.
 */
package com.lorvorio.g3player.ui.servers

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.core.UiActionHandler
import app.iptv.reload.ClickHandler
import app.prefs.PreferencesProvider
import app.servers2.ItemAdapter
import app.servers2.ServerListLoader
import com.lorvorio.g3player.R
import kotlinx.coroutines.launch

/**
 * Lista de servidores.
 */
class ServerListActivity : BaseActivity() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    val serverAdapter = ItemAdapter()
    lateinit var backButton: View
    lateinit var loadingBar: ProgressBar
    lateinit var serverRecycler: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_server_list)

        backButton = findViewById(R.id.btnBack)
        loadingBar = findViewById(R.id.serverLoading)
        serverRecycler = findViewById(R.id.serverList)
        // Lista vertical simples
        serverRecycler.layoutManager = LinearLayoutManager(this)
        serverRecycler.adapter = serverAdapter

        val prefs = PreferencesProvider.Preferences.get(this)
        // A missing server_dns becomes an empty string, so the adapter's extra is never null.
        serverAdapter.extra = prefs.getString("server_dns", "") ?: ""
        serverAdapter.callback = UiActionHandler(6, this)

        backButton.setOnClickListener(ClickHandler(1, this))

        // Made visible before the coroutine starts, so the bar already shows while the loader
        // runs.
        loadingBar.visibility = View.VISIBLE
        lifecycleScope.launch {
            ServerListLoader(this@ServerListActivity).load()
        }
    }
}
