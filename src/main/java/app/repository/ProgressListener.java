package app.repository;

/**
 * Callback that receives a current count, a total and a text label.
 */
public interface ProgressListener {
    void report(int current, int total, String label);
}
