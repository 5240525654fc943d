/*
 * Network callback that, on each onAvailable, posts a mode-0 ReconnectTask to
 * PlayerService.handler, so the resume check runs on that handler rather than on the connectivity
 * callback's thread.
 */
package app.player;

import android.net.ConnectivityManager;
import android.net.Network;

import kotlin.jvm.internal.Intrinsics;

public final class NetworkRestoreCallback extends ConnectivityManager.NetworkCallback {
  public final void onAvailable(final Network network) {
    Intrinsics.checkNotNullParameter(network, "network");
    PlayerService.handler.post(new ReconnectTask(0));
  }
}
