/*
 * Binds the uniapp tab solution to TMSUniAppRenderFactory, so its pages get the empty, Weex or web
 * renders that factory chooses.
 */
package com.taobao.themis.uniapp.solution.tab

import com.taobao.themis.kernel.TMSInstance
import com.taobao.themis.kernel.render_factory.ITMSRenderFactory
import com.taobao.themis.uniapp.solution.TMSBaseUniAppSolution

class TMSUniAppTabSolution(instance: TMSInstance) : TMSBaseUniAppSolution(instance) {

    override fun createRenderFactory(): ITMSRenderFactory {
        return TMSUniAppRenderFactory(mInstance)
    }

}
