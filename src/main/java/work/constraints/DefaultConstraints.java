/*
 * Single shared instance of ConstraintsState, adding no members of its own.
 */
package work.constraints;

public final class DefaultConstraints extends ConstraintsState {
    public static final DefaultConstraints INSTANCE = new DefaultConstraints();
}
