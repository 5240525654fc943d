/*
 * Immutable outcome of a join holding an optional error, a count of replaced profiles, a pending
 * flag and an optional message, with value equality and hashing over all four.
 */
package app.portal.sync;

/** Resultado do join. */
public final class JoinResult {
    public final String error;
    public final int profilesReplaced;
    public final boolean pending;
    public final String message;

    /**
     * The last argument is a default mask: bit 1 nulls error, bit 2 zeroes the count, bit 4 clears
     * pending and bit 8 nulls message, whatever was passed. Example: mask 9 keeps only the count
     * and the pending flag.
     */
    public JoinResult(String str, int i, boolean z, String str2, int i2) {
        str = (i2 & 1) != 0 ? null : str;
        i = (i2 & 2) != 0 ? 0 : i;
        z = (i2 & 4) != 0 ? false : z;
        str2 = (i2 & 8) != 0 ? null : str2;
        this.error = str;
        this.profilesReplaced = i;
        this.pending = z;
        this.message = str2;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof JoinResult)) {
            return false;
        }
        JoinResult joinResult = (JoinResult) obj;
        return java.util.Objects.equals(this.error, joinResult.error) && this.profilesReplaced == joinResult.profilesReplaced && this.pending == joinResult.pending && java.util.Objects.equals(this.message, joinResult.message);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        String str = this.error;
        // Null strings hash as 0; the fields fold in the order error, count, pending, message with
        // a multiplier of 31.
        int iHashCode = (Boolean.hashCode(this.pending) + ((Integer.hashCode(this.profilesReplaced) + ((str == null ? 0 : str.hashCode()) * 31)) * 31)) * 31;
        String str2 = this.message;
        return iHashCode + (str2 != null ? str2.hashCode() : 0);
    }

    @Override // java.lang.Object
    public final String toString() {
        return "JoinResult(error=" + this.error + ", profilesReplaced=" + this.profilesReplaced + ", pendente=" + this.pending + ", mensagem=" + this.message + ")";
    }
}
