/*
 * Starts the animator on click and ignores clicks while it is already started.
 */
package me.ele.warlock.e3darcamera.aractivity

import android.animation.ObjectAnimator
import android.view.View

class StartAnimatorOnClickListener(private val animator: ObjectAnimator) : View.OnClickListener {
  override fun onClick(view: View?) {
    if (!animator.isStarted) animator.start()
  }
}
