/*
 * Runs a text search over the local database and shows the matching channels grouped under
 * category headers. runSearch, a suspend function, toggles the loading, empty and list views on
 * the caller's thread and moves its three database reads to Dispatchers.IO: the blocked category
 * ids, the channels matching the query, and a category map used for names. Matches are filtered by
 * the blocklist and, for a kids profile, by ContentFilters. They are then grouped, ordered and
 * written as HeaderItem and ResultItem rows into the adapter's own list. Toolbar clicks, text
 * changes, the editor action and a posted task go to helper classes that receive the activity and
 * an integer.
 */
package com.lorvorio.playercore.ui.search

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.core.UiActionHandler
import app.dispatch.DispatchRunnable
import app.prefs.ContentFilters
import app.profile.EditorActionListener
import app.search.CategoryMapLoader
import app.search.ChannelSearchQuery
import app.search.DatabaseInitializer
import app.search.HeaderItem
import app.search.ResultItem
import app.search.SearchResultsAdapter
import app.nav.SearchToolbarListener
import app.search.ServerSettingReader
import app.status.AppHolder
import app.ui.MultiTextWatcher
import com.lorvorio.g3player.R
import com.lorvorio.playercore.data.model.Channel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class SearchActivity : BaseActivity() {

    lateinit var searchInput: EditText
    lateinit var btnBack: View
    lateinit var btnClear: ImageView
    lateinit var emptyState: View
    lateinit var emptyTitle: TextView
    lateinit var emptySubtitle: TextView
    lateinit var loadingView: ProgressBar
    lateinit var resultsList: RecyclerView

    val adapter = SearchResultsAdapter()
    var searchJob: Job? = null

    // Configuração do servidor, carregada sob demanda
    val serverDns by lazy(ServerSettingReader(this, 0))
    val serverUser by lazy(ServerSettingReader(this, 2))
    val serverPass by lazy(ServerSettingReader(this, 1))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        searchInput = findViewById(R.id.searchInput)
        btnBack = findViewById(R.id.btnBack)
        btnClear = findViewById(R.id.btnClearSearch)
        emptyState = findViewById(R.id.emptyState)
        emptyTitle = findViewById(R.id.emptyTitle)
        emptySubtitle = findViewById(R.id.emptySubtitle)
        loadingView = findViewById(R.id.searchLoading)
        resultsList = findViewById(R.id.searchResults)

        resultsList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        resultsList.adapter = adapter
        // Row clicks are forwarded to UiActionHandler together with the tapped item.
        adapter.itemClickListener = { UiActionHandler(9, this)(it) }

        btnBack.setOnClickListener(SearchToolbarListener(this, 0))
        btnClear.setOnClickListener(SearchToolbarListener(this, 1))

        searchInput.addTextChangedListener(MultiTextWatcher(this, 2))

        searchInput.setOnEditorActionListener(EditorActionListener(this, 1))

        // The input takes focus at once, and the DispatchRunnable is posted so it runs after the
        // view is attached.
        searchInput.requestFocus()
        searchInput.post(DispatchRunnable(15, this))
        searchInput.setOnClickListener(SearchToolbarListener(this, 2))
    }

    // ───────────────────────── Busca ─────────────────────────────────────────

    suspend fun runSearch(query: String) {
        // View updates here and after each withContext run on the caller's dispatcher, so this
        // must be called from a main-thread coroutine; only the database reads move to IO.
        loadingView.visibility = View.VISIBLE
        emptyState.visibility = View.GONE
        resultsList.visibility = View.GONE

        val app = AppHolder.getApp()
        val db = app.database

        // Carregar blocklist (categorias bloqueadas não devem aparecer nos resultados)
        val blockedCategoryIds = withContext(Dispatchers.IO) { DatabaseInitializer(db).run() }

        // Verificar se é modo kids
        val isKidsProfile = app.profile?.isKids == true

        // Busca no banco
        val raw = withContext(Dispatchers.IO) { ChannelSearchQuery(db, query).run() }

        // Filtrar categorias bloqueadas + conteúdo kids (quando perfil kids)
        val rawUnblocked = raw.filter { ch ->
            ch.categoryId !in blockedCategoryIds
        }
        // Blocked categories are removed first, and a kids profile then keeps only the names
        // ContentFilters accepts.
        val rawFiltered = if (isKidsProfile) {
            rawUnblocked.filter { ch -> ContentFilters.isKidsContent(ch.name) }
        } else {
            rawUnblocked
        }

        // Mapa categoryId → Category
        val allCats = withContext(Dispatchers.IO) { CategoryMapLoader(db).load() }

        loadingView.visibility = View.GONE

        // Returns before items.clear(), so the adapter keeps its previous rows while the list
        // stays hidden behind the empty state.
        if (rawFiltered.isEmpty()) {
            showEmptyState("Nenhum resultado", "Não encontramos nada para \"$query\"")
            return
        }

        // Agrupar por categoryId
        resultsList.visibility = View.VISIBLE
        val items = adapter.items
        items.clear()

        // Ordem de exibição das seções: AO VIVO → FILMES → SÉRIES
        val sectionOrder = mapOf("live" to 0, "movie" to 1, "series" to 2)
        val sectionLabels = mapOf("live" to "AO VIVO", "movie" to "FILMES", "series" to "SÉRIES")

        // LinkedHashMap keeps first-seen order, and a null categoryId becomes the empty key, so
        // all uncategorised channels share one group.
        val grouped = LinkedHashMap<String, MutableList<Channel>>()
        for (ch in rawFiltered) {
            val catId = ch.categoryId ?: ""
            grouped.getOrPut(catId) { mutableListOf() }.add(ch)
        }

        // Sorts first by the section rank of the group's first channel (a null type ranks as live,
        // an unknown type as 9), then known categories before unknown ones because false sorts
        // before true, then by category name. For example, groups 12 (movie, Ação), 7 (live,
        // Esportes) and the empty key (live, not in the map) sort as 7, empty key, 12.
        val sortedCatIds = grouped.keys.sortedWith(
            compareBy<String>(
                { catId ->
                    val stream = grouped[catId]?.firstOrNull()?.streamType ?: "live"
                    sectionOrder[stream] ?: 9
                },
                { catId -> allCats[catId] == null },
                { catId -> allCats[catId]?.categoryName ?: "" }
            )
        )

        for (catId in sortedCatIds) {
            val catChannels = grouped[catId] ?: continue
            val firstStream = catChannels.firstOrNull()?.streamType
            // The label falls back from the category name to the section label plus (sem pasta),
            // e.g. AO VIVO (sem pasta), and a null or unknown stream type has no label and becomes
            // Outros, although a null type sorted with live.
            val catName = allCats[catId]?.categoryName
                ?: sectionLabels[firstStream]?.plus(" (sem pasta)")
                ?: "Outros"
            // The header shows the name and group size, e.g. Esportes  ·  3, followed by one
            // ResultItem per channel in query order.
            items.add(HeaderItem("$catName  ·  ${catChannels.size}"))
            for (ch in catChannels) items.add(ResultItem(ch))
        }

        // The whole list was rebuilt in place, so a full refresh is signalled.
        adapter.notifyDataSetChanged()
    }

    // ───────────────────────── Helpers de tela ───────────────────────────────

    fun showEmptyState(title: String, subtitle: String) {
        // Clears the loading view and the list before revealing the message, so only the empty
        // state is visible.
        loadingView.visibility = View.GONE
        resultsList.visibility = View.GONE
        emptyTitle.text = title
        emptySubtitle.text = subtitle
        emptyState.visibility = View.VISIBLE
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Acts only on ACTION_DOWN of back while the input is focused: it hides the soft keyboard,
        // drops focus and moves it to the results if they are shown or else to the back button,
        // then consumes the event so the screen stays open.
        if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (searchInput.isFocused) {
                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(searchInput.windowToken, 0)
                searchInput.clearFocus()
                if (resultsList.visibility == View.VISIBLE) resultsList.requestFocus() else btnBack.requestFocus()
                return true
            }
        }
        // Any other key, including back when the input is not focused, takes the default path.
        return super.dispatchKeyEvent(event)
    }

}
