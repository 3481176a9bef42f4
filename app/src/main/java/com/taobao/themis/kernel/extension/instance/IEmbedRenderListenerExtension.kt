/*
 * Lets an embedding host register a render listener and record named render stages, each with
 * optional extra data.
 */
package com.taobao.themis.kernel.extension.instance

import com.taobao.themis.kernel.TMSInstance

/**
 * 集成小程序时的渲染回调，用于监听页面渲染阶段
 */
interface IEmbedRenderListenerExtension : IExtension {
    fun registerRenderListener(listener: TMSInstance.IRenderListener?)

    /**
     * Takes one of the fixed stage constants below plus a map of extra data that may be null.
     */
    fun recordStage(
        stage: RenderListenerType,
        data: Map<String, Any>?
    )

    /**
     * 监听渲染阶段的类型
     */
    @JvmInline
    value class RenderListenerType private constructor(val type: String) {
        // Because the constructor is private, these five constants are the only stages that can
        // exist, and each one wraps just its string name.
        companion object {
            /** 代表整个页面加载过程结束，可能包括业务 js 的下载，容器的创建 */
            val ON_LAUNCH_FINISH = RenderListenerType("onLaunchFinish")

            /** 代表小程序的渲染开始，还未能确保首页面 dom 内容的加载 */
            val ON_RENDER_START = RenderListenerType("onRenderStart")

            /** 首页面的 dom 已经加载完毕 */
            val ON_RENDER_SUCCESS = RenderListenerType("onRenderSuccess")

            /** 首页面渲染失败 */
            val ON_RENDER_FAILED = RenderListenerType("onRenderFailed")

            /** js 出现了报错，当前小程序可能无法使用 */
            val ON_JS_EXCEPTION = RenderListenerType("onJsException")
        }
    }
}
