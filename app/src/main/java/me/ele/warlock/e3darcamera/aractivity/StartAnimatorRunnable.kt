/*
 * Starts the animator when run, unless it has already started.
 */
package me.ele.warlock.e3darcamera.aractivity

import android.animation.ObjectAnimator

class StartAnimatorRunnable(private val animator: ObjectAnimator) : Runnable {
  override fun run() {
    if (!animator.isStarted) animator.start()
  }
}
