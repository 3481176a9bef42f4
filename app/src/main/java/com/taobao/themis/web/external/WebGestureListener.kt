/*
 * Gives touch and over-scroll notifications empty default bodies, so implementers override only
 * what they need. Unlike WebGestureEventListener, neither method returns a value.
 */
package com.taobao.themis.web.external

import android.view.MotionEvent

interface WebGestureListener {
    
    /**
     * h5事件响应
     */
    fun dispatchTouchEvent(ev: MotionEvent?) {}

    /**
     * h5事件响应
     */
    fun overScrollBy(
        deltaX: Int, deltaY: Int,
        scrollX: Int, scrollY: Int,
        scrollRangeX: Int, scrollRangeY: Int, maxOverScrollX: Int, maxOverScrollY: Int,
        isTouchEvent: Boolean
    ) {
    }
}
