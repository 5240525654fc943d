package app.preferences

import java.util.Collections
import java.util.LinkedHashMap

class PreferencesSnapshotTransform(private val transform: suspend (ChannelDetailsFetch) -> Unit) {
    suspend operator fun invoke(source: PlayerDetailsView): ChannelDetailsFetch {
        val unmodifiable: MutableMap<Challenge, Any?> = Collections.unmodifiableMap((source as ChannelDetailsFetch).preferencesMap);
        // Entries are copied in source order, so transform edits the copy and never the source
        // map.
        val preferencesCopy: MutableMap<Challenge, Any?> = LinkedHashMap(unmodifiable);
        val copy: ChannelDetailsFetch = ChannelDetailsFetch(false, preferencesCopy);
        // Throws ClassCastException earlier if source is not a ChannelDetailsFetch.
        transform.invoke(copy);
        return copy;
    }
}
