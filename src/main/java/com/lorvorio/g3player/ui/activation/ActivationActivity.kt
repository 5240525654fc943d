/*
 * Drives device activation as a four-state screen (welcome, code input, waiting, terms), where
 * setState swaps the visible section and starts or stops the main-thread Handler work tied to each
 * state. onCreate picks the starting state from saved preferences: a stored server_dns goes to the
 * terms, the activation_waiting flag resumes waiting, and otherwise the welcome screen opens.
 * Hardware keys, the on-screen keypad and back presses all feed the same few methods (appendDigit,
 * deleteDigit, submitCode, cancelWaiting). Network work is handed to task objects that are
 * launched in lifecycleScope and receive this activity. The flags submitting and verifying block
 * repeated requests, and pollRunnable and refreshTask keep the posted callbacks so they can be
 * removed later.
 */
package com.lorvorio.g3player.ui.activation

import activation.tasks.ActivationState
import activation.tasks.G3ApiProvider
import activation.tasks.acceptTerms
import activation.tasks.ClearSessionTask
import activation.tasks.rejectSubscription
import activation.tasks.RegisterCodeCoroutine
import activation.tasks.ServerLoginFlow
import activation.tasks.shareCodeIntent
import activation.tasks.TermsDisplayLoader
import activation.tasks.TrialRequestTask
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import app.prefs.AppFlags
import app.prefs.DeviceIds
import app.prefs.PreferencesProvider
import app.tasks2.TaskRunnable
import coil.load
import com.lorvorio.g3player.R
import com.lorvorio.g3player.data.api.G3Api
import kotlinx.coroutines.launch
import state.ErrorState
import java.security.SecureRandom

/**
 * Fluxo de ativacao por codigo do revendedor.
 */

class ActivationActivity : BaseActivity() {

    // ─── Views ───────────────────────────────────────────────────────
    val apiLazy = lazy(G3ApiProvider.instance)
    /**
     * Each read goes through apiLazy, so the initializer runs once, on the first read, and not
     * when the activity is created.
     */
    val api: G3Api get() = apiLazy.value

    lateinit var welcomeSection: View
    lateinit var codeInputSection: View
    lateinit var waitingSection: View
    /**
     * Nullable and always used through ?., so a layout without this view still works.
     */
    var waitingLogo: ImageView? = null
    lateinit var termsSection: View

    lateinit var viaCodeButton: View       // btnViaCode
    var viaTestButton: View? = null        // btnViaTest (pode não existir)
    /**
     * Set by the test and link-code buttons just before CODE_INPUT is entered. It picks the titles
     * there and makes submitCode ask for a WhatsApp number and send a trial request instead of
     * registering the code.
     */
    var testMode: Boolean = false          // tela reaproveitada para o teste grátis?
    lateinit var viaLinkCodeButton: TextView
    var viaCodeLabel: TextView? = null

    // ─── Vinculação por código ───
    var verifying: Boolean = false

    // Welcome / expired (banner de expiração)
    lateinit var welcomeVersionText: TextView
    /**
     * Stays hidden unless onCreate starts in WELCOME and the intent carries show_expired_message.
     */
    lateinit var welcomeExpiredBox: View

    // Code input
    lateinit var codeText: TextView                     // mostra código do revendedor
    lateinit var codeStatusText: TextView
    var qrImage: ImageView? = null
    var codeQrBox: View? = null
    var shareCodeButton: TextView? = null
    var code: String? = null                            // código exibido
    var qrData: String? = null                          // payload do QR para geração
    var lastPollTime: Long = 0L
    /**
     * Non-null only while setState has a poll posted. onDestroy, showWaiting and the non-polling
     * states remove it and set it back to null, so the next WELCOME or CODE_INPUT posts a fresh
     * one.
     */
    var pollRunnable: ErrorState? = null
    var unusedFlag = false
    var unusedCount = 0

    /**
     * Six slots, matching codeLength. refreshCodeDigits fills them by position from codeBuilder.
     */
    lateinit var codeDigits: Array<TextView>
    lateinit var codeErrorText: TextView
    lateinit var codeKeyDelete: TextView
    lateinit var codeKeyDone: TextView
    lateinit var codeBackButton: TextView

    // Waiting
    lateinit var waitingSubtitleText: TextView
    lateinit var waitingMacText: TextView
    lateinit var cancelWaitingButton: TextView
    lateinit var waitingVersionText: TextView

    // Terms
    lateinit var termsScrollView: ScrollView
    lateinit var termsContentText: TextView
    lateinit var termsScrollHint: TextView
    lateinit var termsProgressText: TextView
    lateinit var acceptTermsButton: TextView
    lateinit var rejectTermsButton: TextView

    // ─── State ───────────────────────────────────────────────────────
    @set:JvmName("setStateValue")
    var state = ActivationState.WELCOME
    /**
     * Main-looper handler shared by the poll, the refresh task, the delayed auto-submit and the
     * focus requests. The poll and refresh callbacks are kept in fields so they can be removed.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Read in onCreate before any state is set, because entering WAITING shows its first 24
     * characters.
     */
    var deviceId: String = ""

    /**
     * Holds only the typed digits. It is cleared each time CODE_INPUT is entered.
     */
    val codeBuilder = StringBuilder()
    val codeLength = 6
    /**
     * Reset to false on entering TERMS and set by enableAcceptTerms. Later scroll events check it,
     * so the unlock runs once.
     */
    var termsRead = false
    /**
     * While true, appendDigit, submitCode and runTestSubmit return at once. Entering CODE_INPUT
     * resets it.
     */
    var submitting = false

    /**
     * Counts WELCOME back presses that come within backPressWindowMs of the previous one. A longer
     * gap restarts the count.
     */
    var backPressCount = 0
    var lastBackPressTime = 0L
    var backToast: Toast? = null
    val backPressWindowMs = 1500L

    /**
     * The WAITING-state callback posted to handler. cancelRefresh removes it and clears the field.
     */
    var refreshTask: TaskRunnable? = null

    // ─── Lifecycle ───────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_activation)
        // Must run before setState, since the WAITING branch displays deviceId.
        deviceId = DeviceIds.getDeviceId(this)

        // Views are bound first because setupListeners and loadVersionText dereference the
        // lateinit fields and would throw if run earlier.
        bindViews()
        setupListeners()
        loadVersionText()

        // Fundo fixo da ativacao.
        val background: ImageView = findViewById(R.id.activationBackground)
        background.load(Uri.parse("file:///android_asset/fundo.jpg"))
        val welcomeLogo = findViewById<ImageView>(R.id.welcomeLogo)
        // Coil shows the launcher icon if the asset fails to load (error) or the data is null
        // (fallback).
        welcomeLogo.load(Uri.parse("file:///android_asset/logo.png")) {
            error(R.mipmap.ic_launcher)
            fallback(R.mipmap.ic_launcher)
        }
        val codeInputLogo = findViewById<ImageView>(R.id.codeInputLogo)
        codeInputLogo.load(Uri.parse("file:///android_asset/logo.png")) {
            error(R.mipmap.ic_launcher)
            fallback(R.mipmap.ic_launcher)
        }

        // Pulse nos logos
        startPulse(welcomeLogo)
        startPulse(codeInputLogo)

        // Decide estado inicial
        val prefs = PreferencesProvider.getPrefs(this)
        val serverDns = prefs.getString("server_dns", null)
        val waiting = prefs.getBoolean("activation_waiting", false)

        // A saved server_dns wins over the waiting flag. With both set the screen starts in TERMS,
        // with only activation_waiting true in WAITING, and with neither in WELCOME.
        val initial = when {
            serverDns != null -> ActivationState.TERMS
            waiting -> ActivationState.WAITING
            else -> ActivationState.WELCOME
        }
        // On a fresh launch in WELCOME this call also posts the first poll.
        setState(initial)
        // Banner "assinatura encerrada": pedido pela intent, exibido na welcome com o motivo.
        if (initial == ActivationState.WELCOME && intent.getBooleanExtra("show_expired_message", false)) {
            // The banner appears only on the first screen and only when the intent asks for it.
            welcomeExpiredBox.visibility = View.VISIBLE
            // A missing or blank expired_reason leaves the layout's own text in place.
            intent.getStringExtra("expired_reason")?.takeIf { it.isNotBlank() }?.let {
                findViewById<TextView>(R.id.welcomeExpiredText)?.text = it
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both posted callbacks are built with this activity. Removing them keeps them from
        // running after it is destroyed.
        cancelRefresh()
        pollRunnable?.let { handler.removeCallbacks(it) }
        pollRunnable = null
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // TERMS falls into the empty else branch, so back does nothing there and the terms must be
        // answered with a button.
        when (state) {
            ActivationState.WELCOME -> {
                // Anti-saida acidental: 3 toques rapidos para fechar.
                val now = System.currentTimeMillis()
                // Presses at 0, 900 and 1700 ms give counts 1, 2 and 3 and close the app. If the
                // third press came at 2500 ms, the 1600 ms gap would exceed the window and the
                // count would restart at 1.
                if (now - lastBackPressTime > backPressWindowMs) backPressCount = 0
                backPressCount++
                lastBackPressTime = now
                val msg = when (backPressCount) {
                    1 -> "Pressione BACK mais 2 vezes para sair"
                    2 -> "Pressione BACK mais 1 vez para sair"
                    else -> {
                        backToast?.cancel()
                        // finishAffinity closes this activity together with the ones below it in
                        // the task.
                        finishAffinity()
                        return
                    }
                }
                // Cancelling the previous toast keeps the countdown messages from queuing behind
                // each other.
                backToast?.cancel()
                backToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT).also { it.show() }
            }
            ActivationState.CODE_INPUT -> {
                // Back erases one digit at a time and leaves for WELCOME only once the code is
                // empty.
                if (codeBuilder.isEmpty()) setState(ActivationState.WELCOME)
                else deleteDigit()
            }
            ActivationState.WAITING -> cancelWaiting()
            else -> {}
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only ACTION_DOWN is handled. A held key keeps sending ACTION_DOWN repeats, so holding a
        // digit or D-pad key repeats its action.
        if (event.action != KeyEvent.ACTION_DOWN) return super.dispatchKeyEvent(event)
        when (state) {
            ActivationState.CODE_INPUT -> {
                // Top-row and numpad keys map to the same digit. Any other key gives -1 and falls
                // through to the delete and back checks.
                val digit = when (event.keyCode) {
                    KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_NUMPAD_0 -> 0
                    KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_NUMPAD_1 -> 1
                    KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_NUMPAD_2 -> 2
                    KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_NUMPAD_3 -> 3
                    KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_NUMPAD_4 -> 4
                    KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_NUMPAD_5 -> 5
                    KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_NUMPAD_6 -> 6
                    KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_NUMPAD_7 -> 7
                    KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_NUMPAD_8 -> 8
                    KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_NUMPAD_9 -> 9
                    else -> -1
                }
                if (digit >= 0) { appendDigit(digit.toString()); return true }
                when (event.keyCode) {
                    // Returning true consumes the key, so the focused view doesn't handle it as
                    // well.
                    KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_FORWARD_DEL -> { deleteDigit(); return true }
                    // BACK consumed here never reaches onBackPressed, so this branch repeats the
                    // same erase-then-leave rule.
                    KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_ESCAPE -> {
                        if (codeBuilder.isEmpty()) setState(ActivationState.WELCOME) else deleteDigit()
                        return true
                    }
                }
            }
            ActivationState.WAITING -> {
                when (event.keyCode) {
                    KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_ESCAPE -> { cancelWaiting(); return true }
                }
            }
            ActivationState.TERMS -> {
                // maxScroll is the scrollable range. Content 3000 px tall in a 1000 px view gives
                // 2000, and content shorter than the view gives 0.
                val sv = termsScrollView
                val contentHeight = sv.getChildAt(0)?.height ?: 0
                val maxScroll = (contentHeight - sv.height).coerceAtLeast(0)
                when (event.keyCode) {
                    // Back and Escape are swallowed with no action while the terms are shown.
                    KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_ESCAPE -> return true
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        // Each D-pad step moves 40% of the view height but at least 150 px. A 1000
                        // px view scrolls 400 px, while a 300 px view scrolls 150 px instead of
                        // 120.
                        sv.scrollBy(0, -(sv.height * 0.4f).toInt().coerceAtLeast(150)); return true
                    }
                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        // Down keeps scrolling while more than 80 px remain. Within the last 80
                        // px, or with nothing to scroll, it marks the terms read and moves focus
                        // to the buttons.
                        if (maxScroll > 0 && sv.scrollY < maxScroll - 80) {
                            sv.scrollBy(0, (sv.height * 0.4f).toInt().coerceAtLeast(150)); return true
                        }
                        if (!termsRead) enableAcceptTerms()
                        // If either button already has focus, the key is consumed without moving
                        // it, so Down doesn't pull focus from Reject back to Accept.
                        if (currentFocus == acceptTermsButton || currentFocus == rejectTermsButton) return true
                        acceptTermsButton.requestFocus(); return true
                    }
                }
            }
            else -> {}
        }
        return super.dispatchKeyEvent(event)
    }

    // ─── Setup ───────────────────────────────────────────────────────

    fun bindViews() {
        welcomeSection = findViewById(R.id.sectionWelcome)
        codeInputSection = findViewById(R.id.sectionCodeInput)
        waitingSection = findViewById(R.id.sectionWaiting)
        waitingLogo = findViewById(R.id.waitingLogo)
        termsSection = findViewById(R.id.sectionTerms)

        viaCodeButton = findViewById(R.id.btnViaCode)
        // The nullable fields tolerate layouts that lack these views. Code that uses them goes
        // through ?..
        viaTestButton = findViewById(R.id.btnViaTest)
        viaLinkCodeButton = findViewById(R.id.btnViaLinkCode)
        viaCodeLabel = findViewById(R.id.btnViaCodeLabel)
        welcomeVersionText = findViewById(R.id.versionFooterWelcome)
        welcomeExpiredBox = findViewById(R.id.welcomeExpiredBox)

        codeText = findViewById(R.id.tvCodeText)
        codeStatusText = findViewById(R.id.tvCodeStatusText)
        qrImage = findViewById(R.id.tvCodeQr)
        codeQrBox = findViewById(R.id.tvCodeQrBox)
        shareCodeButton = findViewById(R.id.btnShareCode)
        // Order matters: slot i shows the i-th typed digit.
        codeDigits = arrayOf(
            findViewById(R.id.codeDigit0), findViewById(R.id.codeDigit1), findViewById(R.id.codeDigit2),
            findViewById(R.id.codeDigit3), findViewById(R.id.codeDigit4), findViewById(R.id.codeDigit5)
        )
        codeErrorText = findViewById(R.id.codeErrorText)
        codeKeyDelete = findViewById(R.id.codeKeyDel)
        codeKeyDone = findViewById(R.id.codeKeyDone)
        codeBackButton = findViewById(R.id.btnCodeBack)

        waitingSubtitleText = findViewById(R.id.waitingSubtitleText)
        waitingMacText = findViewById(R.id.waitingMacText)
        cancelWaitingButton = findViewById(R.id.btnCancelWaiting)
        waitingVersionText = findViewById(R.id.versionFooterWaiting)

        termsScrollView = findViewById(R.id.termsScrollView)
        termsContentText = findViewById(R.id.termsContentText)
        termsScrollHint = findViewById(R.id.termsScrollHint)
        termsProgressText = findViewById(R.id.termsProgressText)
        acceptTermsButton = findViewById(R.id.btnAcceptTerms)
        rejectTermsButton = findViewById(R.id.btnRejectTerms)
    }

    fun setupListeners() {
        // The main welcome button starts verifyLinkCode directly. Only the test and link-code
        // buttons open the keypad, and each sets testMode first so setState picks the matching
        // titles.
        viaCodeButton.setOnClickListener { verifyLinkCode() }
        viaTestButton?.setOnClickListener { testMode = true; setState(ActivationState.CODE_INPUT) }
        viaLinkCodeButton.setOnClickListener { testMode = false; setState(ActivationState.CODE_INPUT) }
        shareCodeButton?.setOnClickListener { shareCodeIntent() }

        // Each on-screen key feeds appendDigit, the same path the hardware digit keys use.
        mapOf(
            R.id.codeKey0 to 0, R.id.codeKey1 to 1, R.id.codeKey2 to 2, R.id.codeKey3 to 3, R.id.codeKey4 to 4,
            R.id.codeKey5 to 5, R.id.codeKey6 to 6, R.id.codeKey7 to 7, R.id.codeKey8 to 8, R.id.codeKey9 to 9
        ).forEach { (id, d) -> findViewById<TextView>(id).setOnClickListener { appendDigit(d.toString()) } }
        codeKeyDelete.setOnClickListener { deleteDigit() }
        codeKeyDone.setOnClickListener { submitCode() }
        codeBackButton.setOnClickListener {
            if (codeBuilder.isEmpty()) setState(ActivationState.WELCOME) else deleteDigit()
        }

        cancelWaitingButton.setOnClickListener { cancelWaiting() }
        acceptTermsButton.setOnClickListener { acceptTerms() }
        rejectTermsButton.setOnClickListener { rejectSubscription() }

        // Every scroll, from D-pad scrollBy or from touch, recomputes progress and can unlock
        // Accept.
        termsScrollView.viewTreeObserver.addOnScrollChangedListener { updateTermsProgress() }
    }

    fun loadVersionText() {
        // If the package lookup throws, the version part is left empty rather than failing
        // onCreate.
        val vName = try { packageManager.getPackageInfo(packageName, 0).versionName } catch (_: Exception) { "" }
        val text = "STREAMBOX V$vName © 2026"
        welcomeVersionText.text = text
        waitingVersionText.text = text
    }

    // ─── State machine ───────────────────────────────────────────────

    fun setState(newState: ActivationState) {
        state = newState
        // Leaving WAITING stops the slow pulse and resets alpha and scale, so the logo isn't left
        // frozen mid-animation.
        if (newState != ActivationState.WAITING) {
            waitingLogo?.apply { clearAnimation(); alpha = 1f; scaleX = 1f; scaleY = 1f }
        }

        // Poll de ativação só nas telas Welcome e CodeInput; nas demais é desligado.
        if (newState == ActivationState.WELCOME || newState == ActivationState.CODE_INPUT) {
            // Posting only when the field is null keeps moves between WELCOME and CODE_INPUT from
            // stacking a second poll.
            if (pollRunnable == null) {
                pollRunnable = ErrorState(12, this)
                handler.post(pollRunnable!!)
            }
        } else {
            pollRunnable?.let { handler.removeCallbacks(it) }
            pollRunnable = null
        }

        // Exactly one section is visible after each call.
        welcomeSection.visibility = if (newState == ActivationState.WELCOME) View.VISIBLE else View.GONE
        codeInputSection.visibility = if (newState == ActivationState.CODE_INPUT) View.VISIBLE else View.GONE
        waitingSection.visibility = if (newState == ActivationState.WAITING) View.VISIBLE else View.GONE
        termsSection.visibility = if (newState == ActivationState.TERMS) View.VISIBLE else View.GONE

        when (newState) {
            ActivationState.WELCOME -> {
                // WELCOME, CODE_INPUT and TERMS each cancel the refresh task, so it runs only
                // while WAITING.
                cancelRefresh()
                viaCodeButton.requestFocus()
            }
            ActivationState.CODE_INPUT -> {
                cancelRefresh()
                // Tela única: ou digita o código de teste, ou o código de acesso.
                findViewById<TextView>(R.id.codeInputTitle)?.text =
                    if (testMode) "Teste grátis" else "Código do Revendedor"
                findViewById<TextView>(R.id.codeInputSubtitle)?.text =
                    if (testMode) "Digite o código do seu revendedor para liberar o teste"
                    else "Digite o código fornecido pelo seu revendedor"

                // Every entry to CODE_INPUT starts from an empty code and clears submitting,
                // lifting the lock from an earlier attempt.
                codeBuilder.clear()
                submitting = false
                refreshCodeDigits()
                codeErrorText.visibility = View.GONE
                // Focus is requested in a post, so it runs after the section has become visible.
                handler.post { codeDigits[0].requestFocus() }
            }
            ActivationState.WAITING -> {
                waitingMacText.text = deviceId.take(24)
                cancelWaitingButton.requestFocus()
                val prefs = PreferencesProvider.getPrefs(this)
                // The trailing ?: is needed because getString returns a nullable String in Kotlin
                // even when a default is passed.
                val base = prefs.getString("base_url", "https://panel.example") ?: "https://panel.example"
                val pname = prefs.getString("painel_name", "demo") ?: "demo"

                // Cancelling first means re-entering WAITING replaces the old refresh task instead
                // of running two.
                cancelRefresh()
                refreshTask = TaskRunnable(this, base, pname)
                // The first refresh runs one second after WAITING is entered.
                handler.postDelayed(refreshTask!!, 1000)

                // Pulse lento no logo do waiting
                waitingLogo?.let { logo ->
                    if (logo.animation == null) {
                        // The null-animation check keeps a repeated entry to WAITING from
                        // restarting a pulse that is already running.
                        logo.startAnimation(AnimationUtils.loadAnimation(this, R.anim.logo_pulse_slow))
                    }
                }
            }
            ActivationState.TERMS -> {
                cancelRefresh()
                termsRead = false
                // Accept starts disabled and dimmed. Only enableAcceptTerms turns it on.
                acceptTermsButton.isEnabled = false
                acceptTermsButton.alpha = 0.35f
                termsScrollHint.visibility = View.VISIBLE
                termsScrollHint.text = "↓  Role com o D-pad para ler os termos"
                termsProgressText.text = "0%"
                // Progress is recomputed after layout, once the child height is known, so terms
                // that already fit unlock Accept at once.
                termsScrollView.post { updateTermsProgress() }

                // The loader runs in lifecycleScope, so it is cancelled together with the
                // activity.
                lifecycleScope.launch { TermsDisplayLoader(this@ActivationActivity).load() }
            }
        }
    }

    fun cancelRefresh() {
        refreshTask?.let { handler.removeCallbacks(it) }
        refreshTask = null
    }

    // ─── Code input ──────────────────────────────────────────────────

    fun appendDigit(digit: String) {
        if (submitting) return
        // Digits beyond codeLength are dropped.
        if (codeBuilder.length >= codeLength) return
        codeErrorText.visibility = View.GONE
        codeBuilder.append(digit)
        refreshCodeDigits()
        // Typing the sixth digit submits by itself after 150 ms, so the last digit is drawn before
        // the request starts.
        if (codeBuilder.length == codeLength) handler.postDelayed({ submitCode() }, 150)
    }

    fun deleteDigit() {
        // Deleting on an empty code does nothing. Callers that leave the screen on back check
        // isEmpty themselves.
        if (codeBuilder.isEmpty()) return
        codeBuilder.deleteCharAt(codeBuilder.length - 1)
        refreshCodeDigits()
        codeErrorText.visibility = View.GONE
    }

    /**
     * Filled slots show their digit at full opacity and empty slots show an underscore at 35%.
     * With "12" typed, slots 0–1 show 1 and 2, and slots 2–5 show _.
     */
    fun refreshCodeDigits() {
        codeDigits.forEachIndexed { i, tv ->
            tv.text = if (i < codeBuilder.length) codeBuilder[i].toString() else "_"
            tv.alpha = if (i < codeBuilder.length) 1f else 0.35f
        }
    }

    fun submitCode() {
        if (submitting) return
        // Done can submit a partial code. Only an empty one is ignored.
        if (codeBuilder.isEmpty()) return
        // In test mode submitting isn't set until the dialog is answered in runTestSubmit.
        // Dismissing the dialog leaves the typed code in place.
        if (testMode) {
            // Teste grátis: pede o WhatsApp (opcional) antes de enviar; Pular envia sem ele.
            val workCode = codeBuilder.toString()
            val input = EditText(this).apply {
                inputType = android.text.InputType.TYPE_CLASS_PHONE
                hint = "(DDD) número"
                setSingleLine()
            }
            // 20 dp converted to pixels, for example 40 px at density 2.
            val pad = (20 * resources.displayMetrics.density).toInt()
            val box = FrameLayout(this).apply { setPadding(pad, pad / 2, pad, 0) }
            box.addView(input)
            AlertDialog.Builder(this, R.style.DarkAlertDialog)
                .setTitle("Seu WhatsApp (opcional)")
                .setMessage("Para receber os dados do teste e um aviso antes de acabar.")
                .setView(box)
                .setPositiveButton("Continuar") { _, _ -> runTestSubmit(workCode, input.text.toString().trim()) }
                .setNegativeButton("Pular") { _, _ -> runTestSubmit(workCode, null) }
                .setCancelable(true)
                .show()
            input.requestFocus()
            return
        }
        // submitting is set before the launch, so further Done presses or the auto-submit can't
        // start a second RegisterCodeCoroutine.
        submitting = true
        val workCode = codeBuilder.toString()
        lifecycleScope.launch { RegisterCodeCoroutine(this@ActivationActivity, workCode).execute() }
    }

    /** Envia o teste grátis com o WhatsApp opcional (null = pular). */
    fun runTestSubmit(workCode: String, whatsapp: String?) {
        if (submitting) return
        submitting = true
        codeErrorText.text = "Criando seu teste…"
        codeErrorText.visibility = View.VISIBLE
        // A skipped WhatsApp (null) is sent as an empty string.
        lifecycleScope.launch { TrialRequestTask(this@ActivationActivity, whatsapp.orEmpty(), workCode).run() }
    }

    fun showCodeError(message: String) {
        codeErrorText.text = message
        codeErrorText.visibility = View.VISIBLE
    }

    /** Mostra o código (formatado "123 456" quando tem 6 dígitos) e, se houver payload, o QR. */
    fun showCode() {
        // Returns without drawing anything while code is null.
        var shown = code ?: return
        // A six-character code gets a space in the middle, so 123456 shows as 123 456. Other
        // lengths are shown unchanged.
        if (shown.length == 6) shown = shown.substring(0, 3) + " " + shown.substring(3)
        codeText.text = shown
        codeStatusText.text = if (AppFlags.active) "Aguardando o revendedor… a TV libera sozinha."
        else "Aguardando o revendedor… o app libera sozinho."
        shareCodeButton?.visibility = View.VISIBLE
        val qr = qrImage
        val data = qrData
        if (qr != null && data != null) {
            val box = codeQrBox
            // The QR is drawn only when its box is absent or not GONE, so a layout can turn the QR
            // off by hiding the box.
            if (box == null || box.visibility != View.GONE) {
                try {
                    // The side is 210 dp in pixels, for example 630 px at density 3.
                    val bitmap = PreferencesProvider.instance.generateQr(data, (210f * resources.displayMetrics.density).toInt())
                    val drawable = BitmapDrawable(resources, bitmap)
                    // With filtering off, QR modules keep hard edges when the bitmap is scaled.
                    drawable.setFilterBitmap(false)
                    qr.setImageDrawable(drawable)
                    codeQrBox?.visibility = View.VISIBLE
                } catch (e: Exception) {
                    // On failure the box becomes INVISIBLE rather than GONE, keeping its space and
                    // allowing a later call to try again.
                    codeQrBox?.visibility = View.INVISIBLE
                }
            }
        }
    }

    /** Token de sessão: 32 bytes aleatórios em hex, reaproveitado enquanto tiver 64 caracteres. */
    fun getOrCreateSessionToken(): String {
        val prefs = PreferencesProvider.getPrefs(this)
        // A stored token is reused only if it has exactly 64 characters. Anything else is replaced
        // with a new one.
        prefs.getString("activation_session_token", null)?.takeIf { it.length == 64 }?.let { return it }
        val bytes = ByteArray(32)
        SecureRandom().nextBytes(bytes)
        // Each byte becomes two lowercase hex digits, so 32 bytes give the 64 characters checked
        // above. For example, byte -1 becomes ff.
        val token = bytes.joinToString("") { "%02x".format(it) }
        prefs.edit().putString("activation_session_token", token).apply()
        return token
    }

    // ─── Waiting ─────────────────────────────────────────────────────

    fun showWaiting(user: String, userId: String?) {
        // The poll is stopped here as well as in setState. code is cleared, so showCode draws
        // nothing afterwards.
        pollRunnable?.let { handler.removeCallbacks(it) }; pollRunnable = null
        // Saving activation_waiting makes a later onCreate resume in WAITING.
        PreferencesProvider.getPrefs(this).edit()
            .putBoolean("activation_waiting", true)
            .putString("painel_name", user)
            .apply()
        code = null
        setState(ActivationState.WAITING)
        // A null or blank userId falls back to the generic wording.
        val nome = userId?.trim().takeUnless { it.isNullOrEmpty() } ?: "O revendedor"
        val acao = if (AppFlags.active) "sua TV. Ela libera sozinha." else "este aparelho. Ele libera sozinho."
        waitingSubtitleText.text = "$nome está ativando $acao"
    }

    fun cancelWaiting() {
        cancelRefresh()
        val prefs = PreferencesProvider.getPrefs(this)
        // The token is read before the flag is cleared and handed to ClearSessionTask.
        // cancelWaiting doesn't call setState itself.
        val sessionToken = prefs.getString("activation_session_token", null)
        // Clearing the flag means the next launch won't resume in WAITING, unless server_dns is
        // set.
        prefs.edit()
            .putBoolean("activation_waiting", false)
            .apply()
        lifecycleScope.launch {
            ClearSessionTask(prefs, this@ActivationActivity, sessionToken).run()
        }
    }

    // ─── Vinculação por código ────────────────────────────

    fun verifyLinkCode() {
        // Only one verification can start. verifying is set here and not cleared by any method in
        // this class.
        if (verifying) return
        verifying = true
        // The label's previous text goes to ServerLoginFlow, or an empty string if the label is
        // missing.
        val prev = viaCodeLabel?.text
        viaCodeLabel?.text = "Verificando…"
        lifecycleScope.launch { ServerLoginFlow(this@ActivationActivity, prev ?: "").run() }
    }

    // ─── Terms ───────────────────────────────────────────────────────

    fun updateTermsProgress() {
        // Returns early while the ScrollView has no child.
        val child = termsScrollView.getChildAt(0) ?: return
        val max = (child.height - termsScrollView.height).coerceAtLeast(0)
        // A 2000 px range at scrollY 1000 gives 50%. Content that fits (max 0) counts as 100%.
        val pct = if (max <= 0) 100 else ((termsScrollView.scrollY.toFloat() / max) * 100).toInt().coerceIn(0, 100)
        termsProgressText.text = "$pct%"
        // Being within 80 px of the bottom counts as read, matching the D-pad check in
        // dispatchKeyEvent.
        if (max <= 0 || termsScrollView.scrollY >= max - 80) {
            if (!termsRead) enableAcceptTerms()
        }
    }

    fun enableAcceptTerms() {
        // Setting termsRead stops later scroll events from calling this again. The delayed focus
        // request is skipped once the activity is finishing.
        termsRead = true
        acceptTermsButton.isEnabled = true
        acceptTermsButton.alpha = 1f
        termsScrollHint.text = "↑  Leitura concluída. Escolha uma opção abaixo."
        termsProgressText.text = "100%"
        // Auto-foca o botão Aceitar quando a leitura termina
        handler.postDelayed({ if (!isFinishing) acceptTermsButton.requestFocus() }, 200)
    }

    companion object {
        /**
         * Scales the view between 100% and 108% on both axes. Both animators share one AnimatorSet
         * so X and Y stay in step, with each 1.2 s leg reversing forever.
         */
        @JvmStatic
        fun startPulse(view: ImageView) {
            val pulseX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.08f).apply {
                duration = 1200L
                repeatMode = ValueAnimator.REVERSE
                repeatCount = ValueAnimator.INFINITE
                interpolator = AccelerateDecelerateInterpolator()
            }
            val pulseY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.08f).apply {
                duration = 1200L
                repeatMode = ValueAnimator.REVERSE
                repeatCount = ValueAnimator.INFINITE
                interpolator = AccelerateDecelerateInterpolator()
            }
            val set = AnimatorSet()
            set.playTogether(pulseX, pulseY)
            set.start()
        }
    }
}
