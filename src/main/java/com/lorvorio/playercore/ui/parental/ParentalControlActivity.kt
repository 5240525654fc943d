/*
 * Manages a parental PIN, which is stored only as a SHA-256 hex hash under the preference key
 * parental_pin_hash. Whether that key exists decides what the status card shows and which PIN
 * dialog opens. Buttons go through ParentalMenuClickListener with fixed indices. PIN dialogs pass
 * the entered text to handlers, and the verify and category handlers also receive the stored hash.
 * savePin writes the hash locally before a background coroutine passes it on, so refreshStatus can
 * read it at once.
 */
package com.lorvorio.playercore.ui.parental

import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import com.lorvorio.g3player.R
import app.home2.KeyClickListener
import java.security.MessageDigest
import kotlinx.coroutines.launch
import app.parental.ParentalActionThunk
import app.parental.ParentalMenuClickListener
import app.parental.PinEntryHandler
import app.parental.PinFlowHandler
import app.parental.PinPromptLambda
import app.parental.PinEntryDialog
import app.settings.actions.SettingsOptionListener

class ParentalControlActivity : BaseActivity() {

    companion object {
        const val DEFAULT_INDEX = 0

        @JvmStatic
        fun hashPin(pin: String): String {
            val digest = MessageDigest.getInstance("SHA-256")
            val bytes  = digest.digest(pin.toByteArray(Charsets.UTF_8))
            return bytes.joinToString("") { "%02x".format(it) }
        }

        @JvmStatic
        fun savePin(activity: ParentalControlActivity, pin: String) {
            val hash = hashPin(pin)
            // apply updates the in-memory preferences immediately and writes to disk later, so
            // getString sees the new hash right away.
            activity.getPrefs().edit()
                .putString("parental_pin_hash", hash)
                .apply()

            // The hash is sent on Dispatchers.IO in the activity's scope. This runs after the
            // local write, and the coroutine is cancelled if the activity is destroyed.
            activity.lifecycleScope.launch(kotlinx.coroutines.Dispatchers.IO) { app.parental.savePin(activity, hash) }
        }
    }

    private val lazyPrefs  = lazy(ParentalActionThunk(this,1))
    /**
     * The lazy value is cast here. The cast throws if the initializer produces anything other than
     * SharedPreferences.
     */
    fun getPrefs() = lazyPrefs.value as SharedPreferences

    private val lazyAux = lazy(ParentalActionThunk(this,0))
    val aux: String get() = lazyAux.value as String

    lateinit var statusCard: View
    lateinit var statusTitle: TextView
    lateinit var statusSubtitle: TextView
    lateinit var statusBadge: TextView
    lateinit var btnPinLabel: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_parental_control)

        statusCard = findViewById(R.id.statusCard)
        statusTitle = findViewById(R.id.statusTitle)
        statusSubtitle = findViewById(R.id.statusSubtitle)
        statusBadge = findViewById(R.id.statusBadge)
        btnPinLabel = findViewById(R.id.btnPinLabel)

        // Each button gets its own index in the listener, numbered 0 to 5 in the order the buttons
        // appear.
        findViewById<View>(R.id.btnBack).setOnClickListener(ParentalMenuClickListener(this, 0))
        findViewById<View>(R.id.btnPinSetup).setOnClickListener(ParentalMenuClickListener(this, 1))
        findViewById<View>(R.id.btnReset).setOnClickListener(ParentalMenuClickListener(this, 2))
        findViewById<View>(R.id.btnCategoryLive).setOnClickListener(ParentalMenuClickListener(this, 3))
        findViewById<View>(R.id.btnCategoryMovies).setOnClickListener(ParentalMenuClickListener(this, 4))
        findViewById<View>(R.id.btnCategorySeries).setOnClickListener(ParentalMenuClickListener(this, 5))

        // All six buttons share the same key handling.
        listOf(
            R.id.btnBack, R.id.btnPinSetup, R.id.btnReset,
            R.id.btnCategoryLive, R.id.btnCategoryMovies, R.id.btnCategorySeries
        ).forEach {
            findViewById<View>(it).setOnKeyListener(KeyClickListener(5))
        }

        // The status card starts out matching whatever hash is already stored.
        refreshStatus()
    }

    /**
     * If no hash is stored, the create-PIN flow opens. Otherwise the current-PIN check opens, and
     * its handler receives the stored hash to compare against.
     */
    fun showPinPrompt() {
        val hash = getPrefs().getString("parental_pin_hash", null)

        if (hash == null) {
            showPinDialog("Criar PIN", "Escolha um PIN de 4 dígitos",
                PinPromptLambda(this, 2))
        } else {
            showPinDialog("PIN Atual", "Digite seu PIN atual para verificar",
                PinFlowHandler(this, hash))
        }
    }

    fun refreshStatus() {
        // Only the key's presence is tested, so any stored value counts as protected. This is the
        // same test that showPinPrompt and verifyBeforeCategory use.
        val hasPin = getPrefs().getString("parental_pin_hash", null) != null
        if (hasPin) {
            // Protegido
            statusTitle.text    = " Proteção Ativa"
            statusSubtitle.text = "PIN configurado e sincronizado com o painel"
            statusBadge.text    = "ATIVO"
            statusBadge.setTextColor(Color.parseColor("#34d399"))
            statusCard.setBackgroundResource(R.drawable.parental_status_active_bg)
            btnPinLabel.text = "Alterar PIN"
        } else {
            statusTitle.text    = " Sem Proteção"
            statusSubtitle.text = "Nenhum PIN configurado. O conteúdo está acessível a todos."
            statusBadge.text    = "INATIVO"
            statusBadge.setTextColor(Color.parseColor("#64748b"))
            statusCard.setBackgroundResource(R.drawable.parental_status_inactive_bg)
            btnPinLabel.text = "Criar PIN"
        }
    }


    /**
     * Managing categories needs a PIN. With none stored, a dialog offers PIN setup; otherwise the
     * PIN check carries the type and name forward.
     */
    fun verifyBeforeCategory(type: String, typeName: String) {
        val hash = getPrefs().getString("parental_pin_hash", null)
        if (hash == null) {
            AlertDialog.Builder(this, R.style.SettingsConfirmDialogTheme)
                .setTitle("PIN necessário")
                .setMessage("Configure um PIN de Controle dos Pais antes de gerenciar categorias.")
                .setPositiveButton("Configurar PIN", 
                    SettingsOptionListener(this,1)
                )
                .setNegativeButton("Cancelar", null)
                .show()
            // Returning here means no PIN dialog opens while no PIN exists.
            return
        }
        showPinDialog("Verificar Identidade", "Digite seu PIN para continuar", 
            PinEntryHandler(this, hash, type, typeName)
        )
    }


    /**
     * The callback receives the text entered in the dialog.
     */
    fun showPinDialog(title: String, subtitle: String, callback: (String) -> Unit) {
        PinEntryDialog(this, title, subtitle, callback).show()
    }

}
