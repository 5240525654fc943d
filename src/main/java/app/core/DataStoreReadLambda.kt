package app.core

/** Handles one queued message: reads (re)load the data when needed, writes apply the update. */
class DataStoreReadLambda(
    private val store: DataStoreFile
) : suspend (DataStoreMessage) -> Unit {

    override suspend fun invoke(message: DataStoreMessage) {
        if (message is ReadMessage) {
            // Ready needs no read, InitialState triggers the first read, and a final failure
            // rejects further reads.
            when (val state = store.state.value) {
                is Ready -> {}
                is ExceptionKind -> {
                    // Only retry when the failure is the one the reader saw
                    if (state === message.lastState) {
                        store.readAndInit()
                    }
                }
                InitialState -> store.readAndInit()
                is FailedResult -> throw IllegalStateException("Can't read in final state.")
                else -> {}
            }
        } else if (message is WriteMessage) {
            // Writes are handed on without checking the current state here.
            store.handleUpdate(message)
        }
    }
}
