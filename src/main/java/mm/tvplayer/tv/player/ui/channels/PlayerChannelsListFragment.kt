/*
 * Player-side panels driven by the activity-wide selected channel. A list click writes the Channel
 * into shared LiveData, and the programs panel reacts to each change by finding which program is
 * on air and handing its index to a continuation. loadPrograms then fills the RecyclerView with
 * one formatted line per program, in start order.
 */
package mm.tvplayer.tv.player.ui.channels

import android.database.DatabaseUtils
import android.os.Bundle
import android.view.*
import android.widget.*
import androidx.fragment.app.*
import androidx.recyclerview.widget.RecyclerView
import ar.tvplayer.core.util.launchJob
import kotlinx.android.synthetic.main.fragment_player_programs.*
import kotlinx.coroutines.*
import mm.tvplayer.tv.R
import unnamed.*

class PlayerChannelsListFragment : ListFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showChannels()
        launchJob(ChannelsInteractiveStateContinuation(this))
    }

    // An empty collection means no filter, so this reloads every channel without the on-air
    // program column.
    fun onInteractiveTick() = channelsListViewModel.load(false, listOf<Channel>())

    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        playerViewModel.channel.value = l.getItemAtPosition(position) as Channel
    }
}

class PlayerProgramsFragment : Fragment(R.layout.fragment_player_programs) {
    var job: Job? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = playerViewModel.channel.observe(viewLifecycleOwner) {
        val now = System.currentTimeMillis()
        // Cancelling the previous job keeps an older channel's query from positioning the list
        // after a quick switch; now is taken before it so query and continuation share one
        // instant.
        job?.cancel()
        job = launchJob {
            val onAir = withContext(Dispatchers.IO) {
                // Programs at 10:00, 11:00 and 12:00 with now at 11:30 give 2 - 1 = 1, the 11:00
                // row in start order; none started yet gives -1.
                DatabaseUtils.longForQuery(playerViewModel.dataSource, "SELECT COUNT(*) - 1 FROM programs WHERE channel = ? AND start <= ?", arrayOf(it.number, "$now"))
            }
            ProgramsSelectPositionContinuation(onAir.toInt(), this@PlayerProgramsFragment, now)(this)
        }
    }

    suspend fun loadPrograms(position: Int) {
        val number = playerViewModel.channel.value!!.number
        val programs = withContext(Dispatchers.IO) {
            playerViewModel.dataSource!!.rows(
                "SELECT strftime('%H:%M', start / 1000, 'unixepoch', 'localtime') || '  ' || title FROM programs WHERE channel = ? ORDER BY start", number) { it.getString(0) }
        }
        vgvPrograms.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = programs.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = (holder.itemView as TextView).setText(programs[position])
        }
    }
}
