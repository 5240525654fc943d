/*
 * Hosts a recommendations screen with three stacked sections: mode choice, genre grid and results
 * grid. showSection keeps exactly one of them visible and records it in mode. onCreate reads the
 * stream type from the intent and the server credentials from preferences, binds the views, sizes
 * both grids, and wires the mode cards and the back button to RecommendationClickListener
 * instances told apart by an integer. Results arrive through loadRecommendations, which switches
 * to the results section in a loading state and hands the supplied suspend callback to
 * RecommendationResultsLoader in the lifecycle scope. Back presses and the back key both go
 * through navigateBack.
 */
package com.lorvorio.playercore.ui.recommend

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.home.MultiFocusListener
import app.prefs.AppFlags
import app.prefs.PreferencesProvider
import app.recommend.RecommendationConfigProvider
import app.recommend.RecommendationClickListener
import app.recommend.RecommendationMode
import app.recommend.RecommendationPostTask
import app.recommend.RecommendationResultsLoader
import app.work2.MathUtils
import com.lorvorio.g3player.R
import app.recommend2.RecommendationItem
import kotlinx.coroutines.launch

/**
 * Tela de Recomendações.
 *
 * 3 modos: histórico, gêneros e aleatório.
 */
class RecommendationActivity : BaseActivity() {

    // ── Views ─────────────────────────────────────────────────────────────────
    lateinit var sectionModes:   View
    lateinit var sectionGenres:  View
    lateinit var sectionResults: View
    lateinit var rvGenres:  RecyclerView
    lateinit var rvResults: RecyclerView
    lateinit var recLoading: ProgressBar
    lateinit var recEmpty:   TextView

    // ── Dados da sessão ───────────────────────────────────────────────────────
    lateinit var streamType: String
    /**
     * Filled in onCreate from preferences, where both a missing key and a stored null end up as an
     * empty string.
     */
    var serverDns  = ""
    var serverUser = ""
    var serverPass = ""

    /**
     * This is a Lazy holder rather than a delegated property, so its value is built on the first
     * read of adapter.value, not when the activity is constructed.
     */
    val adapter = lazy(RecommendationConfigProvider(this))

    /**
     * showSection is the only shown writer, which keeps this in step with the visible section that
     * navigateBack branches on.
     */
    var mode: RecommendationMode = RecommendationMode.MODES

    companion object {
        const val ZERO = 0
    }

    // ─── Ciclo de vida ───────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recommendation)

        // Falls back to movie when the launching intent carries no stream_type extra.
        streamType = intent.getStringExtra("stream_type") ?: "movie"

        val prefs = PreferencesProvider.Preferences.getPreferences(this)
        serverDns  = prefs.getString("server_dns",  "") ?: ""
        serverUser = prefs.getString("server_user", "") ?: ""
        serverPass = prefs.getString("server_pass", "") ?: ""

        sectionModes   = findViewById(R.id.sectionModes)
        sectionGenres  = findViewById(R.id.sectionGenres)
        sectionResults = findViewById(R.id.sectionResults)
        rvGenres       = findViewById(R.id.rvGenres)
        rvResults      = findViewById(R.id.rvResults)
        recLoading     = findViewById(R.id.recLoading)
        recEmpty       = findViewById(R.id.recEmpty)

        // Grids: gêneros com 2 a 5 colunas conforme a largura da tela; resultados conforme a configuração
        val genreCols = MathUtils.clamp((resources.displayMetrics.widthPixels / (160 * resources.displayMetrics.density)).toInt(), 2, 5)
        rvGenres.layoutManager  = GridLayoutManager(this, genreCols)
        // The result column count is the configured offset plus a base of two.
        rvResults.layoutManager = GridLayoutManager(this, AppFlags.gridColumnOffset() + 2)

        // Botão voltar
        findViewById<View>(R.id.btnBack).setOnClickListener(RecommendationClickListener(this, 0))

        // Cards de modo
        val cardH = findViewById<androidx.cardview.widget.CardView>(R.id.cardModeHistory)
        val cardG = findViewById<androidx.cardview.widget.CardView>(R.id.cardModeGenre)
        val cardR = findViewById<androidx.cardview.widget.CardView>(R.id.cardModeRandom)

        cardH.setOnClickListener(RecommendationClickListener(this, 1))
        cardG.setOnClickListener(RecommendationClickListener(this, 2))
        cardR.setOnClickListener(RecommendationClickListener(this, 3))

        cardH.onFocusChangeListener = MultiFocusListener(3, cardH, this)
        cardG.onFocusChangeListener = MultiFocusListener(3, cardG, this)
        cardR.onFocusChangeListener = MultiFocusListener(3, cardR, this)

        // Starts on the mode choice so that mode and visibility agree before any click, and the
        // task on the history card is posted so it runs only after the hierarchy is attached.
        showSection(RecommendationMode.MODES)
        findViewById<View>(R.id.cardModeHistory).post(RecommendationPostTask(this, 0))
    }

    // ─── Navegação ───────────────────────────────────────────────────────────

    // Gêneros/resultados voltam para a escolha de modo; na escolha de modo fecha a tela
    fun navigateBack() {
        // Acts as a two-level stack: results and genres both return to the mode choice with focus
        // back on the history card, and only the mode screen closes the activity.
        when (mode) {
            RecommendationMode.MODES -> finish()
            RecommendationMode.GENRES, RecommendationMode.RESULTS -> {
                showSection(RecommendationMode.MODES)
                findViewById<View>(R.id.cardModeHistory).requestFocus()
            }
        }
    }

    // ─── Loading de resultados ───────────────────────────────────────────────

    fun loadRecommendations(callback: suspend () -> List<RecommendationItem>) {
        // Puts the results section into a pure loading state first, hiding both the empty text and
        // the list, so older results stay hidden while the callback runs.
        showSection(RecommendationMode.RESULTS)
        recLoading.visibility = View.VISIBLE
        recEmpty.visibility   = View.GONE
        rvResults.visibility  = View.GONE

        // Runs in lifecycleScope, so the load is cancelled if the activity is destroyed before the
        // callback returns.
        lifecycleScope.launch {
            RecommendationResultsLoader(this@RecommendationActivity, callback).load()
        }
    }

    // ─── Helpers de UI ───────────────────────────────────────────────────────

    fun showSection(section: RecommendationMode) {
        // mode is assigned before the views change, and each section is compared against the
        // argument, so exactly one of the three ends up VISIBLE.
        mode = section
        sectionModes.visibility   = if (section == RecommendationMode.MODES)   View.VISIBLE else View.GONE
        sectionGenres.visibility  = if (section == RecommendationMode.GENRES)  View.VISIBLE else View.GONE
        sectionResults.visibility = if (section == RecommendationMode.RESULTS) View.VISIBLE else View.GONE
    }

    /**
     * Skips super so the framework does not finish the activity, and leaves navigateBack to decide
     * whether to close.
     */
    @Suppress("DEPRECATION", "MissingSuperCall")
    override fun onBackPressed() { navigateBack() }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Consumes the back key and returns true, routing it to navigateBack instead of the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) { navigateBack(); return true }
        return super.onKeyDown(keyCode, event)
    }

}
