/*
 * Opens a screen that lists category locks for one content type. It reads the type, display name
 * and server fields from the launching intent, binds the list, progress and empty views, and shows
 * the loading state. It then runs loadCategoryLock with this activity in a coroutine. The views
 * and intent fields are lateinit, so nothing may read them before onCreate assigns them.
 */
package com.lorvorio.playercore.ui.parental

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import com.lorvorio.g3player.R
import app.prefs.PreferencesProvider
import app.home2.KeyClickListener
import kotlinx.coroutines.launch
import app.parental.loadCategoryLock

class CategoryLockActivity : BaseActivity() {

    lateinit var type: String
    lateinit var typeName: String
    lateinit var serverDns: String
    lateinit var serverUser: String
    lateinit var serverPass: String

    lateinit var recycler: RecyclerView
    lateinit var progressBar: ProgressBar
    lateinit var emptyText: TextView

    /**
     * The provider is called only the first time value is read, not when the activity is built.
     */
    val lazyAux = lazy { PreferencesProvider.getPreferences(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category_lock)

        // If the launcher leaves out an extra, a default is used instead, so the lateinit fields
        // are always set here.
        type = intent.getStringExtra("type") ?: "live"
        typeName = intent.getStringExtra("typeName") ?: "Categorias"
        serverDns = intent.getStringExtra("serverDns") ?: ""
        serverUser = intent.getStringExtra("serverUser") ?: ""
        serverPass = intent.getStringExtra("serverPass") ?: ""

        recycler = findViewById(R.id.categoryLockList)
        progressBar = findViewById(R.id.categoryLockProgress)
        emptyText = findViewById(R.id.categoryLockEmpty)

        recycler.layoutManager = LinearLayoutManager(this)
        findViewById<TextView>(R.id.categoryLockTitle).text = "Categorias — $typeName"
        findViewById<View>(R.id.btnBack).setOnClickListener { finish() }
        findViewById<View>(R.id.btnBack).setOnKeyListener(KeyClickListener(4))

        // Show the loading indicator
        progressBar.visibility = View.VISIBLE
        recycler.visibility    = View.GONE
        emptyText.visibility   = View.GONE

        // The loader starts only after the views are bound and in the loading state, because it
        // receives this activity. Since the coroutine runs in lifecycleScope, it is cancelled when
        // the activity is destroyed.
        lifecycleScope.launch { loadCategoryLock(this@CategoryLockActivity) }
    }
}
