/*
 * Runs in a coroutine to move the TV guide's floating menu to a newly focused view. It returns
 * early when the menu is already shown at that anchor. Otherwise it sets the new anchor and, if
 * the menu is showing, fades it out first. It then updates focus, places the menu and fades it in,
 * unless the coroutine was cancelled in the meantime.
 */
package unnamed

import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewPropertyAnimator
import kotlinx.android.synthetic.main.fragment_tv_guide_channels_list.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import mm.tvplayer.tv.tvguide.ui.TvGuideChannelsListFragment

/**
 * Moves the floating menu to [anchorView] and fades it in, fading it out first when it is already shown
 */
class TvGuideMenuFocusContinuation(private val fragment: TvGuideChannelsListFragment, private val anchorView: View) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (fragment.floatingMenu.visibility == View.VISIBLE && fragment.floatingMenu.anchorView == anchorView) {
            return
        }
        // The anchor is set before the fade-out, so a repeat call for the same view during the
        // fade returns early.
        fragment.floatingMenu.anchorView = anchorView
        if (fragment.floatingMenu.visibility == View.VISIBLE) {
            val fadeOutAnimator = ObjectAnimator.ofFloat(fragment.floatingMenu, View.ALPHA, 0f)
            fadeOutAnimator.duration = 150L
            fadeOutAnimator.addListener(MenuAnimatorListener(fragment.floatingMenu))
            fadeOutAnimator.start()
            awaitAnimationEnd(fadeOutAnimator)
        } else {
            fragment.floatingMenu.visibility = View.VISIBLE
            // Alpha starts at 0, so the now visible menu shows nothing until the fade-in.
            fragment.floatingMenu.alpha = 0f
        }
        fragment.updateMenuFocus(anchorView)
        // When cancelled, focus has already been updated but the menu is not placed or faded in.
        if (!scope.isActive) {
            return
        }
        fragment.placeMenu(anchorView)
        // A ViewPropertyAnimator starts by itself, and withLayer draws the fade through a hardware
        // layer.
        val animator: ViewPropertyAnimator = fragment.floatingMenu.animate().alpha(1f).withLayer()
        animator.duration = 150L
    }
}
