/*
 * Shows a list of server choices decoded from a JSON intent extra and returns the picked choice's
 * key to the caller as an OK result. When AppFlags.active is set and there are more than six
 * entries, a collapsible dropdown list replaces the grid. Otherwise a grid is sized by entry
 * count, with its cards scaled to fit the screen height. The saved default for the current
 * profile, read from preferences, picks which entry is labelled, scrolled to and focused. Only one
 * mode's lateinit views are assigned, so later code checks isInitialized or the open flag before
 * touching them.
 */
package com.lorvorio.playercore.ui.servers

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.iptv.reload.ClickHandler
import app.prefs.AppFlags
import app.prefs.DateUtils
import app.prefs.NameSanitizer
import app.prefs.PreferencesProvider
import app.servers.FocusScrollTask
import app.servers.ServerListAdapter
import app.status.AppHolder
import com.lorvorio.g3player.R
import com.lorvorio.playercore.data.model.ServerChoice
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlin.math.ceil

class ServerChooserActivity : BaseActivity() {

    lateinit var recycler: RecyclerView
    /**
     * Decoded from the intent in onCreate and read by getSelectedIndexOrZero; it is never empty
     * once onCreate gets past its early finish.
     */
    @JvmField var servers: List<ServerChoice> = emptyList()
    /** Escala do conteúdo dos cards (menor quando há muitas linhas na tela). */
    @JvmField var itemScale: Float = 1f

    // --- modo dropdown (perfis com muitas listas) ---
    lateinit var dropdownField: View
    lateinit var dropdownText: TextView
    lateinit var dropdownChevron: ImageView
    lateinit var dropdownRecycler: RecyclerView
    /**
     * Flipped only by toggleDropdown; onBackPressed reads it to close the list before leaving the
     * screen.
     */
    var dropdownOpen = false
    /**
     * Set on the first qualifying window-focus gain, so the initial focus request happens once per
     * activity instance.
     */
    var focusRequested = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_server_chooser)

        // A missing extra becomes an empty array. Both a null Gson result and a parse exception
        // fall back to an empty list, which closes the screen below.
        val json = intent.getStringExtra(EXTRA_SERVERS) ?: "[]"
        servers = try {
            Gson().fromJson<List<ServerChoice>?>(json, object : TypeToken<List<ServerChoice>>() {}.type) ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }

        if (servers.isEmpty()) {
            // There is nothing to choose from, so the activity closes without setting a result.
            finish()
            return
        }

        if (AppFlags.active && servers.size > 6) {
            // Muitas listas: troca a grade por um dropdown.
            findViewById<View>(R.id.serversRecycler).visibility = View.GONE
            findViewById<View>(R.id.serverDropdown).visibility = View.VISIBLE
            dropdownField = findViewById(R.id.dropdownField)
            dropdownText = findViewById(R.id.dropdownFieldText)
            dropdownChevron = findViewById(R.id.dropdownChevron)
            dropdownRecycler = findViewById(R.id.dropdownRecycler)

            // Altura da lista: altura da tela em dp menos cabeçalho e campo, convertida de volta para px.
            val metrics = resources.displayMetrics
            val density = metrics.density
            // Example: 1080 px at density 1.5 is 720 dp. Minus 110 and 70 gives 540, times 0.96 is
            // 518.4 dp, and times 1.5 gives 777 px after truncation.
            val listHeight = ((metrics.heightPixels / density - 110f - 70f) * 0.96f * density).toInt()
            dropdownRecycler.layoutManager = LinearLayoutManager(this)
            dropdownRecycler.adapter = ServerListAdapter(1, this)
            val params = dropdownRecycler.layoutParams
            params.height = listHeight
            dropdownRecycler.layoutParams = params

            // Mostra no campo o nome da lista salva como padrão, se houver.
            val selected = servers.getOrNull(getSelectedIndexOrZero())
            if (selected != null) {
                val profileId = getProfileId()
                val stored = PreferencesProvider.Preferences.get(this)
                    .getString("default_server_profile_$profileId", null)
                // The label is set only when the stored key matches the chosen entry. If nothing
                // is saved, or index 0 was only the fallback, the field keeps its layout text.
                if (stored?.takeIf { it.isNotEmpty() } == selected.key) {
                    dropdownText.text = NameSanitizer.sanitizeName(selected.name, "Minha lista")
                }
            }
            dropdownField.setOnClickListener(ClickHandler(9, this))
            ServerListAdapter.applyRipple(dropdownField)
        } else {
            recycler = findViewById(R.id.serversRecycler)
            recycler.visibility = View.VISIBLE
            var columns = 1
            if (AppFlags.active) {
                val size = servers.size
                // Column count follows entry count: 1 to 3 entries get one column each, 4 gets a
                // 2x2 grid, and 5 or 6 get three columns. Without the flag the grid has a single
                // column.
                columns = when {
                    size <= 3 -> size
                    size == 4 -> 2
                    else -> 3
                }
            }
            // Reduz os cards quando a altura disponível por linha fica abaixo de 205dp.
            var scale = 1f
            if (AppFlags.active) {
                val size = servers.size
                val metrics = resources.displayMetrics
                // Screen height in dp, less 110, times 0.96, split across the row count. Example:
                // 720 dp with 9 entries in 3 columns gives 585.6 / 3 = 195.2 dp per row.
                val rowHeight = (metrics.heightPixels / metrics.density - 110f) * 0.96f /
                    ceil(size.toFloat() / columns).toInt()
                if (!(rowHeight >= 205f)) {
                    // With 195.2 dp the scale is (195.2 - 55) / 150 ≈ 0.93. Rows below 137.5 dp
                    // would go under 0.55 and are held at that floor.
                    scale = ((rowHeight - 55f) / 150f).coerceAtLeast(0.55f)
                }
            }
            itemScale = scale
            recycler.layoutManager = GridLayoutManager(this, columns)
            recycler.adapter = ServerListAdapter(0, this)
            val selected = getSelectedIndexOrZero()
            if (AppFlags.active) {
                // Posted rather than run directly, so it executes later on the main thread, after
                // onCreate has returned.
                recycler.post(FocusScrollTask(this, selected, 0))
            }
        }
    }

    /** Modo dropdown: abre/fecha o dropdown ao lado do botão. */
    fun toggleDropdown() {
        dropdownOpen = !dropdownOpen
        dropdownRecycler.visibility = if (dropdownOpen) View.VISIBLE else View.GONE
        dropdownChevron.rotation = if (dropdownOpen) 180f else 0f
        if (dropdownOpen) {
            // Rola até o item atual e pede foco nele (após o layout estar medido).
            val selected = getSelectedIndexOrZero()
            dropdownRecycler.post(FocusScrollTask(this, selected, 1))
        } else {
            // Volta o foco para o botão ao fechar.
            dropdownField.requestFocus()
        }
    }

    override fun onBackPressed() {
        // Back first collapses an open dropdown; only a second press leaves the screen.
        if (dropdownOpen) { toggleDropdown() } else { super.onBackPressed() }
    }

    /** Índice do item atualmente salvo como padrão (para marcar/focar ao abrir). */
    fun getSelectedIndexOrZero(): Int {
        val profileId = getProfileId()
        val stored = PreferencesProvider.Preferences.get(this)
            .getString("default_server_profile_$profileId", null)
            ?.takeIf { it.isNotEmpty() }
        // Falls back to index 0 when nothing is saved or the saved key is not among the entries.
        // For example, keys a, b, c with stored d give 0.
        return servers.indexOfFirst { it.key == stored }.takeIf { it >= 0 } ?: 0
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Runs once, and only when the flag is set; the list check guards the empty case that
        // already finished in onCreate.
        if (AppFlags.active && hasFocus && !focusRequested && servers.isNotEmpty()) {
            focusRequested = true // parte ganhando foco pelo card/item selecionado.
            // The dropdown field is checked first because it is assigned only in dropdown mode; in
            // grid mode the selected card's area is the target.
            val target: View? = when {
                ::dropdownField.isInitialized -> dropdownField
                ::recycler.isInitialized -> {
                    val pos = getSelectedIndexOrZero()
                    // Null when that position has no bound view holder yet. In that case no focus
                    // is requested, and because focusRequested is already true it is not retried.
                    recycler.findViewHolderForAdapterPosition(pos)?.itemView?.findViewById<View>(R.id.serverCardArea)
                }
                else -> null
            }
            target?.requestFocus()
        }
    }

    companion object {
        const val DEFAULT_ZERO = 0
        const val EXTRA_SERVERS = "extra_servers"
        const val EXTRA_CHOSEN_KEY = "extra_chosen_key"

        /** Id do perfil atual (escopa as preferências por lista). */
        @JvmStatic fun getProfileId(): Int = AppHolder.instance().currentProfileId()

        /** Rótulo relativo do vencimento + cor (vermelho vencida / âmbar próxima / cinza). */
        @JvmStatic fun updateExpiryLabel(activity: ServerChooserActivity, tv: TextView, expiryDate: String?) {
            val exp = DateUtils.parseDate(expiryDate)
            // Whole days by Long division, which truncates toward zero. 36 hours ahead gives 1,
            // and 12 hours past gives 0, so a date passed less than a day ago reads as due today.
            val daysRemaining = exp?.let { ((it.time - System.currentTimeMillis()) / 86_400_000L).toInt() }
            val text: String; val color: String
            when {
                // A blank date wins over every other case. A non-blank date that fails to parse
                // leaves daysRemaining null and falls to the last branch.
                expiryDate.isNullOrBlank() -> { text = "Vencimento não informado"; color = "#FF64748b" }
                daysRemaining != null && daysRemaining < 0 -> { text = "Lista vencida"; color = "#FFfb7185" }
                daysRemaining != null && daysRemaining <= 7 -> {
                    // 0 to 7 days left uses the amber color, with day 0 worded as due today.
                    text = if (daysRemaining == 0) "Vence hoje" else "Vence em $daysRemaining dia(s)"; color = "#FFfbbf24"
                }
                else -> { text = "Vence em ${DateUtils.formatDate(expiryDate)}"; color = "#FF94a3b8" }
            }
            tv.text = text; tv.setTextColor(Color.parseColor(color))
        }

        /** Devolve a escolha ao chamador e fecha. */
        @JvmStatic fun finishWithChoice(activity: ServerChooserActivity, choice: ServerChoice) {
            // The caller reads only the chosen key from EXTRA_CHOSEN_KEY; the other fields of the
            // choice are not returned.
            activity.setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_CHOSEN_KEY, choice.key))
            activity.finish()
        }
    }
}
