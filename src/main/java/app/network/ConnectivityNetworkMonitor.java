/*
 * Tracks whether any network reports capability 12 by registering a ConnectivityManager callback
 * in the constructor. Results are pushed into the shared state holder, which must be an
 * ImageLoaderCallbacks. updateConnectionState recomputes the flag from every known network, and
 * hasInternet answers the same question on demand. shutdown unregisters the callback.
 */
package app.network;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import app.imageloader.ImageLoaderCallbacks;

import app.network.callback.NetworkCallbackAdapter;

import base.VoidValue;


public final class ConnectivityNetworkMonitor implements NetworkMonitor {
    public final ConnectivityManager connectivityManager;
    public final NetworkStateHolder stateHolder;
    public final NetworkCallbackAdapter networkCallback;

    public ConnectivityNetworkMonitor(ConnectivityManager connectivityManager, NetworkStateHolder stateHolder) {
        this.connectivityManager = connectivityManager;
        this.stateHolder = stateHolder;
        // The callback is kept in a field so shutdown can unregister the same instance that was
        // registered.
        this.networkCallback = new NetworkCallbackAdapter(1, this);
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(12)
                .build();
        connectivityManager.registerNetworkCallback(request, this.networkCallback);
    }

    /**
     * The reported network is judged only by the available flag, and every other network by its
     * capabilities. For example, with network A just lost and B reporting capability 12, the
     * result is true; with only A, it is false.
     */
    public static final void updateConnectionState(ConnectivityNetworkMonitor monitor, Network network, boolean available) {
        Network[] allNetworks = monitor.connectivityManager.getAllNetworks();
        boolean hasInternet = false;
        for (Network candidate : allNetworks) {
            if (kotlin.jvm.internal.Intrinsics.areEqual(candidate, network)) {
                // The network reported by the callback counts only while it is available.
                if (!available) {
                    continue;
                }
            } else {
                NetworkCapabilities capabilities = monitor.connectivityManager.getNetworkCapabilities(candidate);
                if (capabilities == null || !capabilities.hasCapability(12)) {
                    continue;
                }
            }
            hasInternet = true;
            break;
        }
        // The flag is stored only while imageLoaderRef still holds a value; once it is empty, the
        // holder's shutdown is called instead.
        ImageLoaderCallbacks callbacks = (ImageLoaderCallbacks) monitor.stateHolder;
        VoidValue result;
        if (callbacks.imageLoaderRef.get() != null) {
            callbacks.isOnline = hasInternet;
            result = VoidValue.INSTANCE;
        } else {
            result = null;
        }
        if (result == null) {
            callbacks.shutdown();
        }
    }

    @Override
    public boolean hasInternet() {
        ConnectivityManager connectivityManager = this.connectivityManager;
        Network[] allNetworks = connectivityManager.getAllNetworks();
        boolean hasInternet = false;
        for (Network network : allNetworks) {
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null && capabilities.hasCapability(12)) {
                hasInternet = true;
                break;
            }
        }
        return hasInternet;
    }

    @Override
    public void shutdown() {
        this.connectivityManager.unregisterNetworkCallback(this.networkCallback);
    }
}
