/*
 * Reads the reason for the failure from its launch intent, shows it, and wires the date, retry,
 * choose-another and exit buttons to UnavailableClickListener kinds 0 to 3. In lifecycleScope the
 * initial check runs first. The retry countdown then starts only when the server was unreachable
 * and isWrongDate is still false. The state fields are public so those helper classes can read and
 * change them. checkServerReachable, onListAvailable, showWrongDateError and returnToSplash are
 * the steps those helpers call.
 */
package com.lorvorio.g3player.ui.availability

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.availability.InitialCheckLambda
import app.availability.RetryCountdownLambda
import app.availability.UnavailableClickListener
import app.base.BaseActivity
import app.prefs.PreferencesProvider
import app.repository.ListHealthOk
import app.repository.checkListHealth
import com.lorvorio.g3player.R
import com.lorvorio.g3player.ui.splash.SplashActivity
import kotlinx.coroutines.launch

/**
 * Lista indisponível: mostra o motivo (lista vencida/desativada ou servidor fora do ar), confere o
 * relógio do aparelho e, com o servidor fora do ar, tenta de novo sozinha.
 */
class ListUnavailableActivity : BaseActivity() {

    companion object {
        /**
         * Opening the splash with these flags clears the task, so this screen and everything below
         * it leave the back stack.
         */
        const val DEFAULT_FLAGS = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    }

    /**
     * Filled from the intent extras in onCreate; a missing extra leaves the field false or null.
     */
    var serverUnavailable = false
    var canChooseAnother = false
    var serverName: String? = null
    var reason: String? = null
    /**
     * Stays false unless changed outside this class, and it decides whether the automatic retry
     * countdown starts after the initial check.
     */
    var isWrongDate = false
    var retryCount = 0

    lateinit var titleText: TextView
    lateinit var messageText: TextView
    lateinit var statusText: TextView
    lateinit var dateButton: TextView
    lateinit var chooseAnotherButton: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_unavailable)
        serverUnavailable = intent.getBooleanExtra("server_unavailable", false)
        canChooseAnother = intent.getBooleanExtra("can_choose_another", false)
        serverName = intent.getStringExtra("server_name")
        reason = intent.getStringExtra("reason")

        titleText = findViewById(R.id.unavailableTitle)
        messageText = findViewById(R.id.unavailableMessage)
        statusText = findViewById(R.id.unavailableStatus)
        dateButton = findViewById(R.id.btnDateSettings)
        chooseAnotherButton = findViewById(R.id.btnChooseAnother)
        dateButton.setOnClickListener(UnavailableClickListener(this, 0))
        findViewById<TextView>(R.id.btnRetryList).setOnClickListener(UnavailableClickListener(this, 1))
        chooseAnotherButton.setOnClickListener(UnavailableClickListener(this, 2))
        findViewById<TextView>(R.id.btnExit).setOnClickListener(UnavailableClickListener(this, 3))
        // updateMessages writes to the views, so it must run after they are bound above.
        updateMessages()
        // Focus starts on retry, so the first press of a remote's confirm key retries.
        findViewById<TextView>(R.id.btnRetryList).requestFocus()

        lifecycleScope.launch {
            InitialCheckLambda(this@ListUnavailableActivity).initialCheck()
            // Só o servidor fora do ar volta sozinho; lista vencida depende do revendedor.
            if (serverUnavailable && !isWrongDate) {
                RetryCountdownLambda(this@ListUnavailableActivity, statusText).retryCountdown()
            }
        }
    }

    fun updateMessages() {
        titleText.text = if (serverUnavailable) "Servidor indisponível" else "Lista indisponível"
        val name = serverName?.takeIf { it.isNotBlank() }
        // A missing or blank reason falls back to a text chosen by serverUnavailable. A non-blank
        // server name goes above it, separated by a blank line.
        val text = reason?.takeIf { it.isNotBlank() }
            ?: if (serverUnavailable) "O servidor da sua lista não está respondendo." else "Sua lista não está mais ativa. Fale com o seu revendedor."
        messageText.text = if (name != null) "$name\n\n$text" else text
        // The date button stays hidden here; only showWrongDateError makes it visible.
        dateButton.visibility = View.GONE
        // Choosing another list is offered only when the launch intent allowed it.
        chooseAnotherButton.visibility = if (canChooseAnother) View.VISIBLE else View.GONE
    }

    fun showWrongDateError() {
        titleText.text = "Data e hora incorretas"
        messageText.text = "A data ou a hora deste aparelho está errada, e isso impede a conexão com a lista. Ajuste a data e a hora e tente novamente."
        dateButton.visibility = View.VISIBLE
        dateButton.requestFocus()
    }

    /** A lista guardada responde de novo com acesso ativo? */
    suspend fun checkServerReachable(): Boolean {
        val prefs = PreferencesProvider.getPrefs(this)
        // With no stored server address there is nothing to test, so the list counts as
        // unreachable. A missing user or password is sent as an empty string.
        val dns = prefs.getString("server_dns", null) ?: return false
        // Only ListHealthOk counts as reachable; any other result gives false.
        return checkListHealth(dns, prefs.getString("server_user", "") ?: "", prefs.getString("server_pass", "") ?: "") is ListHealthOk
    }

    fun onListAvailable() {
        statusText.text = "Lista disponível!"
        returnToSplash()
    }

    /**
     * The splash starts in a cleared task and this activity finishes, so back cannot return here.
     */
    fun returnToSplash() {
        startActivity(Intent(this, SplashActivity::class.java).addFlags(DEFAULT_FLAGS))
        finish()
    }
}
