/*
 * Hooks page lifecycle events to drive the tools' reporting. Entering a page registers it with the
 * RVToolsManager proxy. Once RVTools has run, pausing or exiting a page asks the render side to
 * report resource timings, reports T2 if needed, flushes pending resource tasks and notifies the
 * server with the page's original URI. Exit sends an exit notice and pause sends a hide notice,
 * and exit also gives up early for a null page or one with no App.
 */
package com.alibaba.ariver.tools.extension;

import androidx.annotation.Keep;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.page.PageEnterPoint;
import com.alibaba.ariver.app.api.point.page.PageExitPoint;
import com.alibaba.ariver.app.api.point.page.PagePausePoint;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.RVTools;
import com.alibaba.ariver.tools.biz.common.RVToolsCommonMsgHelper;
import com.alibaba.ariver.tools.biz.performance.RVToolsPerformanceManager;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.core.manager.RVToolResourceManager;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;

import java.lang.ref.WeakReference;

@Keep
public class RVToolsPageLifeCycleExtension implements
        PageEnterPoint, PageExitPoint, PagePausePoint, NodeAware<Page> {

    private static final String LOG_TAG = "RVTools_RVToolsPageLifeCycleExtension";

    @Override
    public void onPageExit(Page page) {
        if (page == null || page.getApp() == null) {
            return;
        }

        // Logged before the hasRun guard, so exits are traced even when the tools are idle.
        RVLogger.d(LOG_TAG, "onPageExit: " + page.getPageURI() + ", " + page.getOriginalURI() + ", " + RVTools.hasRun());
        if (!RVTools.hasRun()) {
            RVLogger.d(LOG_TAG, "tools not run");
            return;
        }
        // Same three reporting steps as onPagePause, in a different order: here the render event
        // goes first, then T2, then the flush.
        RVToolsCommonUtil.sendToRender(page, "rvToolsFetchResourceEvent", null);
        RVToolsPerformanceManager.getInstance().reportT2IfNeeded();
        RVToolResourceManager.getInstance().flushAllTasks();
        RVToolsCommonMsgHelper.notifyServerWhenPageExit(page.getOriginalURI(), false);
    }

    @Override
    public void onPagePause(Page page) {
        // Unlike onPageExit, there is no null check on page or its App, so page.getOriginalURI()
        // below needs a non-null page.
        if (!RVTools.hasRun()) {
            RVLogger.d(LOG_TAG, "tools not run");
            return;
        }
        //增加T2上报
        RVToolsPerformanceManager.getInstance().reportT2IfNeeded();
        //通知前台上报资源
        RVToolsCommonUtil.sendToRender(page, "rvToolsFetchResourceEvent", null);
        //把资源上报至线上
        RVToolResourceManager.getInstance().flushAllTasks();

        RVToolsCommonMsgHelper.notifyServerWhenPageHide(page.getOriginalURI());
    }

    @Override
    public Class<Page> getNodeType() {
        return Page.class;
    }

    @Override
    public void onPageEnter(Page page) {
        // Runs without the hasRun guard, so the manager learns the current page even before the
        // tools start.
        RVProxy.get(RVToolsManager.class).setPage(page);
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }

    /**
     * Each callback receives its Page directly, so the node reference is not kept.
     */
    @Override
    public void setNode(WeakReference<Page> node) {

    }
}
