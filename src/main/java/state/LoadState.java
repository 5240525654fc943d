package state;

/** Base of the results a portal sync step returns. */
public abstract class LoadState {
}
