package unnamed

import ar.tvplayer.core.util.launchJob
import kotlinx.coroutines.delay
import mm.tvplayer.tv.player.ui.PlayerFragment

class PlayerRestartRunnable(private val fragment: PlayerFragment) : Runnable {
    /**
     * Replaces any pending restart with one that restarts the player in 2 seconds
     * if the fragment is then still resumed and visible
     */
    override fun run() {
        // Cancelling first leaves a single pending restart, timed from the latest call.
        fragment.playerJob?.cancel()
        fragment.playerJob = fragment.launchJob {
            delay(2000L)
            // Rechecked after the wait, as state may change meanwhile.
            if (fragment.isPlayerResumed && fragment.isVisibleToUser) fragment.restartPlayer()
        }
    }
}
