/*
 * Returns the result of the profile DAO's getPriority query.
 */
package app.splash

import com.lorvorio.g3player.G3App

suspend fun loadPriorityProfile() = G3App.instance.database.profileDao().getPriority()
