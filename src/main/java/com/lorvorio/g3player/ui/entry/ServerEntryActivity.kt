package com.lorvorio.g3player.ui.entry

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import app.nav.Navigator
import app.prefs.AppHelper
import app.prefs.DeviceIds
import app.prefs.PreferencesProvider
import app.repository.ContentFetcher
import app.splash.fetchServers
import app.status.AppHolder
import com.google.gson.Gson
import com.lorvorio.g3player.G3App
import com.lorvorio.g3player.R
import com.lorvorio.g3player.data.api.G3Api
import com.lorvorio.g3player.data.model.IptvServer
import com.lorvorio.g3player.ui.home.HomeActivity
import com.lorvorio.playercore.data.model.ServerChoice
import com.lorvorio.playercore.ui.servers.ServerChooserActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Entrada depois do perfil: decide qual lista usar e abre a Home.
 * A lista padrão do perfil ("Abrir sempre") ou a única lista é usada direto;
 * com várias listas e sem padrão, pergunta no ServerChooserActivity.
 */
class ServerEntryActivity : BaseActivity() {

    companion object {
        const val REQUEST_CHOOSE_SERVER = 1003

        /** Chave de uma lista, a mesma que a tela de listas grava como padrão do perfil. */
        fun serverKey(server: IptvServer): String =
            AppHelper.resolveServerUrl(server.dns, server.m3u, server.usuario, server.senha)
                ?: G3App.buildUrl(server.dns, server.usuario)
    }

    var servers: List<IptvServer> = emptyList()
    lateinit var statusText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_server_entry)
        statusText = findViewById(R.id.entryStatus)
        lifecycleScope.launch { loadServers() }
    }

    suspend fun loadServers() {
        statusText.text = "Carregando suas listas…"
        val prefs = PreferencesProvider.Preferences.get(this)
        val baseUrl = prefs.getString("base_url", "https://api.example") ?: "https://api.example"
        val painel = prefs.getString("painel_name", "demo") ?: "demo"
        servers = try {
            val api = Retrofit.Builder()
                .baseUrl(baseUrl.trimEnd('/') + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(G3Api::class.java)
            val response = withContext(Dispatchers.IO) {
                fetchServers(api, painel, DeviceIds.getDeviceId(this@ServerEntryActivity), prefs)
            }
            // A refusal goes back through the splash, which checks the access again.
            if (response.status != "ok") {
                startActivity(Navigator.instance.intentForSplash(this))
                finish()
                return
            }
            response.listas.orEmpty()
        } catch (e: Exception) {
            // Sem resposta do painel segue com a lista que a splash já validou.
            emptyList()
        }

        val profileId = AppHolder.current().currentProfileId()
        val default = servers.firstOrNull { AppHelper.isDefaultServer(this, profileId, serverKey(it)) }
        when {
            default != null -> useServer(default)
            servers.size > 1 -> {
                val choices = servers.mapIndexed { i, s ->
                    ServerChoice(serverKey(s), s.nome_exibicao ?: s.servidor.ifEmpty { "Lista ${i + 1}" }, s.vencimento_sub)
                }
                val intent = Intent(this, ServerChooserActivity::class.java)
                    .putExtra(ServerChooserActivity.EXTRA_SERVERS, Gson().toJson(choices))
                startActivityForResult(intent, REQUEST_CHOOSE_SERVER)
            }
            servers.size == 1 -> useServer(servers[0])
            else -> openHome()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_CHOOSE_SERVER) return
        val key = data?.getStringExtra(ServerChooserActivity.EXTRA_CHOSEN_KEY)
        val chosen = servers.firstOrNull { serverKey(it) == key }
        // Voltar do seletor sem escolher fecha a entrada.
        if (resultCode != Activity.RESULT_OK || chosen == null) {
            finish()
            return
        }
        lifecycleScope.launch { useServer(chosen) }
    }

    /** Grava a lista escolhida; uma lista diferente da atual tem o conteúdo baixado antes da Home. */
    suspend fun useServer(server: IptvServer) {
        val prefs = PreferencesProvider.Preferences.get(this)
        val same = server.dns == prefs.getString("last_loaded_dns", "") &&
            server.usuario == prefs.getString("last_loaded_user", "")
        prefs.edit()
            .putString("server_dns", server.dns)
            .putString("server_user", server.usuario)
            .putString("server_pass", server.senha)
            .putString("server_name", server.servidor)
            .putString("server_vencimento", server.vencimento_sub ?: "")
            .apply()
        if (!same) {
            statusText.text = "Baixando canais e conteúdo…"
            try {
                val saved = withContext(Dispatchers.IO) {
                    ContentFetcher.instance.syncServer(server.dns, server.usuario, server.senha)
                }
                // -1 (o servidor recusou a conta) ou nada salvo também é um download que falhou.
                check(saved > 0)
                prefs.edit()
                    .putString("last_loaded_dns", server.dns)
                    .putString("last_loaded_user", server.usuario)
                    .putLong("last_loaded_at", System.currentTimeMillis())
                    .apply()
            } catch (e: Exception) {
                // Fica aqui com o aviso, sem abrir a Home com a lista vazia.
                statusText.text = "Não foi possível baixar o conteúdo da lista."
                return
            }
        }
        openHome()
    }

    fun openHome() {
        startActivity(Intent(this, HomeActivity::class.java))
        finish()
    }
}
