/*
 * An ApiResult variant that carries one message text, with value equality and a hash code based
 * only on that message.
 */
package app.repository;

import kotlin.jvm.internal.Intrinsics;

public final class Expired extends ApiResult {
    public final String message;

    public Expired(String mensagem) {
        super();
        this.message = mensagem;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Expired)) {
            return false;
        }
        Expired expired = (Expired) obj;
        if (!Intrinsics.areEqual(this.message, expired.message)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return this.message.hashCode();
    }

    public String toString() {
        return "Expired(mensagem=" + this.message + ")";
    }
}
