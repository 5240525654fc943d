/*
 * Runs a network speed test as soon as the screen opens and again from the retry button, hiding
 * the results card and showing a loading overlay while it runs. The test body is launched in
 * lifecycleScope, so it is cancelled when the activity is destroyed. runSpeedTest switches to the
 * main thread to run ShowStatus. The shared OkHttpClient's executor is shut down in onDestroy.
 */
package com.lorvorio.playercore.ui.speed

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.base.BaseActivity
import androidx.lifecycle.lifecycleScope
import app.speedtest.ActivityClickListener
import app.speedtest.RunSpeedTest
import app.speedtest.ShowStatus
import com.lorvorio.g3player.R
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

class SpeedTestActivity : BaseActivity() {

    companion object {
        const val DEFAULT_ZERO = 0

        /** Executa [ShowStatus] na thread principal. */
        suspend fun runSpeedTest(activity: SpeedTestActivity, url: String) {
            // withContext suspends the caller until ShowStatus has run on Dispatchers.Main, so
            // this can be called from a background coroutine.
            withContext(Dispatchers.Main) { app.speedtest.ShowStatus(activity, url).run() }
        }
    }

    /**
     * Shared client with 15 s to connect and 60 s per read or write.
     */
    val httpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS).build()

    lateinit var loadingOverlay: LinearLayout
    lateinit var statusText: TextView
    lateinit var resultsCard: LinearLayout
    lateinit var downloadSpeed: TextView
    lateinit var uploadSpeed: TextView
    lateinit var pingValue: TextView
    lateinit var jitterValue: TextView
    lateinit var btnRetry: TextView

    fun startTest() {
        resultsCard.visibility = View.GONE
        loadingOverlay.visibility = View.VISIBLE
        statusText.text = "Iniciando teste de velocidade..."
        // Views are reset before the launch, so a retry starts from the loading state rather than
        // showing the previous results.
        lifecycleScope.launch { RunSpeedTest(this@SpeedTestActivity).run() }
    }

    override fun onBackPressed() { super.onBackPressed() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_speed_test)

        loadingOverlay = findViewById(R.id.loadingOverlay)
        statusText = findViewById(R.id.statusText)
        resultsCard = findViewById(R.id.resultsCard)
        downloadSpeed = findViewById(R.id.downloadSpeed)
        uploadSpeed = findViewById(R.id.uploadSpeed)
        pingValue = findViewById(R.id.pingValue)
        jitterValue = findViewById(R.id.jitterValue)
        btnRetry = findViewById(R.id.btnStartTest)

        findViewById<View>(R.id.btnBack).setOnClickListener(ActivityClickListener(this, 0))
        btnRetry.setOnClickListener(ActivityClickListener(this, 1))

        // The first test starts only after every view is bound, since startTest touches them.
        startTest()
    }

    override fun onDestroy() {
        // Shutting down the dispatcher's executor lets its threads end instead of lingering after
        // the screen is gone; calls already running are not stopped by it.
        httpClient.dispatcher.executorService.shutdown(); super.onDestroy()
    }
}
