package app.portal.sync

import android.content.Context
import app.prefs.PreferencesProvider
import com.google.gson.JsonObject

/**
 * Resgata um código de pareamento informado pelo usuário. Modo device usa o `/join-code`
 * com o token do aparelho; modo portal usa o `redeem_pair_code.php` e salva o token
 * devolvido. Em ambos os casos os perfis recebidos são persistidos.
 */
class PairCodeRedeemer(private val context: Context, private val code: String) {

    /**
     * Any exception, including a malformed JSON body, becomes an error result instead of escaping.
     * A null message falls back to the generic connection text.
     */
    suspend fun redeem(): JoinResult = try {
        if (PortalApi.isDeviceMode()) redeemDevice() else redeemPortal()
    } catch (e: Exception) {
        JoinResult(e.message ?: "Falha de conexão", 0, false, null, 0)
    }

    private suspend fun redeemDevice(): JoinResult {
        val resp = PortalApi.httpPostJson(
            "${PortalApi.getBaseUrl()}/join-code", mapOf("code" to code), PortalApi.getToken(context),
        ) ?: return JoinResult("Sem resposta do servidor", 0, false, null, 0)
        val json = PortalApi.gson.fromJson(resp, JsonObject::class.java)
        // A missing or non-true "success" counts as failure, with the server message when one is
        // present.
        if (json.get("success")?.asBoolean != true) {
            return JoinResult(json.get("message")?.asString ?: "Código inválido", 0, false, null, 0)
        }

        // estado "pendente" ou linked=false → aguarda a liberação do revendedor.
        if (json.get("estado")?.asString == "pendente" || json.get("linked")?.asBoolean == false) {
            // Pending returns before anything is stored, so no profiles or server settings change
            // until the link is granted.
            return JoinResult(
                null, 0, true,
                json.get("message")?.asString
                    ?: "Pedido enviado ao seu revendedor. Assim que ele liberar, este aparelho sincroniza.", 0,
            )
        }

        // Vinculado → grava os perfis concedidos e a configuração do servidor ativo.
        val parsed = PortalApi.parseProfiles(json.getAsJsonArray("profiles"))
        val replaced = PortalApi.upsertAll(parsed)
        // Only device mode saves an active server. The count passed on is the one upsertAll
        // returned.
        return saveActiveServer(json, replaced)
    }

    private suspend fun redeemPortal(): JoinResult {
        val resp = PortalApi.httpPostJson(
            "${PortalApi.getBaseUrl()}/redeem_pair_code.php", mapOf("code" to code), "",
        ) ?: return JoinResult("Sem resposta do servidor", 0, false, null, 0)
        val json = PortalApi.gson.fromJson(resp, JsonObject::class.java)
        if (json.get("success")?.asBoolean != true) {
            return JoinResult(json.get("message")?.asString ?: "Código inválido", 0, false, null, 0)
        }

        // A success without a token is still an error, and nothing is saved.
        val token = json.get("token")?.asString ?: return JoinResult("Token inválido", 0, false, null, 0)
        // servidor devolve o nome do usuário; sem ele, mantém o login já salvo
        PreferencesProvider.Preferences.prefs(context).edit()
            .putString("portal_token", token)
            .putString("portal_login", json.get("name")?.asString
                ?: PreferencesProvider.Preferences.prefs(context).getString("portal_login", "") ?: "")
            .apply()

        // The token is already saved, so a failure while storing profiles reports an error but
        // keeps the new token.
        val parsed = PortalApi.parseProfiles(json.getAsJsonArray("profiles"))
        val replaced = PortalApi.upsertAll(parsed)
        return JoinResult(null, replaced, false, null, 0)
    }

    // Salva o servidor IPTV ativo enviado na resposta do join.
    private fun saveActiveServer(json: JsonObject, replaced: Int): JoinResult {
        val s = json.getAsJsonObject("active_server")
        // Without "active_server" the previous server settings stay as they were. Missing fields
        // inside it overwrite earlier values with the defaults below.
        if (s != null) {
            PreferencesProvider.Preferences.prefs(context).edit()
                .putString("server_type", s.get("type")?.asString ?: "xtream")
                .putString("server_name", s.get("name")?.asString ?: "Minha Lista")
                .putString("server_dns", s.get("url")?.asString ?: "")
                .putString("server_user", s.get("user")?.asString ?: "")
                .putString("server_pass", s.get("pass")?.asString ?: "")
                .apply()
        }
        return JoinResult(null, replaced, false, null, 0)
    }
}
