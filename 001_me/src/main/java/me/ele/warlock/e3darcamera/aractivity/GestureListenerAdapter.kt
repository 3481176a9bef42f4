/*
 * Forwards both gesture start and gesture end to the scale listener, so a scale is emitted at each
 * point.
 */
package me.ele.warlock.e3darcamera.aractivity

import me.ele.warlock.e3darcamera.gesture.Gesture

internal class GestureListenerAdapter(private val scaleListener: GestureScaleListener) :
    Gesture.GestureListener {

    override fun onGestureStart(gesture: Gesture) {
        scaleListener.emitScale(gesture)
    }

    override fun onGestureEnd(gesture: Gesture) {
        scaleListener.emitScale(gesture)
    }
}
