/*
 * Opens the channel database once into the activity-scoped PlayerViewModel and, on a fresh start
 * only, shows the guide on leanback devices and another fragment elsewhere.
 */
package mm.tvplayer.tv.ui

import android.content.pm.PackageManager.FEATURE_LEANBACK
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import mm.tvplayer.tv.tvguide.ui.TvGuideFragment
import unnamed.*

class MainActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val player = ViewModelProvider(this)[PlayerViewModel::class.java]
        // Kept in the ViewModel, so a recreated activity reuses the already open database.
        player.dataSource = player.dataSource ?: openDataSource(this)
        if (savedInstanceState != null) return
        val tv = packageManager.hasSystemFeature(FEATURE_LEANBACK)
        supportFragmentManager.beginTransaction().replace(android.R.id.content, if (tv) TvGuideFragment() else DeviceNotSupportedFragment()).commit()
    }
}
