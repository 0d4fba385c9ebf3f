/*
 * Stores channels, programs and options in one SQLite database and exposes them as LiveData. The
 * activity-scoped PlayerViewModel owns the database, and showChannels copies it into the
 * fragment-scoped ChannelsListViewModel, whose load drops old sources and starts a loading
 * continuation. update merges channels and options into channelsObservable, which refills the
 * adapter.
 */
package unnamed

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.widget.ArrayAdapter
import androidx.fragment.app.*
import androidx.lifecycle.*
import kotlinx.coroutines.launch

data class Channel(val number: String, val name: String, val url: String, val program: String?) {
    /**
     * A null program is skipped: '1  Ch' without one, '1  Ch  Live' with one.
     */
    override fun toString() = listOfNotNull(number, name, program).joinToString("  ")
}

fun openDataSource(context: Context): SQLiteDatabase = context.openOrCreateDatabase("tv.db", 0, null).apply {
    execSQL("CREATE TABLE IF NOT EXISTS channels(number TEXT, name TEXT, url TEXT)")
    execSQL("CREATE TABLE IF NOT EXISTS programs(channel TEXT, start INTEGER, title TEXT)")
    execSQL("CREATE TABLE IF NOT EXISTS options(name TEXT PRIMARY KEY, value TEXT)")
}

/**
 * Reads every row into a list by cursor position and closes the cursor; no rows give an empty
 * list.
 */
fun <T> SQLiteDatabase.rows(sql: String, vararg args: String, row: (Cursor) -> T) = rawQuery(sql, args).use { c -> List(c.count) { c.moveToPosition(it); row(c) } }

fun SQLiteDatabase.channels(program: String, vararg args: String) =
    rows("SELECT number, name, url, $program ORDER BY CAST(number AS INTEGER)", *args) { Channel(it.getString(0), it.getString(1), it.getString(2), it.getString(3)) }

object ChannelsLoader {
    fun getChannels(dataSource: SQLiteDatabase, forTvGuide: Boolean, channels: Collection<*>) = MutableLiveData(
        (if (!forTvGuide) dataSource.channels("NULL FROM channels") else dataSource.channels(
            "(SELECT title FROM programs WHERE channel = number AND start <= ? ORDER BY start DESC) FROM channels", "${System.currentTimeMillis()}")
        ).filter { channel -> channels.isEmpty() || channels.any { (it as Channel).number == channel.number } })
}

fun getOptions(dataSource: SQLiteDatabase) = MutableLiveData(dataSource.rows("SELECT name, value FROM options") { it.getString(0) to it.getString(1) }.toMap())

class ChannelsListViewModel : ViewModel() {
    var dataSource: SQLiteDatabase? = null
    val channelsObservable = MediatorLiveData<List<Channel>>()
    var channelsForTvGuideLiveData: LiveData<List<Channel>> = MutableLiveData()
    var optionsLiveData: LiveData<Map<String, String>> = MutableLiveData()

    fun load(forTvGuide: Boolean, channels: Collection<*>) {
        channelsObservable.removeSource(channelsForTvGuideLiveData)
        channelsObservable.removeSource(optionsLiveData)
        viewModelScope.launch(block = LoadChannelsContinuation(this, false, forTvGuide, channels))
    }

    fun update() {
        // Nothing is emitted until both channels and options have values.
        val channels = channelsForTvGuideLiveData.value ?: return
        val options = optionsLiveData.value ?: return
        // Any other sort value keeps the number order from the query.
        channelsObservable.value = if (options["sort"] == "name") channels.sortedBy { it.name } else channels
    }
}

open class ChannelsObserver(val viewModel: ChannelsListViewModel) : Observer<Any?> {
    override fun onChanged(value: Any?) = viewModel.update()
}

class OptionsObserver(viewModel: ChannelsListViewModel) : ChannelsObserver(viewModel)

/**
 * Scoped to the fragment, so each list fragment gets its own model.
 */
val Fragment.channelsListViewModel get() = ViewModelProvider(this)[ChannelsListViewModel::class.java]

fun ListFragment.showChannels() {
    val adapter = ArrayAdapter<Channel>(requireContext(), android.R.layout.simple_list_item_activated_1)
    listAdapter = adapter
    channelsListViewModel.dataSource = playerViewModel.dataSource
    channelsListViewModel.channelsObservable.observe(viewLifecycleOwner) { adapter.run { clear(); addAll(it) } }
}

class PlayerViewModel : ViewModel() {
    var dataSource: SQLiteDatabase? = null
    val channel = MutableLiveData<Channel>()
    /**
     * Prefix match: '1' finds 1, 10 and 12.
     */
    fun findChannelsByNumber(number: String) = dataSource!!.channels("NULL FROM channels WHERE number LIKE ? || '%'", number)
}

/**
 * Scoped to the activity, so every fragment shares one selected channel and database.
 */
val Fragment.playerViewModel get() = ViewModelProvider(requireActivity())[PlayerViewModel::class.java]
