/*
 * On a swiper switch, ends the transition for the extension's view info, then stores the returned
 * view-load span as the extension's parent span.
 */
package com.taobao.themis.kernel.extension.page.rum

import com.taobao.falco.FalcoViewNavigator
import com.taobao.themis.kernel.extension.page.swiper.ISwiperSwitchListener

internal class ViewAppearSwiperSwitchListener(
    private val viewNavigator: FalcoViewNavigator,
    private val extension: RUMPageExtension
) : ISwiperSwitchListener {
    /**
     * Both indices are ignored.
     */
    override fun onSwiperSwitch(tabIndex: Int, swiperIndex: Int) {
        // 结束转场后，将当前页面的加载span更新为父span
        viewNavigator.finishTransitionWithViewInfo(extension.viewInfo)
        viewNavigator.getViewLoadActionSpan(
            extension.viewInfo
        ) { span -> extension.parentSpan = span }
    }
}
