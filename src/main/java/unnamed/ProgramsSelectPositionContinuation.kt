package unnamed

import kotlinx.android.synthetic.main.fragment_player_programs.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import mm.tvplayer.tv.player.ui.channels.PlayerProgramsFragment

class ProgramsSelectPositionContinuation(private val position: Int, private val fragment: PlayerProgramsFragment, private val timestamp: Long) : suspend (CoroutineScope) -> Unit {
    /**
     * Loads the programs for the given [position] and, while still active, selects it
     */
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.loadPrograms(position)
        // Skipped if the job was cancelled while programs loaded, so a stale position is not
        // selected.
        if (scope.isActive) {
            fragment.vgvPrograms.setSelectedPosition(position)
        }
    }
}
