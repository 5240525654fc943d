/*
 * Walks the user through three screens, name, avatar and options, by switching which step view is
 * visible in showStep. The name lives in nameBuffer and is mirrored into nameInput. On TV the
 * field cannot take focus and letter keys built here feed appendNameChar, while phones type into
 * the field under a text watcher. Views are bound once in onCreate, and every click listener is
 * built with this activity and a numeric kind. An existing profile is loaded through
 * WizardBindProfile; a new one opens on the name step, and linkButton is handed to one of two
 * helpers depending on WizardCheckCoroutine.
 */
package com.lorvorio.playercore.ui.profile

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.home2.ActionClickListener
import app.home2.ActionClickListener2
import app.nav.Navigator
import app.portal.sync.LinkedProfilesFetcher
import app.prefs.AppFlags
import app.prefs.PreferencesProvider
import app.profile.AvatarGridLoader
import app.profile.EditorActionListener
import app.profile.WizardBindProfile
import app.profile.WizardButtonCoroutine
import app.profile.WizardCheckCoroutine
import app.profile.WizardClickListener
import app.profile.WizardFocusRunner
import app.profile.WizardButtonContinuation
import app.profile.WizardStep
import app.ui.MultiTextWatcher
import com.lorvorio.g3player.R
import com.lorvorio.playercore.data.model.Profile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Criação e edição de perfil em três passos: nome, avatar e opções.
 * Extra "profile_id" (ausente = -1) edita um perfil existente; o resultado
 * RESULT_OK traz "new_profile_id" quando um perfil é criado.
 */
class ProfileWizardActivity : BaseActivity() {

    companion object {
        @JvmField
        val defaultIndex = 0

        /** Nomes mais longos são cortados (o mesmo limite do campo de texto). */
        const val MAX_NAME_LENGTH = 30
        /**
         * Thirty-six keys, which buildKeyboard splits into four rows of nine.
         */
        private const val KEYS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
    }

    /**
     * -1 means a profile is being created; onCreate sets this from the "profile_id" extra.
     */
    var profileId = -1
    var avatarUrl: String = ""
    /**
     * Read by onWindowFocusChanged: null there means no PIN was confirmed and the PIN switch is
     * unchecked.
     */
    var pendingPin: String? = null
    /**
     * When true, the next gain of window focus checks pendingPin once and clears this flag.
     */
    var resetPinSwitch = false
    /**
     * The name the steps read; appendNameChar caps it at MAX_NAME_LENGTH, and updateNameDisplay
     * copies it into nameInput.
     */
    val nameBuffer = StringBuilder()

    lateinit var stepName: View
    lateinit var stepOptions: View
    lateinit var stepAvatar: View
    lateinit var nameInput: EditText
    lateinit var wizardNameError: TextView
    lateinit var nameNextKey: View
    lateinit var wizardAvatarGrid: RecyclerView
    lateinit var kidsPanel: View
    lateinit var parentalPanel: View
    lateinit var parentalStatus: TextView
    lateinit var prioritySwitch: CompoundButton
    lateinit var pinSwitch: CompoundButton
    lateinit var kidsSwitch: CompoundButton
    lateinit var saveButton: View
    lateinit var saveButtonText: TextView
    lateinit var deleteButton: View
    lateinit var linkButton: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_wizard)
        // A missing extra gives -1, i.e. create mode.
        profileId = intent.getIntExtra("profile_id", -1)

        stepName = findViewById(R.id.wizardStepName)
        stepOptions = findViewById(R.id.wizardStepOptions)
        stepAvatar = findViewById(R.id.wizardStepAvatar)
        nameInput = findViewById(R.id.wizardNameInput)
        wizardNameError = findViewById(R.id.wizardNameError)
        nameNextKey = findViewById(R.id.nameKeyNext)
        wizardAvatarGrid = findViewById(R.id.wizardAvatarGrid)
        kidsPanel = findViewById(R.id.wizardPanelKids)
        parentalPanel = findViewById(R.id.wizardPanelParental)
        parentalStatus = findViewById(R.id.wizardParentalStatus)
        prioritySwitch = findViewById(R.id.wizardSwitchPriority)
        pinSwitch = findViewById(R.id.wizardSwitchPin)
        kidsSwitch = findViewById(R.id.wizardSwitchKids)
        saveButton = findViewById(R.id.wizardBtnSave)
        saveButtonText = findViewById(R.id.wizardBtnSaveText)
        deleteButton = findViewById(R.id.wizardBtnDelete)
        linkButton = findViewById(R.id.wizardBtnLink)

        // TV: teclado na tela; celular: teclado do sistema no próprio campo.
        val keyboard = findViewById<LinearLayout>(R.id.wizardKeyboard)
        if (AppFlags.active) {
            // Unfocusable on TV so D-pad focus skips the field; letters arrive only through the
            // keys from buildKeyboard.
            nameInput.isFocusable = false
            buildKeyboard(keyboard)
        } else {
            keyboard.visibility = View.GONE
            nameInput.addTextChangedListener(MultiTextWatcher(this, 1))
            nameInput.setOnEditorActionListener(EditorActionListener(this, 0))
        }

        // Space, backspace and next keys get listeners in both modes.
        findViewById<View>(R.id.nameKeySpace).setOnClickListener(WizardClickListener(this, 6))
        findViewById<View>(R.id.nameKeyBackspace).setOnClickListener(WizardClickListener(this, 7))
        nameNextKey.setOnClickListener(WizardClickListener(this, 8))
        findViewById<View>(R.id.wizardBtnNameNext).setOnClickListener(WizardClickListener(this, 1))
        findViewById<View>(R.id.wizardBtnClose).setOnClickListener(WizardClickListener(this, 9))
        findViewById<View>(R.id.wizardBtnAvatarBack).setOnClickListener(WizardClickListener(this, 10))
        findViewById<View>(R.id.wizardBtnAvatarSkip).setOnClickListener(WizardClickListener(this, 11))
        findViewById<View>(R.id.wizardBtnOptionsBack).setOnClickListener(WizardClickListener(this, 13))
        findViewById<View>(R.id.wizardPanelPriority).setOnClickListener(WizardClickListener(this, 2))
        findViewById<View>(R.id.wizardPanelPin).setOnClickListener(WizardClickListener(this, 3))
        kidsPanel.setOnClickListener(WizardClickListener(this, 14))
        parentalPanel.setOnClickListener(WizardClickListener(this, 15))
        saveButton.setOnClickListener(WizardClickListener(this, 4))
        deleteButton.setOnClickListener(WizardClickListener(this, 5))
        // Hidden until the new-profile path below decides what the button shows.
        linkButton.visibility = View.GONE

        // The parental panel starts hidden; the call also fills its status text from the stored
        // PIN hash.
        setParentalLockEnabled(false)
        if (profileId != -1) {
            lifecycleScope.launch { WizardBindProfile(this@ProfileWizardActivity)() }
        } else {
            // A profile not yet created has nothing to delete.
            deleteButton.visibility = View.GONE
            showStep(WizardStep.NAME)
            // Só um perfil novo oferece trazer os perfis de outro aparelho ou da conta.
            lifecycleScope.launch {
                // Not linked yet: pair with another device by its code.
                if (WizardCheckCoroutine(this@ProfileWizardActivity)) {
                    WizardButtonCoroutine(this@ProfileWizardActivity, linkButton)
                } else {
                    WizardButtonContinuation(this@ProfileWizardActivity, linkButton)
                }
            }
        }
    }

    private fun buildKeyboard(keyboard: LinearLayout) {
        // Replaced on every ninth key; index 0 always creates a row, so row!! below never sees
        // null.
        var row: LinearLayout? = null
        KEYS.forEachIndexed { i, c ->
            if (i % 9 == 0) {
                // Rows go above the layout's own row of space / backspace / OK keys.
                row = LinearLayout(this).also { keyboard.addView(it, keyboard.childCount - 1) }
            }
            // attachToRoot is false, so the row's layout params apply but the key is added by the
            // explicit addView.
            val key = layoutInflater.inflate(R.layout.item_wizard_key, row, false) as TextView
            key.text = c.toString()
            // Each key's listener carries its own character as a string.
            key.setOnClickListener(ActionClickListener(13, this, c.toString()))
            row!!.addView(key)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Back from the PIN dialog without a confirmed PIN: the switch goes off again.
        if (hasFocus && resetPinSwitch) {
            resetPinSwitch = false
            // A PIN already pending keeps the switch on.
            if (pendingPin == null) pinSwitch.isChecked = false
        }
    }

    fun appendNameChar(c: String) {
        // The whole piece is rejected if it would exceed the limit; e.g. 29 chars plus "A" gives
        // 30 and is kept, a further key is ignored.
        if (nameBuffer.length + c.length > MAX_NAME_LENGTH) return
        nameBuffer.append(c)
        updateNameDisplay()
    }

    fun updateNameDisplay() {
        wizardNameError.visibility = View.GONE
        // Skips setText when the field already matches, since setText would fire the field's text
        // watchers again; after a change the cursor goes to the end.
        if (nameInput.text.toString() != nameBuffer.toString()) {
            nameInput.setText(nameBuffer.toString())
            nameInput.setSelection(nameInput.text.length)
        }
    }

    /** Valida o nome; um nome vazio mostra o erro e fica no passo do nome. */
    fun confirmName() {
        // Trimmed only for this check; nameBuffer keeps its spaces, and the options title trims
        // again.
        val name = nameBuffer.toString().trim()
        if (name.isEmpty()) {
            wizardNameError.text = "Digite um nome para o perfil"
            wizardNameError.visibility = View.VISIBLE
            return
        }
        wizardNameError.visibility = View.GONE
        (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(nameInput.windowToken, 0)
        // Runs only after the soft keyboard is hidden and the error cleared.
        showStep(WizardStep.AVATAR)
    }

    fun showStep(step: WizardStep) {
        // Exactly one step view is visible after these three lines.
        stepName.visibility = if (step == WizardStep.NAME) View.VISIBLE else View.GONE
        stepAvatar.visibility = if (step == WizardStep.AVATAR) View.VISIBLE else View.GONE
        stepOptions.visibility = if (step == WizardStep.OPTIONS) View.VISIBLE else View.GONE
        when (step) {
            WizardStep.NAME -> {
                updateNameDisplay()
                // Posted so focus is requested after layout; kind 1 on TV, 0 on phones.
                nameInput.post(WizardFocusRunner(this, if (AppFlags.active) 1 else 0))
            }
            WizardStep.AVATAR -> {
                // The grid loads once: with no adapter the loader is launched and no focus is
                // posted here; later visits only post focus.
                if (wizardAvatarGrid.adapter == null) {
                    lifecycleScope.launch { AvatarGridLoader(this@ProfileWizardActivity).load() }
                } else {
                    wizardAvatarGrid.post(WizardFocusRunner(this, 3))
                }
            }
            WizardStep.OPTIONS -> {
                // The options title shows the trimmed name.
                findViewById<TextView>(R.id.wizardOptionsTitle).text = nameBuffer.toString().trim()
                kidsPanel.post(WizardFocusRunner(this, 2))
            }
        }
    }

    /** A senha do controle parental só é oferecida para perfis infantis. */
    fun setParentalLockEnabled(enabled: Boolean) {
        parentalPanel.visibility = if (enabled) View.VISIBLE else View.GONE
        updateParentalStatus()
    }

    fun updateParentalStatus() {
        // Read from app-wide preferences, not per profile; null or empty means no parental PIN
        // exists yet.
        val hash = PreferencesProvider.prefs(this).getString("parental_pin_hash", null)
        parentalStatus.text = if (hash.isNullOrEmpty()) "Criar senha" else "Senha definida"
    }

    /** Botão para parear com outro aparelho por um código de 6 números. */
    fun bindLinkDeviceButton(view: TextView) {
        view.text = "Conectar a outro aparelho"
        view.visibility = View.VISIBLE
        // Listener kind 0 on the given view.
        view.setOnClickListener(WizardClickListener(this, 0))
    }

    /** Botão que importa os perfis já salvos na conta do portal, quando houver. */
    suspend fun bindAccountProfiles(view: TextView) {
        // The fetch runs on the IO dispatcher and execution returns to the caller's context before
        // any view is touched.
        @Suppress("UNCHECKED_CAST")
        val profiles = withContext(Dispatchers.IO) {
            LinkedProfilesFetcher(this@ProfileWizardActivity).fetch()
        } as List<Profile>?
        if (profiles.isNullOrEmpty()) {
            view.visibility = View.GONE
            return
        }
        // The label carries the count, e.g. three profiles give "Usar perfis da conta (3)".
        view.text = "Usar perfis da conta (${profiles.size})"
        view.visibility = View.VISIBLE
        // The listener keeps this fetched list, not a later one.
        view.setOnClickListener(ActionClickListener2(view, this, profiles, 5))
    }

    /** Reabre o app pela splash, que segue com os perfis agora salvos. */
    fun launchMainApp() {
        // finish() follows so Back does not return to the wizard.
        startActivity(Navigator.instance.intentForSplash(this))
        finish()
    }
}
