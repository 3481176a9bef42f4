/*
 * Gives Weex a mutable rectangle as the current screen metrics; the pop render overwrites it when
 * the size changes.
 */
package com.taobao.android.tbabilitykit.weex.pop.render

import android.graphics.Rect

import com.taobao.android.weex.config.IWeexComputeScreenAdapter

class WeexComputeScreenAdapter : IWeexComputeScreenAdapter {

    var rect: Rect = Rect()

    override fun computeCurrentScreenMetrics(): Rect? {
        return rect
    }

}
