/*
 * Android Application subclass that stores itself in a static field during onCreate, so other code
 * can reach the running app. It also hands out a config object and several process-wide singletons
 * as fields. Every static accessor reads the same field, so none of them may be called before
 * onCreate has run.
 */
package com.lorvorio.g3player

import app.core2.AppConfig
import app.core2.BaseApplication
import app.nav.ApiHolder
import app.nav.HttpClientHolder
import app.nav.Navigator
import app.repository.ContentFetcher
import app.status.AppHolder

class G3App : BaseApplication() {

    companion object {
        /**
         * Assigned only in onCreate. Reading it earlier, through any accessor below, throws
         * UninitializedPropertyAccessException.
         */
        @JvmStatic lateinit var instance2: G3App
        /**
         * Shared object used by buildUrl. It is built once, when the companion is first loaded.
         */
        @JvmField val DEFAULT_CONFIG = AppHolder(10, 0)

        /** The running app, under the names its callers use. */
        @JvmStatic @get:JvmName("instanceApp") val instance: G3App get() = instance2
        /**
         * This and the following accessors are aliases that all return instance2 with no extra
         * logic.
         */
        @JvmStatic fun instance(): G3App = instance2
        /**
         * The JVM name of this function would clash with the default getter of the instance
         * property, which is why that getter is renamed instanceApp.
         */
        @JvmStatic fun getInstance(): G3App = instance2
        @JvmStatic fun current(): G3App = instance2
        @JvmStatic fun app(): G3App = instance2
        @JvmStatic fun getApp(): G3App = instance2
        @JvmStatic fun session(): G3App = instance2
        @JvmStatic fun currentProfile(): G3App = instance2
        @JvmStatic fun profileManager(): G3App = instance2

        /**
         * Delegates entirely to DEFAULT_CONFIG.buildKey, passing dns and user through unchanged.
         */
        @JvmStatic fun buildUrl(dns: String, user: String): String = DEFAULT_CONFIG.buildKey(dns, user)
    }

    @JvmField val stateStore    = AppConfig()
    /**
     * Each of these singleton fields is read once, when the app object is constructed, and is not
     * refreshed later; settings points at the same object as defaultSettings.
     */
    @JvmField val defaultSettings = ContentFetcher.instance
    @JvmField val settings      = defaultSettings
    @JvmField val themeConfig   = HttpClientHolder.instance
    @JvmField val networkState  = ApiHolder.instance
    @JvmField val appPreferences = Navigator.instance

    fun getAppPreferences(): Navigator = appPreferences

    val config: AppConfig get() = stateStore

    override fun onCreate() {
        super.onCreate()
        // Runs after super.onCreate, so the static accessors only start working once the base
        // class setup has finished.
        instance2 = this
    }
}
