package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import mm.tvplayer.tv.player.ui.channels.PlayerChannelsListFragment

class ChannelsInteractiveStateContinuation(private val fragment: PlayerChannelsListFragment) : suspend (CoroutineScope) -> Unit {
    /**
     * Calls the fragment's interactive tick at once and then every 5 seconds until cancelled
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Never ends on its own; delay is the cancellation point, so the owning job must be
        // cancelled.
        while (true) {
            fragment.onInteractiveTick()
            delay(5000L)
        }
    }
}
