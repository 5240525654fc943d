package app.dispatch

/**
 * Referência a [CallbackDispatcher.updateEnabledCallbacks].
 * `kind` distingue duas variantes, que fazem o mesmo.
 */
class EnabledCallbackRef(
    val kind: Int,
    private val receiver: CallbackDispatcher
) : () -> Unit {
    /**
     * Both kind values call the same method. kind only tells instances apart.
     */
    override fun invoke() { receiver.updateEnabledCallbacks() }
}
