package app.pin

/**
 * Outcome of a code check: [error] is null on success; [result] carries the success value or
 * message; [code] 1 = accepted, 2 = refused.
 */
data class ActivationResult(
    val error: String? = null,
    val result: Any? = null,
    val code: Int = 0
)
