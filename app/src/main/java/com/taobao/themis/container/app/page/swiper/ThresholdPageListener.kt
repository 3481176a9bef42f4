/*
 * Direction comes from comparing successive offsets within one drag; the State fields carry that
 * between callbacks, and onPageScrollStateChanged arms and clears them.
 */
package com.taobao.themis.container.app.page.swiper

import androidx.viewpager.widget.ViewPager

/**
 * Calls [onPageScrollThreshold] once per drag when the scroll offset passes the given threshold.
 */
abstract class ThresholdPageListener(
    private val threshold: Float
) : ViewPager.OnPageChangeListener {

    private val mScrollState = State()

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (!mScrollState.isScrolling) {
            return
        }
        // The first callback of a drag only records the offset, since there is no earlier value to
        // tell direction from.
        if (mScrollState.isInitialState) {
            mScrollState.isInitialState = false
        } else if (mScrollState.positionOffset < positionOffset) {
            // A rising offset means the user is heading toward position + 1.
            if (!mScrollState.hasTriggered && positionOffset >= threshold) {
                mScrollState.hasTriggered = true
                onPageScrollThreshold(position + 1)
            }
        } else {
            // An unchanged or falling offset means moving back toward position; with threshold
            // 0.3, offset 0.4 gives 1 - 0.4 = 0.6, which fires for position.
            if (!mScrollState.hasTriggered && (1 - positionOffset) >= threshold) {
                mScrollState.hasTriggered = true
                onPageScrollThreshold(position)
            }
        }
        mScrollState.positionOffset = positionOffset

    }

    override fun onPageScrollStateChanged(state: Int) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            mScrollState.reset()
        } else {
            // Settling after release sets isScrolling false, so only finger-driven movement can
            // fire.
            mScrollState.isScrolling = state == ViewPager.SCROLL_STATE_DRAGGING
        }
    }

    abstract fun onPageScrollThreshold(position: Int)

    class State {
        var positionOffset: Float = 0f
        var isScrolling: Boolean = false
        var hasTriggered: Boolean = false
        var isInitialState: Boolean = true

        fun reset() {
            positionOffset = 0f
            isScrolling = false
            hasTriggered = false
            isInitialState = true
        }
    }
}
