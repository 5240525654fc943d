/*
 * Runs the same profile DAO getPriority query as the loader.
 */
package app.splash

import com.lorvorio.g3player.G3App

suspend fun refreshPriorityProfile() = G3App.instance.database.profileDao().getPriority()
