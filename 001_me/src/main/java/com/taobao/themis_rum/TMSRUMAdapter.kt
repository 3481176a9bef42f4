/*
 * Supplies the kernel's RUM hooks: it builds a page-level RUM extension on request and registers
 * an embed RUM extension on a given instance.
 */
package com.taobao.themis_rum

import com.taobao.themis.kernel.TMSInstance
import com.taobao.themis.kernel.adapter.ITMSRUMAdapter
import com.taobao.themis.kernel.extension.instance.TMSEmbedRumExtension
import com.taobao.themis.kernel.extension.page.rum.IRUMPageExtension
import com.taobao.themis.kernel.extension.page.rum.RUMPageExtension
import com.taobao.themis.kernel.page.ITMSPage

/**
 * Description: rum适配器
 */
class TMSRUMAdapter: ITMSRUMAdapter{
    /**
     * A new extension object is built on every call, and nothing is cached here.
     */
    override fun getRumPageExtension(page: ITMSPage): IRUMPageExtension {
        return RUMPageExtension(page)
    }


    override fun registerRumEmbedExtension(instance: TMSInstance) {
        instance.registerExtension(TMSEmbedRumExtension(instance))
    }
}
