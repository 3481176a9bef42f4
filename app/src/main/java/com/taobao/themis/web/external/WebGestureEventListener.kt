/*
 * Open touch and over-scroll hooks that return nullable Booleans. Both return null unless a
 * subclass overrides them.
 */
package com.taobao.themis.web.external

import android.view.MotionEvent

open class WebGestureEventListener {
    open fun dispatchTouchEvent(ev: MotionEvent?): Boolean? {
        return null
    }

    /**
     * Takes the same parameters as Android's View.overScrollBy.
     */
    open fun overScrollBy(
        deltaX: Int, deltaY: Int,
        scrollX: Int, scrollY: Int,
        scrollRangeX: Int, scrollRangeY: Int, maxOverScrollX: Int, maxOverScrollY: Int,
        isTouchEvent: Boolean
    ): Boolean? {
        return null
    }
}
