/*
 * Activity lifecycle listener that holds an executor, an HTTP client holder, a key dismiss
 * listener, a home adapter callback and an event sink, each passed once to the constructor and
 * kept in final fields.
 */
package app.sync;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import logging.LoggerConfig;

import http.HttpClientHolder;

import input.KeyDismissListener;

import events.HomeAdapterCallback;

import sink.EventSink;

public final class SyncClient implements ActivityLifecycleListener {
    /**
     * The logger is named after LoggerConfig's class, not SyncClient's, so its records appear
     * under that name.
     */
    public static final Logger LOG = Logger.getLogger(LoggerConfig.class.getName());
    public final Executor executor;
    public final HttpClientHolder httpClient;
    public final KeyDismissListener keyDismissListener;
    public final HomeAdapterCallback homeAdapterCallback;
    public final EventSink eventSink;

    public SyncClient(Executor executor, HttpClientHolder httpClient, KeyDismissListener keyDismissListener, HomeAdapterCallback homeAdapterCallback, EventSink eventSink) {
        this.executor = executor;
        this.httpClient = httpClient;
        this.keyDismissListener = keyDismissListener;
        this.homeAdapterCallback = homeAdapterCallback;
        this.eventSink = eventSink;
    }
}
