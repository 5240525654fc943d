package app.dispatch2;

/**
 * Playback generation gate. Each play (or resume) opens a new generation; a scheduled retry,
 * watchdog tick or error handler acts only while the gate is active and its generation is current.
 */
public final class RetryGate {
    public boolean active;
    public long generation;

    /** Closes the gate: every task scheduled so far becomes stale. */
    public void reset() {
        active = false;
        generation++;
    }

    public boolean isActive(long generation) {
        return active && this.generation == generation;
    }
}
