/*
 * Starts from the five lists of a RegistryConfig, each turned into an ArrayList by
 * CollectionUtils. Callers can then append encoder and decoder entries. Each entry pairs a handler
 * object with a Class inside a g_2.
 */
package core;

import java.util.ArrayList;

import dialog.DismissDialogListener;
import http.HttpClientHolder;
import lists.CollectionUtils;
import w8.g_2;

public final class RegistryBuilder {
    public final ArrayList encoders;
    public final ArrayList decoders;
    public final ArrayList transcoders;
    public final ArrayList factories;
    public final ArrayList resourceEncoders;

    public RegistryBuilder(RegistryConfig config) {
        // The assignments use ArrayList so that the add methods below can grow the lists.
        this.factories = CollectionUtils.toArrayList(config.factories);
        this.encoders = CollectionUtils.toArrayList(config.encoders);
        this.transcoders = CollectionUtils.toArrayList(config.transcoders);
        this.decoders = CollectionUtils.toArrayList(config.decoders);
        this.resourceEncoders = CollectionUtils.toArrayList(config.resourceEncoders);
    }

    public final void addEncoder(DismissDialogListener dismissDialogListener, Class cls) {
        // No duplicate check is done, so adding the same pair twice stores two entries.
        this.encoders.add(new g_2(dismissDialogListener, cls));
    }

    public final void addDecoder(HttpClientHolder httpClientHolder, Class cls) {
        this.decoders.add(new g_2(httpClientHolder, cls));
    }
}
