/*
 * Keeps a mutable, insertion-ordered map of extras for subclasses.
 */
package extras;

import java.util.LinkedHashMap;

public abstract class BaseExtras {
    public final LinkedHashMap extras = new LinkedHashMap();
}
