/*
 * Contract for querying connectivity and stopping monitoring, implemented by
 * ConnectivityNetworkMonitor.
 */
package app.network;

public interface NetworkMonitor {
    boolean hasInternet();

    void shutdown();
}
