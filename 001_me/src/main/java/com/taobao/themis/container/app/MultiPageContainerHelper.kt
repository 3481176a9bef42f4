/*
 * Supplies the multi-page variant of the app container helper. The activity and splash view
 * container go to the base class, launching is left to the base class, and the page manager it
 * asks for is a TMSMultiPageManager.
 */
package com.taobao.themis.container.app

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.taobao.themis.kernel.TMSInstance
import com.taobao.themis.kernel.page.ITMSPageManager
import com.taobao.themis.kernel.solution.TMSSolutionType

class MultiPageContainerHelper(
    val activity: FragmentActivity,
    splashViewContainer: ViewGroup
) :
    TMSAppContainerHelper(activity, splashViewContainer) {


    override fun launch(solutionType: TMSSolutionType?, renderListener: TMSInstance.IRenderListener?) {
        super.launch(solutionType, renderListener)
    }

    override fun createPageManager(instance: TMSInstance): ITMSPageManager {
        // Hands the manager the inherited mPageStackStatusCallback along with the activity and
        // instance, which the single-page variant does not pass.
        return TMSMultiPageManager(activity, instance, mPageStackStatusCallback)
    }
}
