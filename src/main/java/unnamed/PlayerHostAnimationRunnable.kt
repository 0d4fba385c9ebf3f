/*
 * Animates the TV guide's player host placeholder from its current bounds to a target size and
 * position. run reads the starting bounds, then drives a 0-to-1 value animator. Its update and end
 * listeners receive those bounds and this runnable, which carries the target values and the
 * fragment.
 */
package unnamed

import android.animation.ValueAnimator
import android.view.View
import kotlinx.android.synthetic.main.fragment_tv_guide.*
import mm.tvplayer.tv.tvguide.ui.TvGuideFragment

class PlayerHostAnimationRunnable(val placeholderView: View, val fragment: TvGuideFragment, val targetWidth: Int, val targetHeight: Int, val targetLeft: Int, val targetTop: Int, val animate: Boolean) : Runnable {
    /**
     * Animates starting from the current bounds of the player host placeholder.
     * When [animate] is false, the animation takes no time.
     */
    override fun run() {
        // The start bounds are read when run executes, not when the runnable is built.
        val startingLeft = fragment.playerHostPlaceholder.left
        val startingTop = fragment.playerHostPlaceholder.top

        val startingWidth = fragment.playerHostPlaceholder.width
        val startingHeight = fragment.playerHostPlaceholder.height

        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.addUpdateListener(PlayerHostUpdateListener(startingWidth, startingHeight, startingLeft, startingTop, this))
        animator.addListener(PlayerHostAnimatorListener(startingWidth, startingHeight, startingLeft, startingTop, this))
        // With a zero duration the animator still starts, so its listeners get the final value at
        // once.
        animator.duration = if (animate) 300L else 0L
        animator.start()
    }
}
