/*
 * Hosts an ITMSPage inside a Fragment and serves as that page's PageContext, supplying the page
 * container view and rendering the page. onCreateView reuses a known container, adopts a context
 * the page already carries, or asks the IContainerViewFactory from TMSAdapterManager for a new
 * container, falling back to an empty LinearLayout. The page can be set before or after the view
 * exists. mState, compared by enum order, makes sure bind and render run at most once. Lifecycle
 * callbacks are forwarded to the page, and a failed load is recorded in reportMap and sent to
 * monitoring on the first pause after it.
 */
package com.taobao.themis.container.app.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import com.alibaba.fastjson.JSONObject
import com.taobao.themis.kernel.container.context.MutablePageContext
import com.taobao.themis.kernel.container.context.PageContext
import com.taobao.themis.kernel.container.ui.IPageContainer
import com.taobao.themis.kernel.container.ui.titlebar.ITitleBar
import com.taobao.themis.kernel.extension.page.IViewLifecycleCompensationPageExtension
import com.taobao.themis.kernel.manager.TMSAdapterManager
import com.taobao.themis.kernel.monitor.TMSMonitorUtils
import com.taobao.themis.kernel.page.ITMSPage
import com.taobao.themis.kernel.page.isForceWindowRatio
import com.taobao.themis.kernel.utils.TMSConfigUtils

open class TMSBaseFragment : Fragment(), PageContext {

    var alreadyScheduleAdded = false
    protected var mPage: ITMSPage? = null
    /**
     * Set when tryLoadPage finds a precondition missing; mHasReport then limits the monitor commit
     * in onPause to a single report.
     */
    private var mNeedReport = false
    private var mHasReport = false
    protected var mRootView: View? = null
    /**
     * Checks use >=, so the declaration order CREATED, VIEW_CREATED, PAGE_LOADED, VIEW_DESTROYED
     * is part of the logic.
     */
    @Volatile
    protected var mState = FragmentState.CREATED

    /**
     * Insertion order is kept, so the report lists keys in the order they were recorded.
     */
    private val reportMap: MutableMap<String, Any> = LinkedHashMap()

    @Volatile
    private var mPageContainer: IPageContainer? = null

    enum class FragmentState {
        CREATED, VIEW_CREATED, PAGE_LOADED, VIEW_DESTROYED
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // onPause fills this key with false when it was never set.
        reportMap.put("onSaveInstanceState", true)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val existingContext = mPage?.pageContext

        // Picks the view in this priority: an existing container, then a context the page already
        // carries, then a newly created container. The LinearLayout keeps the result non-null when
        // no page or factory is available.
        val pageContainerView: View? = if (mPageContainer != null) {
            mPageContainer?.view
        } else if (existingContext != null) {
            setupExistingPage(existingContext)
        } else {
            (if (mPage != null) {
                mPageContainer = TMSAdapterManager.get(IContainerViewFactory::class.java)?.createPageContainer(activity, mPage!!)
                mPageContainer?.view
            } else {
                null
            }) ?: LinearLayout(context)
        }

        mRootView = pageContainerView
        // Detach the root view from any previous parent before handing it back
        (mRootView?.parent as? ViewGroup)?.run {
            endViewTransition(this@TMSBaseFragment.mRootView)
            removeAllViews()
        }
        return mRootView
    }

    open fun setPage(page: ITMSPage) {
        this.mPage = page
        val existingContext = page.pageContext
        // When the view already exists, an adopted context's container replaces the root view's
        // children; otherwise the page is loaded into the current root.
        if (existingContext != null && mState >= FragmentState.VIEW_CREATED) {
            //fragment已创建
            setupExistingPage(existingContext).run {
                (mRootView as? ViewGroup)?.removeAllViews()
                (mRootView as? ViewGroup)?.addView(this)
            }
        } else if (mState >= FragmentState.VIEW_CREATED) {
            //fragment已创建
            tryLoadPage()
        }
    }

    private fun setupExistingPage(existingContext: PageContext): View {
        this.mPageContainer = existingContext.getPageContainer()
        val pageContainerView = mPageContainer?.getView()
        (existingContext as? MutablePageContext)?.updateFragment(this)
        // Marking PAGE_LOADED here makes onViewCreated and loadPage skip binding and rendering a
        // page whose context was adopted.
        mState = FragmentState.PAGE_LOADED
        return pageContainerView ?: LinearLayout(context)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 初始化时onViewCreated可能会多次调用
        // 这里需要保证只执行一次
        if (mState >= FragmentState.PAGE_LOADED) {
            return
        }
        mState = FragmentState.VIEW_CREATED
        tryLoadPage()
    }

    private fun tryLoadPage() {
        // Loading needs the fragment to be added, a root view, an activity and a page; setPage or
        // onViewCreated retries once these hold.
        if (!(isAdded && mRootView != null && activity != null && mPage != null)) {
            // Record why the page could not be loaded; reported on the next pause
            if (mPage != null && mState >= FragmentState.VIEW_CREATED && !mNeedReport) {
                mNeedReport = true
                reportMap.put("isAdded", isAdded)
                reportMap.put("mRootView", mRootView != null)
                // Unlike the other flags, "activity" and "page" store true when the value is
                // missing.
                reportMap.put("activity", activity == null)
                reportMap.put("page", mPage == null)
                reportMap.put("isDetached", isDetached)
                reportMap.put("isRemoving", isRemoving)
                reportMap.put("state", mState.name)
            }
            return
        }

        loadPage(mPage!!)
    }

    private fun loadPage(page: ITMSPage) {
        if (mState >= FragmentState.PAGE_LOADED) {
            return
        }
        // The state is set before any work, so a second call returns at the check above instead of
        // rendering twice.
        mState = FragmentState.PAGE_LOADED

        // A container is created here only if onCreateView did not make one, and its view is then
        // added under the root view.
        if (mPageContainer == null) {
            val factory = TMSAdapterManager.get(IContainerViewFactory::class.java)
            if (factory != null) {
                mPageContainer = factory.createPageContainer(activity, page)
                if (mPageContainer != null) {
                    (mRootView as? ViewGroup)?.addView(mPageContainer!!.getView())
                }
            }
        }
        // The page is bound to this fragment as its context before render is called.
        page.bindContext(this)
        page.render()
    }

    protected fun enableForceWindowRatio(page: ITMSPage): Boolean {
        return isForceWindowRatio(page) && TMSConfigUtils.enableAspectFixRatio()
    }

    override fun onPause() {
        super.onPause()
        mPage?.onPause()
        if (mNeedReport && !mHasReport) {
            mHasReport = true
            val map = JSONObject(reportMap)
            if (map["onSaveInstanceState"] == null) {
                map["onSaveInstanceState"] = false
            }
            // Sent at most once per fragment, and only if a load failure was recorded.
            TMSMonitorUtils.commitSubPageCreateViewException(map)
        }
        mPage?.getExtension(IViewLifecycleCompensationPageExtension::class.java)?.handleTopPageOnPause()
    }

    override fun onResume() {
        super.onResume()
        mPage?.onResume()
        mPage?.getExtension(IViewLifecycleCompensationPageExtension::class.java)?.handleTopPageOnResume()
    }

    override fun onStart() {
        super.onStart()
        mPage?.onStart()
    }

    override fun onStop() {
        super.onStop()
        mPage?.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // VIEW_DESTROYED ranks above PAGE_LOADED, so a later onViewCreated returns early and the
        // page is not loaded again.
        mState = FragmentState.VIEW_DESTROYED
    }

    override fun onDestroy() {
        super.onDestroy()
        mPage?.destroy()
    }

    override fun getCurrentFragment(): Fragment {
        return this
    }

    override fun getPageContainer(): IPageContainer? {
        return mPageContainer
    }

    override fun getTitleBar(): ITitleBar? {
        // Returns null while no container exists, before the page is loaded or adopted.
        val pageContainer = mPageContainer ?: return null
        return pageContainer.getTitleBar()
    }

    companion object {
        private const val TAG = "TMSBaseFragment"
    }
}
