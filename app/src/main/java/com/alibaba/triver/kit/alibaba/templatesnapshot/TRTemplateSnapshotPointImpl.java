/*
 * Renders a page's template snapshot into its render as soon as the render is ready, unless the
 * worker has already started. The page comes in through setNode. renderReady reads the page's
 * snapshot data and posts renderTemplateSnapshot to the main looper. That task checks the enable
 * switches, builds a JavaScript call with escaped arguments, exits the splash view and records
 * launch monitor points. workerStart and the finish flag block later render attempts, and
 * onFinalized drops the app, page and render references.
 */
package com.alibaba.triver.kit.alibaba.templatesnapshot;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.app.AppDestroyPoint;
import com.alibaba.ariver.app.api.point.app.AppStartPoint;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.alibaba.utils.TempalteSnapshotUtils;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TBShopOrangeController;
import com.alibaba.triver.kit.api.point.TemplateSnapshotPoint;
import com.alibaba.triver.kit.api.render.ITRRender;
import com.alibaba.triver.kit.api.systemInfo.SystemInfoUtil;
import com.alibaba.triver.kit.api.utils.TRiverUrlUtils;
import com.alibaba.triver.kit.api.utils.AppManagerUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.trace.RemoteLogUtils;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

public class TRTemplateSnapshotPointImpl implements AppDestroyPoint, AppStartPoint, NodeAware<Page>, TemplateSnapshotPoint {
    public static transient volatile IpChange $ipChange;
    private App mApp;
    private Page mPage;
    /**
     * Set by renderReady and read later by the posted main-thread task, so it is volatile.
     */
    private volatile ITRRender mRender;
    /**
     * Becomes true once the posted task has run, whether or not the switches let it render; later
     * renderReady calls then return early.
     */
    private volatile boolean mSnapshotRenderFinish = false;
    /**
     * Re-read from the page on each renderReady call and reused by renderTemplateSnapshot, so both
     * see the same string.
     */
    private volatile String mTemplateSnapshotData;
    /**
     * Once workerStart sets this, renderReady no longer posts a snapshot render.
     */
    private volatile boolean mWorkerStarted = false;

    static {
        ReportUtil.addClassCallTime(-1856419291);
        ReportUtil.addClassCallTime(-1742787025);
        ReportUtil.addClassCallTime(764130195);
        ReportUtil.addClassCallTime(-1968005700);
        ReportUtil.addClassCallTime(2033524132);
    }

    @Override
    public void renderReady(ITRRender render) {
        // When $ipChange is set, the call goes to its ipc$dispatch with the method signature and
        // arguments, and the body below is skipped. Every instance method here, including the
        // posted run method, opens this way.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("renderReady.(Lcom/alibaba/triver/kit/api/render/ITRRender;)V", new Object[]{this, render});
            return;
        }
        this.mRender = render;
        // An empty result means there is nothing to render, so the method returns after only
        // storing the render.
        this.mTemplateSnapshotData = TempalteSnapshotUtils.getTemplateSnapshotData(this.mPage);
        if (TextUtils.isEmpty(this.mTemplateSnapshotData) || this.mSnapshotRenderFinish || this.mWorkerStarted) {
            return;
        }
        // The render runs on the main thread, where the splash view and the render's script call
        // are used.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                TRTemplateSnapshotPointImpl.this.renderTemplateSnapshot();
                // The flag is set after the attempt even when renderTemplateSnapshot did nothing,
                // so snapshot rendering is tried at most once per finished task.
                TRTemplateSnapshotPointImpl.this.mSnapshotRenderFinish = true;
            }
        });
    }

    @Override
    public void workerStart() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("workerStart.()V", new Object[]{this});
            return;
        }
        this.mWorkerStarted = true;
    }

    private void renderTemplateSnapshot() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("renderTemplateSnapshot.()V", new Object[]{this});
        } else if (!TBShopOrangeController.enableNSR(this.mApp) || !TBShopOrangeController.enableTemplateSnapshotJs() || !TRiverUrlUtils.isOpenNSR(this.mApp)) {
        } else {
            // Reached only when all three NSR and template-snapshot switches are on; otherwise the
            // method does nothing at all.
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", "Render Template Snapshot");
            String systemInfoInner = SystemInfoUtil.getSystemInfoInner(this.mPage);
            // Both the snapshot data and the system info must be non-empty, or no log, splash exit
            // or script happens.
            if (!TextUtils.isEmpty(this.mTemplateSnapshotData) && !TextUtils.isEmpty(systemInfoInner)) {
                try {
                    JSONObject data = new JSONObject();
                    data.put("templateSnapshotData", this.mTemplateSnapshotData);
                    data.put("systemInfoData", systemInfoInner);
                    RemoteLogUtils.eventLog("Triver/Runtime/Render", "RENDER_TEMPLATE_SNAPSHOT", AppManagerUtils.getSessionId(this.mApp), this.mApp, data);
                    // Any splash view is exited, with a null argument, before the script runs; a
                    // missing app, app context or splash view skips this step.
                    if (!(this.mApp == null || this.mApp.getAppContext() == null || this.mApp.getAppContext().getSplashView() == null)) {
                        this.mApp.getAppContext().getSplashView().exit(null);
                    }
                    // The script calls window.renderTemplateSnapshot only if the page defines it
                    // as a function, passing both strings inside single-quoted literals, which is
                    // why each is escaped first.
                    this.mRender.evaluateJavascript((";(typeof window.renderTemplateSnapshot === 'function') && window.renderTemplateSnapshot({data:'" + escapeJsString(this.mTemplateSnapshotData) + "',systemInfo:'" + escapeJsString(systemInfoInner) + "'});"));
                    RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", "Render TemplateSnapshot execute");
                    // The same hit point goes to the app-level and the page-level launch data,
                    // each only if it exists.
                    LaunchMonitorData subMonitorData = LaunchMonitorUtils.getSubMonitorData(this.mApp);
                    if (subMonitorData != null) {
                        subMonitorData.addPoint("templateSnapshotRenderHit");
                    }
                    LaunchMonitorData pageMonitorData = LaunchMonitorUtils.getPageMonitorData(this.mPage);
                    if (pageMonitorData != null) {
                        pageMonitorData.addPoint("templateSnapshotRenderHit");
                    }
                } catch (Throwable throwable) {
                    // Any failure is logged and swallowed; the caller still marks the render as
                    // finished.
                    RVLogger.e("TRTemplateSnapshotPointImpl", throwable);
                }
            }
        }
    }

    /**
     * Makes a string fit inside a single- or double-quoted JavaScript literal: backslash and both
     * quotes get a leading backslash, and the rest pass through unless handled below. For example,
     * it's becomes it\'s. A null value throws, but the only caller passes non-empty strings.
     */
    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == 0x2028 || c == 0x2029 || c == '<' || c == '>') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public void onInitialized() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onInitialized.()V", new Object[]{this});
        }
    }

    @Override
    public void onFinalized() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onFinalized.()V", new Object[]{this});
            return;
        }
        // Drops the references so the page and app can be released after finalization.
        this.mApp = null;
        this.mPage = null;
        this.mRender = null;
    }

    @Override
    public void setNode(WeakReference<Page> weakReference) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setNode.(Ljava/lang/ref/WeakReference;)V", new Object[]{this, weakReference});
        } else if (weakReference != null) {
            // The weak reference is read once; if the page is already gone, mPage becomes null and
            // mApp keeps its earlier value.
            this.mPage = weakReference.get();
            if (this.mPage != null) {
                this.mApp = this.mPage.getApp();
            }
        }
    }

    @Override
    public Class<Page> getNodeType() {
        IpChange ipChange = $ipChange;
        // Page.class binds this extension to page nodes, matching setNode.
        return ipChange instanceof IpChange ? (Class) ipChange.ipc$dispatch("getNodeType.()Ljava/lang/Class;", new Object[]{this}) : Page.class;
    }

    @Override
    public void onAppDestroy(App app) {
        // Beyond the dispatch, app destroy does nothing here.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onAppDestroy.(Lcom/alibaba/ariver/app/api/App;)V", new Object[]{this, app});
        }
    }

    @Override
    public void onAppStart(App app) {
        // Beyond the dispatch, app start does nothing here.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onAppStart.(Lcom/alibaba/ariver/app/api/App;)V", new Object[]{this, app});
        }
    }
}
