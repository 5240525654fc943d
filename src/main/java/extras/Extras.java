/*
 * A mutable extras map that starts either empty or as a copy of another map's entries; putExtra
 * adds an entry or replaces the one with the same key.
 */
package extras;

import androidx.lifecycle.viewmodel.CreationExtras;

public final class Extras extends BaseExtras {
    public Extras() {
        // Starts with no entries, as from CreationExtras.Empty.
        super();
    }

    public final void putExtra(CreationExtras.Key<?> key, Object value) {
        this.extras.put(key, value);
    }

    public Extras(BaseExtras initialExtras) {
        super();
        // Copies the entries once, so later changes to either map stay separate.
        this.extras.putAll(initialExtras.extras);
    }
}
