package extras;

public final class Extras extends BaseExtras {
    public Extras() {
        this(DismissDialogListener.defaultExtras);
    }

    public final void putExtra(ChannelDetailsFetch key, Object value) {
        this.extras.put(key, value);
    }

    /**
     * Copies the source's entries into this instance's own map, so later putExtra calls leave the
     * source map unchanged.
     */
    public Extras(BaseExtras initialExtras) {
        super();
        this.extras.putAll(initialExtras.extras);
    }
}
