package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import mm.tvplayer.tv.search.ui.SearchFragment

/**
 * Drops the focus lock of [fragment] after 500 ms
 */
class SearchUnlockFocusContinuation(private val fragment: SearchFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(500L)
        // If cancelled during the delay, the lock is never released here.
        fragment.focusLocked = false
    }
}
