/*
 * When invoked, ends the navigator's transition for the extension's view info, then saves the
 * returned view-load span as the extension's parent span.
 */
package com.taobao.themis.kernel.extension.page.rum

import com.taobao.falco.FalcoViewNavigator

internal class ViewAppearTargetCallback(
    private val viewNavigator: FalcoViewNavigator,
    private val extension: RUMPageExtension
) : Function2<Int, String, Unit> {
    /**
     * Both arguments are unused.
     */
    override fun invoke(targetIndex: Int, fromUrl: String) {
        // 结束转场后，将当前页面的加载span更新为父span
        viewNavigator.finishTransitionWithViewInfo(extension.viewInfo)
        viewNavigator.getViewLoadActionSpan(
            extension.viewInfo
        ) { span -> extension.parentSpan = span }
    }

}
