/*
 * Sets up user-tracking (UT) page state for an instance once its activity is bound, because
 * registration only asks for the activity asynchronously. Fragment-container instances get a
 * UTVirtualContainer built from the instance's activity and its intent. That container is exposed
 * through uTVirtualContainer, which stays null until the callback runs. The page object from
 * getUTPageObject is then skipped through the user-tracker adapter or, for single-page web
 * solutions, marked as H5 in a WebView on the default tracker. UniApp instances also get a page
 * view with router index.
 */
package com.taobao.themis.kernel.extension.instance

import android.app.Activity
import com.taobao.themis.kernel.TMSInstance
import com.taobao.themis.kernel.adapter.IUserTrackerAdapter
import com.taobao.themis.kernel.basic.TMSLogger
import com.taobao.themis.kernel.manager.TMSAdapterManager
import com.taobao.themis.kernel.solution.TMSSolutionType
import com.taobao.themis.kernel.utils.getUTPageObject
import com.ut.mini.UTAnalytics
import com.ut.mini.UTPageStatus
import com.ut.mini.UTVirtualContainer

class TMSUTExtension : IUTExtension {

    private var mUTVirtualContainer: UTVirtualContainer? = null

    override fun onUnRegister() {
        super.onUnRegister()
    }

    override val uTVirtualContainer: UTVirtualContainer?
        get() = mUTVirtualContainer

    override fun onRegister(instance: TMSInstance) {
        super.onRegister(instance)
        instance.getActivityAsync(object : TMSInstance.BindActivityListener {
            override fun onBindActivity(activity: Activity) {
                if (instance.startParams.isFragmentContainer) {
                    val utVirtualContainer = UTVirtualContainer(instance.activity)
                    utVirtualContainer.intent = instance.activity.intent
                    mUTVirtualContainer = utVirtualContainer
                }
                // Returning here leaves any virtual container already stored but sends no tracking
                // calls.
                val utPageObject = getUTPageObject(instance) ?: run {
                    TMSLogger.e("TMSUTExtension", "utPageObject is null")
                    return
                }
                if (instance.solutionType != TMSSolutionType.WEB_SINGLE_PAGE) {
                    TMSAdapterManager.get(IUserTrackerAdapter::class.java)?.skipPage(utPageObject)
                } else {
                    UTAnalytics.getInstance().defaultTracker.updatePageStatus(utPageObject, UTPageStatus.UT_H5_IN_WebView)
                }

                if (instance.solutionType == TMSSolutionType.UNIAPP) {
                    TMSAdapterManager.get(IUserTrackerAdapter::class.java)?.pvWithRouterIndex(utPageObject)
                }
            }
        })
    }

}
