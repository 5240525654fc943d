/*
 * Fails the ack of an undelivered WriteMessage with err, or with a CancellationException when err
 * is null; other messages are ignored.
 */
package app.core

object MessageCompletionHandler : (Any, Throwable?) -> Unit {
    override fun invoke(msg: Any, err: Throwable?) {
        if (msg is WriteMessage) {
            val ex = err ?: java.util.concurrent.CancellationException(
                "DataStore scope was cancelled before updateData could complete"
            )
            msg.ack.completeExceptionally(ex)
        }
    }
}
