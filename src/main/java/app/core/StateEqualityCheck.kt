/*
 * Returns true only when state is the same instance as expected and expected is neither Ready nor
 * FailedResult.
 */
package app.core

class StateEqualityCheck(
    private val expected: DataStoreState
) : suspend (DataStoreState) -> Boolean {

    override suspend fun invoke(state: DataStoreState): Boolean {
        return expected !is Ready && expected !is FailedResult && state === expected
    }
}
