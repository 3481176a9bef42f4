/*
 * Specializes the base uni-app solution only by choosing which render factory it creates.
 */
package com.taobao.themis.uniapp.solution.card

import com.taobao.themis.kernel.TMSInstance
import com.taobao.themis.kernel.render_factory.ITMSRenderFactory
import com.taobao.themis.uniapp.solution.TMSBaseUniAppSolution
import com.taobao.themis.uniapp.solution.tab.TMSUniAppRenderFactory

class TMSUniAppCardSolution(instance: TMSInstance) : TMSBaseUniAppSolution(instance) {

    /**
     * Returns a new TMSUniAppRenderFactory, from the tab package, bound to the inherited mInstance
     * on every call.
     */
    override fun createRenderFactory(): ITMSRenderFactory {
        return TMSUniAppRenderFactory(mInstance)
    }
}
