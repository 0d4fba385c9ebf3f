/*
 * Looks up channels by number string through the view model inside a coroutine and returns the
 * result untyped.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class LoadChannelsByNumberContinuation(private val viewModel: PlayerViewModel, private val channelNumber: String) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = viewModel.findChannelsByNumber(channelNumber)
}
