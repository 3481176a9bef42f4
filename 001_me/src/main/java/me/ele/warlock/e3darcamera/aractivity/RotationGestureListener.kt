/*
 * Converts rotation gestures into signed radians on the activity's rotate flow, emitting at
 * gesture start and again on each start or end reported through the per-gesture callback.
 */
package me.ele.warlock.e3darcamera.aractivity

import me.ele.warlock.e3darcamera.gesture.RotationGesture
import me.ele.warlock.e3darcamera.gesture.RotationGestureDetector

class RotationGestureListener(private val activity: Ar3DActivity) : RotationGestureDetector.Listener {
  override fun onGestureStart(gesture: RotationGesture) {
    emitRotation(gesture)

    gesture.callback = object : RotationGesture.Listener {
      override fun onGestureStart(gesture: RotationGesture) {
        emitRotation(gesture)
      }

      override fun onGestureEnd(gesture: RotationGesture) {
        emitRotation(gesture)
      }
    }
  }

  /**
   * For example, an angle of 90 degrees emits about -1.5708.
   */
  fun emitRotation(gesture: RotationGesture) {
    // Degrees to radians, with the sign flipped
    activity.rotateFlow.tryEmit(-(gesture.angle() * 0.017453292f))
  }
}
