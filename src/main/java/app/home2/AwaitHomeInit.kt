/*
 * Delegates to HomeActivity.findDefaultChannel for the given activity and returns its result.
 */
package app.home2

import com.lorvorio.g3player.ui.home.HomeActivity

internal suspend fun awaitHomeInit(ctx: HomeActivity) = HomeActivity.findDefaultChannel(ctx)
