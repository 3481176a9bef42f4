/*
 * Creates pages for one TMSInstance, either from a page id or from a bare URL. The id path first
 * tries to reuse a page from the instance's keep-alive pool. Otherwise both paths go through
 * createPage, which builds a TMSPage, registers its extensions, lifecycle listeners and render
 * listener, and notifies the registered page-created listeners before calling init. Which
 * extensions are attached depends on config switches, solution type and container type. If the
 * page has an async launch-params extension, some extensions are only attached later from its
 * callbacks. Subclasses can override each protected step.
 */
package com.taobao.themis.kernel.page

import com.alibaba.fastjson.JSONObject
import com.taobao.themis.kernel.TMSContainerType
import com.taobao.themis.kernel.TMSInstance
import com.taobao.themis.kernel.adapter.IGlobalMenuAdapter
import com.taobao.themis.kernel.adapter.ITMSRUMAdapter
import com.taobao.themis.kernel.container.PageModel
import com.taobao.themis.kernel.container.Window
import com.taobao.themis.kernel.extension.controller.EmbedContainerPageExtension
import com.taobao.themis.kernel.extension.instance.IPageKeepAlivePoolExtension
import com.taobao.themis.kernel.extension.page.AppAPMPageExtension
import com.taobao.themis.kernel.extension.page.AppCloseAppPageExtension
import com.taobao.themis.kernel.extension.page.AppPageClosePageExtension
import com.taobao.themis.kernel.extension.page.DataStorePageExtension
import com.taobao.themis.kernel.extension.page.DefaultFirstPageExtension
import com.taobao.themis.kernel.extension.page.DefaultGlobalMenuPageUserInfoExtension
import com.taobao.themis.kernel.extension.page.DefaultSharePageExtension
import com.taobao.themis.kernel.extension.page.FromPageExtension
import com.taobao.themis.kernel.extension.page.IAPIPreExecutePageExtension
import com.taobao.themis.kernel.extension.page.IAsyncPageLaunchParamsExtension
import com.taobao.themis.kernel.extension.page.IPageExtension
import com.taobao.themis.kernel.extension.page.KeyboardModePageExtension
import com.taobao.themis.kernel.extension.page.LifecycleEventExtension
import com.taobao.themis.kernel.extension.page.OrientationPageExtension
import com.taobao.themis.kernel.extension.page.PageResizePageExtension
import com.taobao.themis.kernel.extension.page.PageTransitionExtension
import com.taobao.themis.kernel.extension.page.PrerenderPageExtension
import com.taobao.themis.kernel.extension.page.RecycleKeepAlivePageExtension
import com.taobao.themis.kernel.extension.page.SlowLoadingPageExtension
import com.taobao.themis.kernel.extension.page.SubPageAPIPreExecutePageExtension
import com.taobao.themis.kernel.extension.page.SystemWindowPageExtension
import com.taobao.themis.kernel.extension.page.TMSErrorMessagePageExtension
import com.taobao.themis.kernel.extension.page.UniAPIPageCloseInterceptor
import com.taobao.themis.kernel.extension.page.ViewLifecycleCompensationPageExtension
import com.taobao.themis.kernel.extension.page.IAPMPageExtension
import com.taobao.themis.kernel.logger.TMSRemoteLogger
import com.taobao.themis.kernel.logger.getLogTraceId
import com.taobao.themis.kernel.manager.TMSAdapterManager
import com.taobao.themis.kernel.page.lifecycle.APMLifeCycleListener
import com.taobao.themis.kernel.page.lifecycle.OrientationLifeCycleListener
import com.taobao.themis.kernel.page.lifecycle.RUMLifeCycleListener
import com.taobao.themis.kernel.page.lifecycle.SlowLoadingLifeCycleListener
import com.taobao.themis.kernel.page.lifecycle.TitleBarLifeCycleListener
import com.taobao.themis.kernel.page.lifecycle.UTLifeCycleListener
import com.taobao.themis.kernel.solution.TMSSolutionType
import com.taobao.themis.kernel.utils.rumPerformanceMonitor
import com.taobao.themis.kernel.utils.TMSConfigUtils
import com.taobao.themis.kernel.utils.enableLaunchNG
import com.taobao.themis.kernel.utils.getPageModelFromPages
import com.taobao.themis.kernel.utils.getTargetPageWindow

import java.util.concurrent.CopyOnWriteArrayList

open class TMSBasePageFactory(
    protected val instance: TMSInstance
) : ITMSPageFactory {

    /**
     * A copy-on-write list keeps createPage's forEach working if listeners are registered or
     * removed while it iterates, including from inside onPageCreated.
     */
    private val pageCreatedListenerList = CopyOnWriteArrayList<ITMSPageFactory.IPageCreatedListener>()

    override fun createPageById(
        pageId: String,
        window: Window?,
        url: String?,
        extraParams: JSONObject?,
        list: List<IPageExtension>?
    ): ITMSPage? {
        // An unknown page id yields null before the pool is consulted, so no page is created or
        // reused.
        val pageModelFromPages = instance.getPageModelFromPages(pageId)
            ?: return null
        val targetUrl = url ?: pageModelFromPages.url
        //尝试从预加载Pool中取回对应的page，符合条件直接复用
        val keepAlivePool = instance.getExtension(IPageKeepAlivePoolExtension::class.java)
        // The pool is asked by page id first, and by URL only if that finds nothing; a null target
        // URL is passed as an empty string.
        val keepAlivePage = keepAlivePool?.takePageByPageId(pageId) ?: keepAlivePool?.takePageByUrl(targetUrl ?: "")
        if (keepAlivePage != null) {
            // The log records the caller's url argument, so it shows null when the URL came from
            // the page model.
            TMSRemoteLogger.i(
                "Themis/Global/Permanent/Page", "ON_STAGE", "TMS_Global",
                keepAlivePage.getLogTraceId(), JSONObject().apply {
                    put("stage", "reuse")
                    put("pageId", pageId)
                    put("url", url)
                }
            )
            // A reused page is returned as it is: extraParams, the resolved window and the
            // extension list are not applied, and page-created listeners are not notified.
            return keepAlivePage
        }

        // The stored model is copied with only the URL and window replaced; the window comes from
        // getTargetPageWindow for this id and the caller's window.
        return createPage(
            instance = instance,
            pageModel = pageModelFromPages.copy(url = targetUrl, window = instance.getTargetPageWindow(pageId, window)),
            extraPrams = extraParams ?: JSONObject(),
        )
    }

    override fun createPageByUrl(
        url: String,
        window: Window?,
        extraParams: JSONObject?,
        pageName: String?,
        list: List<IPageExtension>?
    ): ITMSPage {
        // Without an explicit window the container model's window is used, and this can still be
        // null if there is no container model.
        val targetWindow = if (window == null) {
            instance.getContainerModel()?.window
        } else {
            window
        }
        val pageModel = PageModel(url = url, window = targetWindow)
        // Unlike createPageById, this never checks the keep-alive pool, so each call builds a new
        // page.
        return createPage(instance, pageModel, extraParams ?: JSONObject(), list)
    }

    protected open fun createPage(
        instance: TMSInstance,
        pageModel: PageModel,
        extraPrams: JSONObject = JSONObject(),
        list: List<IPageExtension>? = null
    ): ITMSPage {
        // The finally block records the pageCreateEnd point even when construction, extension
        // setup or init throws; the exception still reaches the caller.
        try {
            instance.rumPerformanceMonitor()?.addPoint("firstPageStartCreate")
            // This writes into the caller's JSONObject when one was passed, so the caller sees the
            // statusBarImmersiveEnable key afterwards.
            extraPrams["statusBarImmersiveEnable"] = instance.getSolution().statusBarImmersiveEnabled
            val page = TMSPage(instance, pageModel, extraPrams)
            registerExtension(page, list)
            initLifeCycleListener(page)
            initRenderStateListener(page)
            // Listeners run after extensions, lifecycle listeners and render listeners are
            // attached but before init, so they see a fully configured page that has not yet
            // initialised.
            pageCreatedListenerList.forEach {
                it.onPageCreated(page)
            }
            page.init()
            return page
        } finally {
            instance.rumPerformanceMonitor()?.addPoint("pageCreateEnd")
        }
    }

    override fun unregisterPageCreatedListener(listener: ITMSPageFactory.IPageCreatedListener) {
        pageCreatedListenerList.remove(listener)
    }

    override fun registerPageCreatedListener(listener: ITMSPageFactory.IPageCreatedListener) {
        pageCreatedListenerList.add(listener)
    }

    /**
     * The registration order is fixed, and some later steps look up extensions that earlier steps
     * attached.
     */
    protected open fun registerExtension(page: ITMSPage, list: List<IPageExtension>?) {
        //RUM相关扩展: RUM调用时统计
        //如果使用AsyncLaunchAppNG，此处需要异步处理
        page.registerExtension(DataStorePageExtension())
        page.registerExtension(ViewLifecycleCompensationPageExtension())
        // With launch NG on, the RUM extension is registered inside the getActivityAsync callback,
        // so it may arrive after createPage has returned; the activity itself is not used.
        if (instance.enableLaunchNG()) {
            instance.getActivityAsync { activity ->
                TMSAdapterManager.get(ITMSRUMAdapter::class.java)
                    ?.getRumPageExtension(page)
                    ?.let { page.registerExtension(it) }
            }
        } else {
            TMSAdapterManager.get(ITMSRUMAdapter::class.java)
                ?.getRumPageExtension(page)
                ?.let { page.registerExtension(it) }
        }

        if (page.getPageParams().isPrerenderPage()) {
            page.registerExtension(PrerenderPageExtension(page))
        }
        // If the caller's list has any IAPIPreExecutePageExtension, those are registered and the
        // default sub-page one is skipped. Other extension types in the list are ignored. For
        // example, a list [preExec, other] registers only preExec and no
        // SubPageAPIPreExecutePageExtension.
        var canRegisterSubApiPreCpu = true
        val extensions = list
        if (extensions != null) {
            val iterator = extensions.iterator()
            while (iterator.hasNext()) {
                val extension = iterator.next()
                if (extension is IAPIPreExecutePageExtension) {
                    page.registerExtension(extension)
                    canRegisterSubApiPreCpu = false
                }
            }
        }
        if (canRegisterSubApiPreCpu) {
            page.registerExtension(SubPageAPIPreExecutePageExtension())
        }
        if (TMSConfigUtils.enableNewLifeCycleEvent()) {
            page.registerExtension(LifecycleEventExtension())
        }
        page.registerExtension(PageResizePageExtension(page))
        page.registerExtension(TMSErrorMessagePageExtension(page))
        page.registerExtension(PageTransitionExtension())
        page.registerExtension(FromPageExtension(page))
        page.registerExtension(DefaultFirstPageExtension(page))
        page.registerExtension(UniAPIPageCloseInterceptor(page))
        // Only GENERIC containers get APM, orientation, close, global menu, menu user info and
        // system window extensions.
        if (page.getInstance().getContainerType() == TMSContainerType.GENERIC) {
            // 非内嵌小程序
            page.registerExtension(AppAPMPageExtension(page))
            //页面方向
            page.registerExtension(OrientationPageExtension(page))
            //关闭页面
            page.registerExtension(AppPageClosePageExtension(page))
            //关闭整个小程序
            page.registerExtension(AppCloseAppPageExtension(page))
            // If the page already returns an async launch-params extension, the global menu is
            // registered when meta info is initialised rather than now. Otherwise it is registered
            // immediately, and only if the adapter returns one.
            val extension = page.getExtension(IAsyncPageLaunchParamsExtension::class.java)
            if (extension != null) {
                extension.registerMetaInfoInitListener(object : IAsyncPageLaunchParamsExtension.Listener {
                    override fun onInit() {
                        TMSAdapterManager.get(IGlobalMenuAdapter::class.java)
                            ?.getGlobalMenu(page)
                            ?.let { page.registerExtension(it) }
                    }
                })
            } else {
                //添加menu
                TMSAdapterManager.get(IGlobalMenuAdapter::class.java)
                    ?.getGlobalMenu(page)
                    ?.let { page.registerExtension(it) }
            }
            //全局菜单的页面用户信息
            page.registerExtension(DefaultGlobalMenuPageUserInfoExtension())
            // The same lookup is repeated, and SystemWindowPageExtension is deferred to the
            // page-context init callback in the same way.
            val extension2 = page.getExtension(IAsyncPageLaunchParamsExtension::class.java)
            if (extension2 != null) {
                extension2.registerPageContextInitListener(object : IAsyncPageLaunchParamsExtension.Listener {
                    override fun onInit() {
                        //系统级UI
                        page.registerExtension(SystemWindowPageExtension(page))
                    }
                })
            } else {
                //系统级UI
                page.registerExtension(SystemWindowPageExtension(page))
            }
        }
        // 自定义分享
        page.registerExtension(DefaultSharePageExtension(page))
        // EMBEDDED and GENERIC are exclusive values, so a page gets either the embed container
        // extension or the GENERIC block above, never both.
        if (page.getInstance().getContainerType() == TMSContainerType.EMBEDDED) {
            // 内嵌小程序
            //内嵌容器Page扩展
            page.registerExtension(EmbedContainerPageExtension(page))
        }
        //keepAlive扩展
        page.registerExtension(RecycleKeepAlivePageExtension(page.getPageParams().pageModel.keepAlive))
        // The slow-loading extension depends on its config switch, while
        // SlowLoadingLifeCycleListener is added unconditionally in initLifeCycleListener.
        if (TMSConfigUtils.enableSlowLoadingCheck()) {
            page.registerExtension(SlowLoadingPageExtension())
        }
        //键盘模式扩展
        page.registerExtension(KeyboardModePageExtension(page))
    }

    protected open fun initLifeCycleListener(page: ITMSPage) {
        // The orientation listener is added for UNIAPP regardless of the switch, and for other
        // solutions only when the switch is on and the solution is not MINIGAME. For example,
        // MINIGAME with the switch on gets none, while UNIAPP with the switch off gets one.
        if ((TMSConfigUtils.enablePageOrientation() && page.getInstance().getSolutionType() != TMSSolutionType.MINIGAME)
            || page.getInstance().getSolutionType() == TMSSolutionType.UNIAPP
        ) {
            //页面方向监听
            page.addLifeCycleListener(OrientationLifeCycleListener())
        }
        // The remaining lifecycle listeners are added to every page in this order.
        page.addLifeCycleListener(APMLifeCycleListener())
        page.addLifeCycleListener(RUMLifeCycleListener())
        page.addLifeCycleListener(UTLifeCycleListener())
        page.addLifeCycleListener(TitleBarLifeCycleListener())
        page.addLifeCycleListener(SlowLoadingLifeCycleListener())
    }

    protected open fun initRenderStateListener(page: ITMSPage) {
        // Only fragment-container launches get this listener. It commits page APM on each render
        // success through whatever IAPMPageExtension the page holds, and does nothing if there is
        // none.
        if (page.getInstance().getStartParams().isFragmentContainer) {
            // Fragment容器场景在渲染成功时提交页面APM
            page.addRenderListener(object : ITMSPage.RenderListener {

                override fun onRenderReady(page: ITMSPage) {
                    // do nothing
                }

                override fun onRenderSuccess(page: ITMSPage) {
                    page.getExtension(IAPMPageExtension::class.java)?.commitPageAPM()
                }
            })
        }
    }
}
