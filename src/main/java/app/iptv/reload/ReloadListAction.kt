package app.iptv.reload

import android.content.Intent
import android.content.SharedPreferences
import android.widget.Toast
import com.lorvorio.g3player.data.model.IptvServer
import com.lorvorio.g3player.ui.home.HomeActivity
import com.lorvorio.g3player.ui.lists.ListsActivity

/**
 * Troca para [server] (ou recarrega a lista ativa): grava as credenciais como a lista ativa,
 * baixa de novo canais e conteúdo e abre a Home com a lista nova.
 */
class ReloadListAction(
    private val activity: ListsActivity,
    private val prefs: SharedPreferences,
    private val server: IptvServer
) {
    suspend fun run() {
        val previous = listOf("server_dns", "server_user", "server_pass", "server_name", "server_vencimento")
            .associateWith { prefs.getString(it, null) }
        prefs.edit()
            .putString("server_dns", server.dns)
            .putString("server_user", server.usuario)
            .putString("server_pass", server.senha)
            .putString("server_name", server.servidor)
            .putString("server_vencimento", server.vencimento_sub ?: "")
            .apply()
        try {
            // -1 (o servidor recusou a conta) ou nada salvo também é um download que falhou.
            check(DownloadChannelsJob(activity, server).execute() > 0)
        } catch (e: Exception) {
            val editor = prefs.edit()
            previous.forEach { (key, value) -> editor.putString(key, value) }
            editor.apply()
            ListsActivity.dismissLoading(activity)
            Toast.makeText(activity, "Não foi possível baixar o conteúdo da lista. Tente novamente.", Toast.LENGTH_SHORT).show()
            return
        }
        prefs.edit()
            .putString("last_loaded_dns", server.dns)
            .putString("last_loaded_user", server.usuario)
            .putLong("last_loaded_at", System.currentTimeMillis())
            .apply()
        ListsActivity.dismissLoading(activity)
        // A fresh Home reads the new list from the prefs.
        activity.startActivity(
            Intent(activity, HomeActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
        activity.finish()
    }
}
