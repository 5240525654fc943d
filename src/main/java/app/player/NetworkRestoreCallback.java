package app.player;

import android.net.ConnectivityManager;
import android.net.Network;

import app.lang.Checks;

public final class NetworkRestoreCallback extends ConnectivityManager.NetworkCallback {
  public final void onAvailable(final Network network) {
    Checks.notNullParameter("network", network);
    // NetworkCallback runs off the main thread, so the reconnect is posted to mainHandler.
    PlayerService.mainHandler.post(new ReconnectTask(0));
  }
}
