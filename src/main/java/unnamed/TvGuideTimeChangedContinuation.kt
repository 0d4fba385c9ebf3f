package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import mm.tvplayer.tv.tvguide.ui.TvGuideChannelsListFragment

class TvGuideTimeChangedContinuation(private val fragment: TvGuideChannelsListFragment) : suspend (CoroutineScope) -> Unit {
    /**
     * Refreshes the channels list 500 ms after the current time changed
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // If the job is cancelled during this wait, no refresh happens.
        delay(500L)
        fragment.refresh(clear = false)
    }
}
