/*
 * Plays the shared selected channel in a VideoView built in code and restarts it whenever that
 * channel changes, while the host fragment only runs a job tied to its view lifecycle. Playback
 * errors go to a posted runnable instead of VideoView's own handling.
 */
package mm.tvplayer.tv.player.ui

import android.os.Bundle
import android.view.*
import android.widget.VideoView
import androidx.fragment.app.Fragment
import ar.tvplayer.core.util.launchJob
import kotlinx.coroutines.Job
import mm.tvplayer.tv.R
import unnamed.*

class PlayerHostFragment : Fragment(R.layout.fragment_player_host) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        launchJob(KeepScreenOnContinuation(this))
    }
}

class PlayerFragment : Fragment() {
    var playerJob: Job? = null
    val isPlayerResumed get() = isResumed
    val isVisibleToUser get() = isVisible

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = VideoView(context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (view as VideoView).setOnErrorListener { _, _, _ -> view.post(PlayerRestartRunnable(this)) }
        playerViewModel.channel.observe(viewLifecycleOwner) { restartPlayer() }
    }

    fun restartPlayer() = (view as VideoView).run {
        setVideoPath(playerViewModel.channel.value?.url)
        start()
    }
}
