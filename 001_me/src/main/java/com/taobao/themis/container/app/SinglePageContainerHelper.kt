/*
 * Supplies the single-page variant of the app container helper. The base class is built from the
 * activity alone, with no splash view container, and each page manager it asks for is a
 * TMSSinglePageManager.
 */
package com.taobao.themis.container.app

import androidx.fragment.app.FragmentActivity
import com.taobao.themis.kernel.TMSInstance
import com.taobao.themis.kernel.page.ITMSPageManager
import com.taobao.themis.kernel.solution.TMSSolutionType

class SinglePageContainerHelper(activity: FragmentActivity) : TMSAppContainerHelper(activity) {


    override fun launch(
        solutionType: TMSSolutionType?,
        renderListener: TMSInstance.IRenderListener?
    ) {
        super.launch(solutionType, renderListener)
    }

    override fun createPageManager(instance: TMSInstance): ITMSPageManager {
        // Takes the activity from the inherited mActivity field and passes no page stack status
        // callback.
        return TMSSinglePageManager(mActivity, instance)
    }


}
