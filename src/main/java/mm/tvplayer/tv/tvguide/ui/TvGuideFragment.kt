/*
 * The guide screen has a channel list with a floating menu beside the selected row, and a player
 * placeholder that grows to full size when a channel is watched. watch saves the current bounds in
 * shrink and arms the back callback, and the next back press posts shrink to restore the preview.
 */
package mm.tvplayer.tv.tvguide.ui

import android.content.*
import android.os.Bundle
import android.util.AttributeSet
import android.view.*
import android.widget.*
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.*
import ar.tvplayer.core.util.launchJob
import kotlinx.android.synthetic.main.fragment_tv_guide.*
import kotlinx.android.synthetic.main.fragment_tv_guide_channels_list.*
import kotlinx.coroutines.Job
import mm.tvplayer.tv.R
import unnamed.*

class TvGuideFragment : Fragment(R.layout.fragment_tv_guide) {
    lateinit var shrink: Runnable
    // Starts disabled, so back presses get default handling until watch enlarges the player.
    val back = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            // Disabled first so the following back press leaves the screen instead of shrinking
            // again.
            isEnabled = false
            playerHostPlaceholder.post(shrink)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, back)

    fun watch(channel: Channel) {
        playerViewModel.channel.value = channel
        val host = playerHostPlaceholder
        // Bounds are read before the grow animation is posted, so shrink returns to the preview
        // size.
        shrink = PlayerHostAnimationRunnable(host, this, host.width, host.height, host.left, host.top, true)
        back.isEnabled = true
        host.post(PlayerHostAnimationRunnable(host, this, requireView().width, requireView().height, 0, 0, true))
    }
}

class FloatingMenu(context: Context, attrs: AttributeSet?) : Button(context, attrs) {
    var anchorView: View? = null
}

class TvGuideChannelsListFragment : ListFragment(), AdapterView.OnItemSelectedListener {
    var moveJob: Job? = null
    var timeJob: Job? = null
    val timeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            timeJob?.cancel()
            timeJob = launchJob(TvGuideTimeChangedContinuation(this@TvGuideChannelsListFragment))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_tv_guide_channels_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showChannels()
        listView.onItemSelectedListener = this
        // Plays the checked row, which updateMenuFocus keeps in step with the menu's anchor row.
        floatingMenu.setOnClickListener { (parentFragment as TvGuideFragment).watch(listView.getItemAtPosition(listView.checkedItemPosition) as Channel) }
        refresh(true)
    }

    override fun onItemSelected(parent: AdapterView<*>, row: View, position: Int, id: Long) {
        // Only the newest selection's move and focus steps run to the end during fast scrolling.
        moveJob?.cancel()
        moveJob = launchJob {
            TvGuideMoveChannelContinuation()(this)
            TvGuideMenuFocusContinuation(this@TvGuideChannelsListFragment, row)(this)
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>) {}

    override fun onResume() {
        super.onResume()
        // TIME_TICK arrives each minute and TIME_CHANGED on clock changes; this registration pairs
        // with the unregister in onPause.
        requireContext().registerReceiver(timeReceiver, IntentFilter(Intent.ACTION_TIME_TICK).apply { addAction(Intent.ACTION_TIME_CHANGED) })
    }

    override fun onPause() {
        super.onPause()
        requireContext().unregisterReceiver(timeReceiver)
    }

    fun refresh(clear: Boolean) {
        if (clear) (listAdapter as ArrayAdapter<*>).clear()
        // With clear the count is 0 and the empty collection loads all channels; without it only
        // the numbers already listed are reloaded, with fresh on-air programs.
        channelsListViewModel.load(true, List(listView.count) { listView.getItemAtPosition(it) })
    }

    fun updateMenuFocus(anchor: View) = listView.setItemChecked(listView.getPositionForView(anchor), true)

    fun placeMenu(anchor: View) = floatingMenu.run {
        x = anchor.right.toFloat()
        y = anchor.top.toFloat()
        visibility = View.VISIBLE
    }
}
