package throttle

import kotlinx.coroutines.sync.Semaphore

/** Semaphore-backed limit; all gates compare equal to each other. */
class ConcurrencyGate(permits: Int, val scope: OwnerScope) {
    val semaphore = Semaphore(permits)
    override fun equals(other: Any?) = other is ConcurrencyGate
    /**
     * Constant hash keeps hashCode consistent with equals, which matches every gate.
     */
    override fun hashCode() = ConcurrencyGate::class.java.hashCode()
}
