package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Loads the channels and the options of [viewModel] and adds them as sources of its channels observable.
 * With [forceDelay] set, loading starts after 200 ms.
 */
class LoadChannelsContinuation(
    private val viewModel: ChannelsListViewModel,
    private val forceDelay: Boolean,
    private val forTvGuide: Boolean,
    private val channels: Collection<*>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (forceDelay) {
            delay(200L)
        }

        // Throws if dataSource is null. Each LiveData is stored on the view model before it is
        // added, so the observable watches the same instance the view model holds.
        viewModel.channelsForTvGuideLiveData = ChannelsLoader.getChannels(viewModel.dataSource!!, forTvGuide, channels)
        viewModel.channelsObservable.addSource(viewModel.channelsForTvGuideLiveData, ChannelsObserver(viewModel))
        viewModel.optionsLiveData = getOptions(viewModel.dataSource!!)
        viewModel.channelsObservable.addSource(viewModel.optionsLiveData, OptionsObserver(viewModel))
    }
}
