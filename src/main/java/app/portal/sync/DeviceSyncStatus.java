/*
 * Immutable value holding whether a device is linked and how many devices there are, with
 * equality, hashing and text built from both fields.
 */
package app.portal.sync;

/** Status de sincronização de dispositivos. */
public final class DeviceSyncStatus {
    public final int deviceCount;
    public final boolean linked;

    /**
     * Takes the linked flag first and the count second.
     */
    public DeviceSyncStatus(boolean z, int i) {
        this.linked = z;
        this.deviceCount = i;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeviceSyncStatus)) {
            return false;
        }
        DeviceSyncStatus deviceSyncStatus = (DeviceSyncStatus) obj;
        return this.linked == deviceSyncStatus.linked && this.deviceCount == deviceSyncStatus.deviceCount;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Hash is 31 times the flag's hash plus the count's hash; e.g. linked true and count 2
        // gives 1231*31 + 2 = 38163.
        return Integer.hashCode(this.deviceCount) + (Boolean.hashCode(this.linked) * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        return "DeviceSyncStatus(linked=" + this.linked + ", deviceCount=" + this.deviceCount + ")";
    }
}
