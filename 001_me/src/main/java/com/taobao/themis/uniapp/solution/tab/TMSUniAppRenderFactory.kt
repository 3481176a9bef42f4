/*
 * Picks the render for a uniapp tab page. A page with an empty URL, or a page whose model is a
 * swiper model, gets a placeholder TabEmptyRender. Any other page gets a render chosen by the page
 * model's renderer string. The web render is the fallback for unknown renderer values, and also
 * for Weex when the Weex adapter is missing or returns no render.
 */
package com.taobao.themis.uniapp.solution.tab

import com.taobao.themis.kernel.TMSInstance
import com.taobao.themis.kernel.adapter.IWeexInnerAdapter
import com.taobao.themis.kernel.manager.TMSAdapterManager
import com.taobao.themis.kernel.page.ITMSPage
import com.taobao.themis.kernel.render_factory.TMSBaseRenderFactory
import com.taobao.themis.kernel.runtime.TMSRenderListener
import com.taobao.themis.kernel.runtime.TMSRenderProtocol
import com.taobao.themis.web.runtime.TMSWebRender

/**
 * uniapp的tab容器：默认支持weex和web
 */
class TMSUniAppRenderFactory(instance: TMSInstance) : TMSBaseRenderFactory(instance) {

    override fun createRender(page: ITMSPage, renderListener: TMSRenderListener): TMSRenderProtocol {
        /*Tab空启动使用*/
        if (page.pageUrl.isEmpty() || page.getPageParams().pageModel.isSwiperModel) {
            return TabEmptyRender(page, renderListener)
        }
        // Any renderer value other than "web" or "weex" falls through to the web render.
        return when (page.getPageParams().pageModel.renderer) {
            "web" -> {
                TMSWebRender(page, renderListener)
            }
            "weex" -> {
                // The adapter lookup can yield null, so the safe call and elvis on the next line
                // cover both a missing adapter and a null render from it.
                val weexAdapter = TMSAdapterManager.get(IWeexInnerAdapter::class.java)
                // 即使 RenderFactory 测传递了 weex ，但是 App 没有接入 Weex 或引用 Weex 。则 Weex 内核无法执行，使用H5内核
                weexAdapter?.getWeexRender(page, renderListener) ?: TMSWebRender(page, renderListener)
            }
            else -> {
                TMSWebRender(page, renderListener)
            }
        }
    }

}
