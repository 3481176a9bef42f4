package com.taobao.themis.container.app.page.swiper

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class TMSViewPager(context: Context) : ViewPager(context) {

    /**
     * Defaults to true so the pager pages like a stock ViewPager until swiping is turned off.
     */
    private var acceptTouchEvent = true

    fun setAcceptTouchEvent(acceptTouchEvent: Boolean) {
        this.acceptTouchEvent = acceptTouchEvent
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Returning false from both intercept and touch lets child views keep receiving events
        // while the pager ignores drags.
        if (!acceptTouchEvent) {
            return false
        }
        // Exceptions from the underlying ViewPager are swallowed and the event is not intercepted
        return try {
            super.onInterceptTouchEvent(ev)
        } catch (t: Exception) {
            false
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (!acceptTouchEvent) {
            return false
        }
        // Exceptions from the underlying ViewPager are swallowed and the event is not consumed
        return try {
            super.onTouchEvent(ev)
        } catch (t: Exception) {
            false
        }
    }

}
