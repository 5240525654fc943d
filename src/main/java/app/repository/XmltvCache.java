package app.repository;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * An immutable holder for a timestamp and two maps, one keyed by channel id and one of channel
 * names. Equality compares all three fields. The hash code combines them as (byChannelId hash plus
 * timestamp hash times 31) times 31, plus the channelNames hash.
 */
public final class XmltvCache {
    public final long timestamp;
    public final Map byChannelId;
    public final Map channelNames;

    public XmltvCache(long timestamp, Map byChannelId, Map channelNames) {
        this.timestamp = timestamp;
        this.byChannelId = byChannelId;
        this.channelNames = channelNames;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof XmltvCache)) {
            return false;
        }
        XmltvCache xmltvCache = (XmltvCache) obj;
        if (this.timestamp != xmltvCache.timestamp) {
            return false;
        }
        if (!Intrinsics.areEqual(this.byChannelId, xmltvCache.byChannelId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.channelNames, xmltvCache.channelNames)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int result = (this.byChannelId.hashCode() + Long.hashCode(this.timestamp) * 31) * 31;
        return this.channelNames.hashCode() + result;
    }

    public String toString() {
        return "XmltvCache(timestamp=" + this.timestamp + ", byChannelId=" + this.byChannelId + ", channelNames=" + this.channelNames + ")";
    }
}
