/*
 * Suspends for ten seconds, then adds the keep-screen-on flag to the window of the fragment's
 * activity.
 */
package unnamed

import android.view.WindowManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import mm.tvplayer.tv.player.ui.PlayerHostFragment

class KeepScreenOnContinuation(private val fragment: PlayerHostFragment) : suspend (CoroutineScope) -> Unit {
    /**
     * Keeps the screen on after 10 seconds
     */
    override suspend fun invoke(scope: CoroutineScope) {
        delay(10000L)
        // If the fragment has no activity or window by then, no flag is added.
        fragment.activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
