/*
 * Feeds pinch gestures into the activity's scale flow as a factor offset by one.
 */
package me.ele.warlock.e3darcamera.aractivity

import me.ele.warlock.e3darcamera.gesture.Gesture
import me.ele.warlock.e3darcamera.gesture.ScaleGesture

class GestureScaleListener(private val activity: Ar3DActivity) : ScaleGesture.Listener {
  override fun onGestureStart(gesture: Gesture) {
    emitScale(gesture)

    // After the first emit, a GestureListenerAdapter wrapping this listener becomes the gesture's
    // callback.
    gesture.callback = GestureListenerAdapter(this)
  }

  fun emitScale(gesture: Gesture) {
    // A scale() of 0.5 emits 1.5, and zero emits 1.
    activity.scaleFlow.tryEmit(1f + gesture.scale())
  }
}
