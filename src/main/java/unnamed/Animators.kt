/*
 * Animates the player placeholder between two sets of bounds by rewriting its layout params each
 * frame, hides the menu when its animation ends, and lets a coroutine wait for an animator's end.
 */
package unnamed

import android.animation.*
import android.view.*
import androidx.core.animation.doOnEnd
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

open class PlayerHostUpdateListener(val startingWidth: Int, val startingHeight: Int, val startingLeft: Int, val startingTop: Int, val runnable: PlayerHostAnimationRunnable) :
    AnimatorListenerAdapter(), ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) = setBounds(animation.animatedFraction)

    fun setBounds(fraction: Float) = with(runnable) {
        // Linear blend truncated to Int: start 100, target 300, fraction 0.25 gives 150.
        fun mix(start: Int, target: Int) = start + ((target - start) * fraction).toInt()
        placeholderView.layoutParams = (placeholderView.layoutParams as ViewGroup.MarginLayoutParams).apply {
            width = mix(startingWidth, targetWidth)
            height = mix(startingHeight, targetHeight)
            setMargins(mix(startingLeft, targetLeft), mix(startingTop, targetTop), 0, 0)
        }
    }
}

class PlayerHostAnimatorListener(startingWidth: Int, startingHeight: Int, startingLeft: Int, startingTop: Int, runnable: PlayerHostAnimationRunnable) :
    PlayerHostUpdateListener(startingWidth, startingHeight, startingLeft, startingTop, runnable) {
    /**
     * Snaps to the exact target so the final bounds never depend on the last frame's fraction.
     */
    override fun onAnimationEnd(animation: Animator) = setBounds(1f)
}

class MenuAnimatorListener(val menu: View) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) = menu.setVisibility(View.INVISIBLE)
}

/**
 * It only waits, and the caller starts the animator. Cancelling the coroutine cancels the
 * animator, whose end callback still fires, so isActive keeps a cancelled continuation from
 * resuming.
 */
suspend fun awaitAnimationEnd(animator: Animator) = suspendCancellableCoroutine<Unit> {
    it.invokeOnCancellation { animator.cancel() }
    animator.doOnEnd { _ -> if (it.isActive) it.resume(Unit) }
}
