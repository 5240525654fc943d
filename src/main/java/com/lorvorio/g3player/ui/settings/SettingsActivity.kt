/*
 * Builds the settings screen: onCreate binds seven menu entries to seven section panels, fills
 * each panel from the shared preferences and wires rows and buttons to listener classes that
 * receive this activity, the preferences or the database. selectMenu shows one section at a time
 * by index, relying on menuViews and sectionViews keeping the same order. The three setup methods
 * read preferences into switches and choice rows and can be re-run after a reset through the
 * refreshSettings functions. History and favorites counters load in coroutines on the activity's
 * lifecycle scope and reload after clearAllHistory or clearFavorites change the database on the IO
 * dispatcher.
 */
package com.lorvorio.g3player.ui.settings

import android.app.AlertDialog
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import app.base.BaseActivity
import app.home2.ActionClickListener
import app.home2.ActionKeyListener
import app.prefs.NameSanitizer
import app.prefs.PreferencesProvider
import app.settings.actions.ChoiceDialogClickListener
import app.settings.actions.CheckedChangeRouter
import app.settings.actions.ClearHistoryClickListener
import app.settings.actions.ConfirmClickListener
import app.settings.actions.HistoryCountsLoader
import app.settings.actions.ChangePlayerClickHandler
import app.settings.actions.CheckUpdateClickHandler
import app.settings.actions.GenerateTvLinkClickHandler
import app.settings.actions.SettingsClickListener
import app.settings.actions.SwitchClickListener
import app.settings.actions.ViewClickAction
import com.lorvorio.g3player.G3App
import com.lorvorio.g3player.R
import com.lorvorio.playercore.data.db.AppDatabase
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import androidx.lifecycle.lifecycleScope

/**
 * Holds every menu entry and section panel as a lateinit field assigned in onCreate, so any member
 * that reads them must run after onCreate.
 */
class SettingsActivity : BaseActivity() {

    companion object {
        const val DEFAULT_INDEX = 0

        /** Reloads the history and favorites counters after a clear. */
        @JvmStatic
        fun refreshHistoryCounts(
            activity: SettingsActivity, movieCount: TextView, seriesCount: TextView, allCount: TextView,
            favoritesCount: TextView, movieBadge: TextView, seriesBadge: TextView, favoritesBadge: TextView,
            database: AppDatabase
        ) {
            // Runs on the activity's lifecycleScope, so the load is cancelled when the activity is
            // destroyed; the seven TextViews reach HistoryCountsLoader in the same order as the
            // parameters.
            activity.lifecycleScope.launch {
                HistoryCountsLoader(movieCount, seriesCount, allCount, favoritesCount,
                    movieBadge, seriesBadge, favoritesBadge, database).load()
            }
        }
    }

    // Section names as the menu actions read them.
    val sectionGeral get() = sectionGeneral
    /**
     * Each alias is a getter, so it reads the lateinit field on every call and throws if used
     * before onCreate assigns it.
     */
    val sectionReprodutor get() = sectionPlayer
    val sectionAparencia get() = sectionAppearance
    val sectionDados get() = sectionData
    val sectionSeguranca get() = sectionSecurity
    val sectionSobre get() = sectionAbout

    /**
     * Uses the same AppDatabase.getInstance call that onCreate uses for the data section.
     */
    fun requireDatabase(): AppDatabase = AppDatabase.getInstance(this)

    // After a defaults reset: the rows re-read their values from the preferences.
    fun refreshSettingsValues() = setupLayoutOptions()
    /**
     * Re-running a setup method re-reads the preferences into the views and sets new listeners,
     * which replace the ones from the previous run.
     */
    fun refreshSettingsToggles() = setupGeneralSettings()
    fun refreshSettingsLabels() = setupPlayerSettings()

    /** Clears the movie and series progress and the watched states of the current profile and list. */
    suspend fun clearAllHistory(
        activity: SettingsActivity, database: AppDatabase, v1: TextView, v2: TextView, v3: TextView,
        v4: TextView, v5: TextView, v6: TextView, v7: TextView
    ) {
        // The deletes run on the IO dispatcher; the toast and counter refresh after this block run
        // back on the caller's context, so the caller must be a main-thread coroutine for the
        // toast and view updates.
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
            // Profile id and server key scope every delete, so other profiles and other lists keep
            // their data.
            val profile = G3App.currentProfile().profileId
            val server = G3App.currentProfile().serverKey
            // Only the movie and series progress types are deleted here; favorites are left
            // untouched.
            database.progressDao().deleteProgressByType(profile, server, "movie")
            database.progressDao().deleteProgressByType(profile, server, "series")
            database.seriesWatchStateDao().deleteByProfileAndServer(profile, server)
        }
        activity.showToast("Hist\u00f3rico completo limpo!")
        // v1 to v7 follow the companion function's parameter order: movie, series and all counts,
        // favorites count, then the movie, series and favorites badges.
        refreshHistoryCounts(activity, v1, v2, v3, v4, v5, v6, v7, database)
    }

    /** Removes every favorite of the current profile and list. */
    suspend fun clearFavorites(
        activity: SettingsActivity, database: AppDatabase, v1: TextView, v2: TextView, v3: TextView,
        v4: TextView, v5: TextView, v6: TextView, v7: TextView
    ) {
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
            val profile = G3App.currentProfile().profileId
            val server = G3App.currentProfile().serverKey
            val dao = database.favoriteDao()
            // Favorites are fetched per type and removed one id at a time; favorites stored under
            // any type other than these three stay in place.
            for (type in listOf("live", "movie", "series")) {
                dao.getFavoriteIds(profile, server, type).forEach { dao.removeFavorite(profile, it, server) }
            }
        }
        activity.showToast("Favoritos limpos!")
        refreshHistoryCounts(activity, v1, v2, v3, v4, v5, v6, v7, database)
    }

    lateinit var menuGeral:      TextView
    lateinit var menuReprodutor: TextView
    lateinit var menuAparencia:  TextView
    lateinit var menuDados:      TextView
    lateinit var menuSeguranca:  TextView
    lateinit var menuSobre:      TextView
    /**
     * Built on first access, so it must not be read before onCreate assigns all seven views; its
     * order sets the index selectMenu uses, from menuGeral at 0 to menuPortal at 6.
     */
    val menuViews by lazy {
        listOf(menuGeral, menuReprodutor, menuAparencia, menuDados, menuSeguranca, menuSobre, menuPortal)
    }

    lateinit var sectionGeneral:    View
    lateinit var sectionPlayer:     View
    lateinit var sectionAppearance: View
    lateinit var sectionData:       View
    lateinit var sectionSecurity:   View
    lateinit var sectionAbout:      View
    lateinit var menuPortal: android.widget.TextView
    lateinit var sectionPortal: android.view.View
    /**
     * Must keep the same order and length as menuViews, because selectMenu pairs menuViews[i] with
     * sectionViews[i].
     */
    val sectionViews by lazy {
        listOf(sectionGeneral, sectionPlayer, sectionAppearance, sectionData, sectionSecurity, sectionAbout, sectionPortal)
    }

    // Cliente próprio da tela; o executor dele é encerrado em onDestroy().
    val httpClient by lazy { OkHttpClient() }

    fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the findViewById calls below, or they have no views to
        // find.
        setContentView(R.layout.activity_settings)

        menuGeral      = findViewById(R.id.menuGeral)
        menuReprodutor = findViewById(R.id.menuReprodutor)
        menuAparencia  = findViewById(R.id.menuAparencia)
        menuDados      = findViewById(R.id.menuDados)
        menuSeguranca  = findViewById(R.id.menuSeguranca)
        menuSobre      = findViewById(R.id.menuSobre)
        menuPortal     = findViewById(R.id.menuPortal)

        sectionGeneral    = findViewById(R.id.sectionGeral)
        sectionPlayer     = findViewById(R.id.sectionReprodutor)
        sectionAppearance = findViewById(R.id.sectionAparencia)
        sectionData       = findViewById(R.id.sectionDados)
        sectionSecurity   = findViewById(R.id.sectionSeguranca)
        sectionAbout      = findViewById(R.id.sectionSobre)
        sectionPortal     = findViewById(R.id.sectionPortal)

        // The menu entries and several buttons share SettingsClickListener and are told apart only
        // by the integer code it receives; codes 0 to 14 are all used across this class.
        menuGeral.setOnClickListener(SettingsClickListener(this, 3))
        menuReprodutor.setOnClickListener(SettingsClickListener(this, 4))
        menuAparencia.setOnClickListener(SettingsClickListener(this, 5))
        menuDados.setOnClickListener(SettingsClickListener(this, 6))
        menuSeguranca.setOnClickListener(SettingsClickListener(this, 7))
        menuSobre.setOnClickListener(SettingsClickListener(this, 8))
        menuPortal.setOnClickListener(SettingsClickListener(this, 9))

        // These fill the general, player and layout rows from the preferences; the refreshSettings
        // functions re-run the same methods.
        setupGeneralSettings()
        setupPlayerSettings()
        setupLayoutOptions()

        // ── Data section ──────────────────────────────────────────────────
        val db       = AppDatabase.getInstance(this)
        val mCount   = findViewById<TextView>(R.id.countMovieHistory)
        val sCount   = findViewById<TextView>(R.id.countSeriesHistory)
        val aCount   = findViewById<TextView>(R.id.countAllHistory)
        val fCount   = findViewById<TextView>(R.id.countFavorites)
        val mBadge   = findViewById<TextView>(R.id.badgeMovieHistory)
        val sBadge   = findViewById<TextView>(R.id.badgeSeriesHistory)
        val fBadge   = findViewById<TextView>(R.id.badgeFavorites)

        // Atualiza contagens e badges do histórico e dos favoritos.
        fun refreshHistoryCounts(
            movieCount: TextView, seriesCount: TextView, allCount: TextView, favoritesCount: TextView,
            movieBadge: TextView, seriesBadge: TextView, favoritesBadge: TextView, database: AppDatabase
        ) {
            // This local function shadows the companion refreshHistoryCounts inside onCreate, so
            // the call below resolves here; both launch the same loader on lifecycleScope.
            lifecycleScope.launch {
                HistoryCountsLoader(
                    movieCount, seriesCount, allCount, favoritesCount,
                    movieBadge, seriesBadge, favoritesBadge, database
                ).load()
            }
        }

        refreshHistoryCounts(mCount, sCount, aCount, fCount, mBadge, sBadge, fBadge, db)

        // The four clear buttons share every counter view and the database and differ only in the
        // trailing code, 0 to 3, given to ClearHistoryClickListener.
        findViewById<View>(R.id.btnClearMovieHistory).setOnClickListener(
            ClearHistoryClickListener(this, db, mCount, sCount, aCount, fCount, mBadge, sBadge, fBadge, 0)
        )
        findViewById<View>(R.id.btnClearSeriesHistory).setOnClickListener(
            ClearHistoryClickListener(this, db, mCount, sCount, aCount, fCount, mBadge, sBadge, fBadge, 1)
        )
        findViewById<View>(R.id.btnClearAllHistory).setOnClickListener(
            ClearHistoryClickListener(this, db, mCount, sCount, aCount, fCount, mBadge, sBadge, fBadge, 2)
        )
        findViewById<View>(R.id.btnClearFavorites).setOnClickListener(
            ClearHistoryClickListener(this, db, mCount, sCount, aCount, fCount, mBadge, sBadge, fBadge, 3)
        )

        // ── Danger ────────────────────────────────────────────────────────
        findViewById<View>(R.id.btnResetSettings).setOnClickListener(SettingsClickListener(this, 11))
        // The device reset goes through ActionClickListener with code 1 and the database instead
        // of SettingsClickListener.
        findViewById<View>(R.id.btnResetDevice).setOnClickListener(ActionClickListener(1, this, db))

        // ── Segurança ────────────────────────────────────────────────────
        findViewById<View>(R.id.btnParentalControl).setOnClickListener(SettingsClickListener(this, 1))
        findViewById<View>(R.id.btnAdultPin).setOnClickListener(SettingsClickListener(this, 2))

        // ── Sobre o aplicativo ────────────────────────────────────────────
        var currentVersion: String? = "2.0.0"
        // The fallback version stays when the package lookup throws; versionName itself may be
        // null, hence the second fallback for the text and for the update check.
        try {
            currentVersion = packageManager.getPackageInfo(packageName, 0).versionName
        } catch (e: Exception) { }

        findViewById<android.widget.TextView>(R.id.aboutVersion).text = currentVersion ?: "2.0.0"

        val prefs = PreferencesProvider.get(this)

        // Plano do usuário
        val serverPlano = prefs.getString("server_plano", "") ?: ""
        // An empty plan shows a dash placeholder instead of an empty text.
        findViewById<android.widget.TextView>(R.id.aboutPlano).text =
            serverPlano.ifEmpty { "\u2014" }

        // Vencimento formatado + dias restantes
        val serverVenc = prefs.getString("server_vencimento", "") ?: ""
        val aboutVencimento = findViewById<android.widget.TextView>(R.id.aboutVencimento)
        // The full date-time pattern is tried before the date-only one; SimpleDateFormat.parse
        // accepts a leading match, so trying the shorter pattern first would drop the time part.
        val fmtIn  = listOf(
            java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault()),
            java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault())
        )
        fun parseVenc(v: String): java.util.Date? {
            // Returns the first successful parse; an exception from one pattern is swallowed and
            // the next is tried, and null means neither matched.
            for (f in fmtIn) { try { f.parse(v)?.let { return it } } catch (_: Exception) {} }
            return null
        }
        val vencDate = if (serverVenc.isNotEmpty()) parseVenc(serverVenc) else null
        // A parsed date is shown as day/month/year; an unparsable value is shown as stored, and an
        // empty one as the dash.
        aboutVencimento.text = vencDate?.let {
            java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.getDefault()).format(it)
        } ?: serverVenc.ifEmpty { "\u2014" }

        // Dias restantes com cor
        val dias = vencDate?.let {
            // Whole days until expiry, truncated toward zero: a difference of 3.5 days gives 3,
            // and one of minus 12 hours gives 0, which lands in the 7-days-or-fewer case rather
            // than the negative one.
            val diff = it.time - System.currentTimeMillis()
            diff / (1000L * 60 * 60 * 24)
        }
        // A missing date gets the same color as more than 7 days left; negative days and 0 to 7
        // days each get their own color.
        val diasColor = when {
            dias == null  -> android.graphics.Color.parseColor("#34d399")
            dias < 0      -> android.graphics.Color.parseColor("#fb7185")
            dias <= 7     -> android.graphics.Color.parseColor("#fbbf24")
            else          -> android.graphics.Color.parseColor("#34d399")
        }
        aboutVencimento.setTextColor(diasColor)

        // Modelo do dispositivo
        findViewById<android.widget.TextView>(R.id.aboutDevice).text = android.os.Build.MODEL

        // Android versão e SDK
        findViewById<android.widget.TextView>(R.id.aboutAndroid).text =
            "Android ${android.os.Build.VERSION.RELEASE} (API ${android.os.Build.VERSION.SDK_INT})"

        // Botão verificar atualização (com tecla tratada via ViewClickAction)
        val updateStatus   = findViewById<android.widget.TextView>(R.id.updateStatus)
        val btnCheckUpdate = findViewById<android.view.View>(R.id.btnCheckUpdate)
        // The check receives the preferences, the status view and the version string with the same
        // fallback as the About text.
        btnCheckUpdate.setOnClickListener(CheckUpdateClickHandler(this, prefs, updateStatus, currentVersion ?: "2.0.0"))
        // A key listener is installed next to the click listener, passing the button through
        // ViewClickAction with code 0; the privacy button below uses code 1.
        ViewClickAction(btnCheckUpdate, 0).let { btnCheckUpdate.setOnKeyListener(ActionKeyListener(it, 1)) }

        // Botão abrir política de privacidade (com tecla tratada via ViewClickAction)
        val btnPrivacy = findViewById<android.view.View>(R.id.btnPrivacyPolicy)
        // The privacy policy button uses SettingsClickListener code 10.
        btnPrivacy.setOnClickListener(SettingsClickListener(this, 10))
        ViewClickAction(btnPrivacy, 1).let { btnPrivacy.setOnKeyListener(ActionKeyListener(it, 1)) }

        // ── Portal ──
        val portalPrefs = PreferencesProvider.get(this)
        val portalDetailIds = listOf(
            R.id.portalLoginLabel, R.id.portalLoginInput,
            R.id.portalSenhaLabel, R.id.portalSenhaInput,
            R.id.btnConectarPortal, R.id.btnDesconectarPortal,
            R.id.btnUsarCodigoPortal
        )
        // These portal detail views are always hidden here; the safe call skips any id the layout
        // does not provide.
        portalDetailIds.forEach { findViewById<android.view.View>(it)?.visibility = View.GONE }

        val serverDns = portalPrefs.getString("server_dns", null)
        // Access depends only on a non-empty server_dns; a missing or empty value counts as no
        // access and drives the status text, dot color, info text and button visibility below.
        val temAcesso = !serverDns.isNullOrEmpty()

        findViewById<android.widget.TextView>(R.id.portalStatusText).text =
            if (temAcesso) "Sincronizado com a sua conta" else "Aguardando ativação"
        findViewById<android.view.View>(R.id.portalStatusDot).setBackgroundColor(
            android.graphics.Color.parseColor(if (temAcesso) "#34d399" else "#94a3b8")
        )
        findViewById<android.widget.TextView>(R.id.portalInfoText).text =
            if (temAcesso)
                "Seus perfis, favoritos, avaliações e o ponto onde você parou ficam guardados na sua conta e aparecem em qualquer TV dela, sem precisar configurar nada."
            else
                "Assim que o revendedor ativar esta TV, seus perfis e seu histórico passam a ser sincronizados com a sua conta automaticamente."

        val btnGerar = findViewById<android.view.View>(R.id.btnGerarCodigoPortal)
        val btnGerarText = findViewById<android.widget.TextView>(R.id.btnGerarCodigoPortalText)
        // The generate button is shown only with access, but its click handler is installed either
        // way and receives the text view, the button and the preferences.
        btnGerar.visibility = if (temAcesso) View.VISIBLE else View.GONE

        // Gera o código do portal.
        btnGerar.setOnClickListener(GenerateTvLinkClickHandler(btnGerarText, btnGerar, this, portalPrefs))

        // ── Navegação ────────────────────────────────────────────────────
        findViewById<View>(R.id.btnBack).setOnClickListener(SettingsClickListener(this, 0))
    }


    override fun onDestroy() {
        // Shutting down the client's dispatcher executor stops it from taking new calls; this runs
        // before super.onDestroy().
        httpClient.dispatcher.executorService.shutdown()
        super.onDestroy()
    }

    /**
     * The action runs only through ConfirmClickListener on the positive button; the negative
     * button has no listener and just dismisses the dialog.
     */
    fun showConfirmDialog(title: String, message: String, action: () -> Unit) {
        AlertDialog.Builder(this, R.style.SettingsConfirmDialogTheme)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton("Confirmar", ConfirmClickListener(action, 0))
            .setNegativeButton("Cancelar", null)
            .show()
    }

    /**
     * An index outside 0 to 6 matches no entry, so every menu item is styled inactive and every
     * section is hidden.
     */
    fun selectMenu(index: Int) {
        menuViews.forEachIndexed { i, textView ->
            if (i == index) {
                textView.setBackgroundResource(R.drawable.settings_menu_active)
                textView.setTextColor(Color.WHITE)
            } else {
                textView.setBackgroundResource(R.drawable.settings_menu_inactive)
                textView.setTextColor(Color.parseColor("#94a3b8"))
            }
            sectionViews[i].visibility = if (i == index) View.VISIBLE else View.GONE
        }
    }

    fun setupLayoutOptions() {
        val p = PreferencesProvider.get(this)

        // Each entry pairs a row id with its preference key, display labels and stored values,
        // which must match in length and order; the forEachIndexed index, 0 to 3, is passed to
        // ChoiceDialogClickListener as the row's code.
        listOf(
            R.id.rowLayoutMode  to Triple("layout_mode",     arrayOf("\u229e  Grid", "  Lista"), arrayOf("grid","list")),
            R.id.rowDeviceType  to Triple("device_type",     arrayOf("  Automático","  TV","  Tablet","  Smartphone"), arrayOf("auto","tv","tablet","phone")),
            R.id.rowSubtitleSize to Triple("subtitle_size",  arrayOf("Aa  Pequeno","AA  Médio","AA  Grande"), arrayOf("14","18","24")),
            R.id.rowSubtitleColor to Triple("subtitle_color",arrayOf("\u2b1c  Branco","  Amarelo","  Ciano"), arrayOf("#FFFFFF","#FFFF00","#00FFFF"))
        ).forEachIndexed { index, (rowId, config) ->
            val (key, labels, values) = config
            // Subtitle size defaults to the middle value, 18; every other row defaults to its
            // first value.
            val defaultValue = if (rowId == R.id.rowSubtitleSize) "18" else values[0]
            // The else branch serves the subtitle color row, the only remaining id.
            val tvView = when (rowId) {
                R.id.rowLayoutMode   -> findViewById<TextView>(R.id.currentLayoutMode)
                R.id.rowDeviceType   -> findViewById<TextView>(R.id.currentDeviceType)
                R.id.rowSubtitleSize -> findViewById<TextView>(R.id.currentSubtitleSize)
                else                 -> findViewById<TextView>(R.id.currentSubtitleColor)
            }
            val selected = Ref.IntRef()
            // A stored value not in the list makes indexOf return -1, which coerceAtLeast turns
            // into 0: a subtitle_size of 20 selects the first label, not the default. The IntRef
            // goes to the listener, so the row and its dialog share one selected index.
            selected.element = values.indexOf(p.getString(key, defaultValue) ?: defaultValue).coerceAtLeast(0)
            // Only the text after the first double space is shown, so AA  Médio becomes Médio; a
            // label without a double space would be shown whole.
            tvView.text = labels[selected.element].substringAfter("  ")
            findViewById<View>(rowId).setOnClickListener(
                ChoiceDialogClickListener(this, labels, selected, p, values, tvView, index)
            )
        }
    }

    fun setupGeneralSettings() {
        val p = PreferencesProvider.get(this)

        // ── Formato de hora ───────────────────────────────────────────────
        val switchFormat = findViewById<Switch>(R.id.switchTimeFormat)
        // The switch is on only for the exact string 24h; any other stored value leaves it off.
        switchFormat.isChecked = p.getString("time_format", "24h") == "24h"
        // Each CheckedChangeRouter code, 1 to 3 here and 0 in the player section, matches the
        // SwitchClickListener code of the row that toggles the same switch.
        switchFormat.setOnCheckedChangeListener(CheckedChangeRouter(1, p))

        // ── Início automático ─────────────────────────────────────────────
        val switchAuto = findViewById<Switch>(R.id.switchAutoStart)
        switchAuto.isChecked = p.getBoolean("auto_start", false)
        switchAuto.setOnCheckedChangeListener(CheckedChangeRouter(2, p))

        // ── Sons de navegação ─────────────────────────────────────────────
        val switchSounds = findViewById<Switch>(R.id.switchNavSounds)
        switchSounds.isChecked = p.getBoolean("nav_sounds", true)
        switchSounds.setOnCheckedChangeListener(CheckedChangeRouter(3, p))

        // ── Toggle rows ───────────────────────────────────────────────────
        findViewById<View>(R.id.rowTimeFormat).setOnClickListener(SwitchClickListener(switchFormat, 1))
        findViewById<View>(R.id.rowAutoStart).setOnClickListener(SwitchClickListener(switchAuto, 2))
        findViewById<View>(R.id.rowNavSounds).setOnClickListener(SwitchClickListener(switchSounds, 3))

        // ── Idioma ────────────────────────────────────────────────────────
        val tvLang      = findViewById<TextView>(R.id.currentLanguage)
        val langLabels  = arrayOf("🇧🇷  Português BR", "🇺🇸  English", "🇪🇸  Español")
        val langValues  = arrayOf("pt_BR", "en", "es")
        val langSel     = Ref.IntRef()
        // Language labels are shown whole, flag included, unlike the layout rows; an unknown
        // stored code falls back to index 0, pt_BR.
        langSel.element = langValues.indexOf(p.getString("app_language", "pt_BR") ?: "pt_BR").coerceAtLeast(0)
        tvLang.text     = langLabels[langSel.element]

        // Code 6 follows the layout rows' 0 to 3 and the player rows' 4 and 5.
        findViewById<View>(R.id.rowLanguage).setOnClickListener(ChoiceDialogClickListener(this, langLabels, langSel, p, langValues, tvLang, 6))

        // ── Limpar cache de vídeo ─────────────────────────────────────────
        findViewById<View>(R.id.btnClearCache).setOnClickListener(SettingsClickListener(this, 12))

        // ── Desvincular revendedor ────────────────────────────────────────
        findViewById<View>(R.id.btnRemoverRevendedor).setOnClickListener(SettingsClickListener(this, 13))

        // Mostra a qual painel (painel_name) e a qual lista (server_name)
        // o aparelho está vinculado.
        run {
            val sp = PreferencesProvider.get(this)
            val alvoNome = sp.getString("painel_name", "")?.takeIf { it.isNotBlank() }
            // Each name counts only when not blank; server_name passes through NameSanitizer
            // first, with an empty fallback.
            val bloqueado = NameSanitizer.sanitizeName(sp.getString("server_name", null), "")?.takeIf { it.isNotBlank() }
            // The nullable lookup with let leaves the text unchanged when the layout lacks this
            // view.
            findViewById<TextView?>(R.id.txtRevendedorAtual)?.let {
                // The list name appears only together with the panel name; with a server name but
                // no panel name the row shows the default hint text.
                it.text = when {
                    alvoNome != null && bloqueado != null -> "Vinculado a $alvoNome · lista $bloqueado"
                    alvoNome != null -> "Vinculado a $alvoNome"
                    else -> "Desvincula este aparelho e pede um código novo"
                }
            }
        }
        // Limpar cache de imagens
        findViewById<View>(R.id.btnClearImageCache).setOnClickListener(SettingsClickListener(this, 14))
    }

    fun setupPlayerSettings() {
        val p = PreferencesProvider.get(this)

        // ── Qualidade automática ──────────────────────────────────────────
        val switchAutoQuality = findViewById<Switch>(R.id.switchAutoQuality)
        // Auto quality defaults to on when the key has never been written.
        switchAutoQuality.isChecked = p.getBoolean("auto_quality", true)
        switchAutoQuality.setOnCheckedChangeListener(CheckedChangeRouter(0, p))
        findViewById<View>(R.id.rowAutoQuality).setOnClickListener(SwitchClickListener(switchAutoQuality, 0))

        // ── Player externo ────────────────────────────────────────────────
        // Lê o estado atual, atualiza badge+nome e registra o listener.
        fun updateExternalPlayerView(
            prefs: SharedPreferences, badge: TextView, nameView: TextView, activity: SettingsActivity
        ) {
            // Empty defaults make a missing package or name read as an empty string.
            val pkg = prefs.getString("external_player_pkg", "") ?: ""
            val name = prefs.getString("external_player_name", "") ?: ""
            // The player counts as enabled only when the flag is true and a package is stored; the
            // flag alone is not enough.
            if (prefs.getBoolean("external_player", false) && pkg.isNotEmpty()) {
                // With no stored name the badge shows Ativado while the name view is set to the
                // empty name.
                badge.text = name.ifEmpty { "Ativado" }
                badge.setTextColor(0xFF34D399.toInt())
                badge.backgroundTintList = null
                badge.background = activity.getDrawable(R.drawable.language_badge_bg)
                nameView.text = name
            } else {
                badge.text = "Desativado"
                badge.setTextColor(0xFF94A3B8.toInt())
                nameView.text = "Nenhum selecionado"
            }
        }

        val tvExtBadge  = findViewById<TextView>(R.id.badgeExternalPlayer)
        val tvExtName   = findViewById<TextView>(R.id.tvExternalPlayerName)
        updateExternalPlayerView(p, tvExtBadge, tvExtName, this)
        // The handler receives the same preferences, name view and badge that
        // updateExternalPlayerView fills.
        findViewById<android.view.View>(R.id.rowExternalPlayer).setOnClickListener(ChangePlayerClickHandler(this, p, tvExtName, tvExtBadge))

        // ── Buffer ────────────────────────────────────────────────────────
        val tvBuffer    = findViewById<TextView>(R.id.currentBufferSize)
        val bufferLabels = arrayOf("16 MB", "32 MB", "64 MB")
        val bufferVals   = arrayOf("16", "32", "64")
        val bufferSel    = Ref.IntRef()
        // An unknown stored size falls back to index 0, 16 MB, not to the 32 default.
        bufferSel.element = bufferVals.indexOf(p.getString("buffer_size", "32") ?: "32").coerceAtLeast(0)
        tvBuffer.text    = bufferLabels[bufferSel.element]
        findViewById<View>(R.id.rowBufferSize).setOnClickListener(ChoiceDialogClickListener(this, bufferLabels, bufferSel, p, bufferVals, tvBuffer, 4))

        // ── Formato canal ao vivo ─────────────────────────────────────────
        val tvLiveFmt   = findViewById<TextView>(R.id.currentLiveFormat)
        val fmtLabels   = arrayOf(".ts  (padrão)", ".m3u8  (HLS)")
        val fmtVals     = arrayOf("ts", "m3u8")
        val fmtSel      = Ref.IntRef()
        fmtSel.element  = fmtVals.indexOf(p.getString("live_format", "ts") ?: "ts").coerceAtLeast(0)
        // The current value is shown without the label's annotation: index 0 shows .ts and index 1
        // shows .m3u8.
        tvLiveFmt.text  = if (fmtSel.element == 0) ".ts" else ".m3u8"
        findViewById<View>(R.id.rowLiveFormat).setOnClickListener(ChoiceDialogClickListener(this, fmtLabels, fmtSel, p, fmtVals, tvLiveFmt, 5))
    }

}
