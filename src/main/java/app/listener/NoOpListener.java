/*
 * Implements Listener and declares no members of its own.
 */
package app.listener;

import common.Listener;

public final class NoOpListener implements Listener {}
