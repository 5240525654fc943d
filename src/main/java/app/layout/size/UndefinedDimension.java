/*
 * Singleton Dimension marking an unknown length; its text form is Dimension.Undefined.
 */
package app.layout.size;

import core.Dimension;

public final class UndefinedDimension extends Dimension {
    public static final UndefinedDimension INSTANCE = new UndefinedDimension();

    @Override
    public final String toString() {
        return "Dimension.Undefined";
    }
}
