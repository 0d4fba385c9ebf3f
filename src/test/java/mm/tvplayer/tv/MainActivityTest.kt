/*
 * Robolectric tests start MainActivity with or without the leanback feature and drive the guide,
 * menu, player and back handling by advancing the main looper's clock.
 */
package mm.tvplayer.tv

import android.content.Intent
import android.content.pm.PackageManager.FEATURE_LEANBACK
import android.os.Looper
import android.view.*
import android.widget.*
import mm.tvplayer.tv.ui.MainActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import unnamed.openDataSource
import java.time.Duration

fun start(tv: Boolean) = Robolectric.buildActivity(MainActivity::class.java).also {
    // Set before setup so onCreate sees the chosen feature.
    shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(FEATURE_LEANBACK, tv)
}.setup().get()!!

@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun printViews() = print(start(true).window.decorView, "")

    fun print(view: View, indent: String) {
        // Only shown views print, but hidden groups are still walked.
        if (view.isShown) println(indent + view.javaClass.simpleName)
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }
}

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun closeFinishesOnADeviceThatIsNoTv() = start(false).run {
        findViewById<View>(R.id.btnClose)!!.performClick()
        assertTrue(isFinishing)
    }

    @Test
    fun guideAndPlayerJobsWork() {
        val db = openDataSource(RuntimeEnvironment.getApplication())
        for (n in 1..3) db.execSQL("INSERT INTO channels VALUES (?, 'Ch', ?)", arrayOf(n, "tv:$n"))
        val activity = start(true)
        val view = { id: Int -> activity.findViewById<View>(id)!! }
        val list = view(R.id.channels).findViewById<ListView>(android.R.id.list)!!
        val (menu, host) = listOf(view(R.id.floatingMenu), view(R.id.playerHostPlaceholder))
        val preview = host.height
        list.setSelection(1)
        // Two quick selections: only the second one's menu job should finish.
        list.setSelection(2)
        idle(400)
        assertEquals(listOf(1f, list.getChildAt(2).top.toFloat()), listOf(menu.alpha, menu.y))
        menu.performClick()
        idle(400)
        val video = (view(R.id.player) as ViewGroup).getChildAt(0) as VideoView
        // Clicking the menu plays channel 3 and stretches the host to its parent's height.
        assertEquals(listOf("tv:3", (host.parent as View).height), listOf(shadowOf(video).videoPath, host.height))
        video.stopPlayback()
        // Stopping and then raising an error exercises the posted restart path.
        shadowOf(video).onErrorListener.onError(null, 1, 0)
        activity.onBackPressedDispatcher.onBackPressed()
        db.execSQL("INSERT INTO programs VALUES (1, ?, 'Live')", arrayOf(System.currentTimeMillis()))
        // A program for channel 1 starting now plus a tick makes the list reload with its title.
        activity.sendBroadcast(Intent(Intent.ACTION_TIME_TICK))
        idle(600)
        // Back restored the preview size, and playback has not restarted yet.
        assertEquals(listOf(preview, "1  Ch  Live", false), listOf(host.height, "${list.getItemAtPosition(0)}", video.isPlaying))
        idle(1500)
        // Playback is expected back after the longer wait.
        assertTrue(video.isPlaying)
    }
}
