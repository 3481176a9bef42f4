/*
 * Exposes two JS API actions, both run on the IO executor, that feed a trace-debug engine from
 * page scripts. Both do nothing while TraceDebugEngine.isActive is false. initialTraceDebug hands
 * the page and its start time to the engine when either the trace or the net flag is set.
 * postMethodTrace forwards plain trace data to the engine's reporter; for a "CMD" message carrying
 * a "DUMP" command it checks that the TraceDebugPoint extension allows dumping in the engine's
 * current mode. It then schedules a DumpTask on the URGENT executor, which retries a DOM dump plus
 * screenshot for up to five seconds and passes the first complete result to that extension.
 */
package com.alibaba.ariver.tracedebug.jsapi;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tracedebug.core.TraceDebugEngine;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;
import com.alibaba.ariver.tracedebug.utils.DumpUtil;
import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class TraceDebugBridgeExtension implements BridgeExtension {

    private static transient IpChange $ipChange;

    private static final String TAG = "AriverTraceDebug:" + TraceDebugBridgeExtension.class.getSimpleName();

    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void initialTraceDebug(@BindingNode(Page.class) Page mPage, @BindingParam("isTraceDebug")boolean isTraceDebug, @BindingParam("isNetDebug") boolean isNetDebug,
                                                   @BindingParam("starttime") long starttime) {
        if (AndroidInstantRuntime.support($ipChange, "239990")) {
            $ipChange.ipc$dispatch("239990", new Object[]{this, mPage, Boolean.valueOf(isTraceDebug), Boolean.valueOf(isNetDebug), Long.valueOf(starttime)});
            return;
        }
        TraceDebugEngine traceDebugEngine = RVProxy.get(TraceDebugEngine.class);
        // Only isTraceDebug and isNetDebug are checked here; with both false the call is ignored
        // even when the engine is active.
        if (traceDebugEngine.isActive() && (isTraceDebug || isNetDebug)) {
            RVLogger.d(TAG, "handle jsapi initialTraceDebug: isTraceDebug:" + isTraceDebug + " isNetDebug:" + isNetDebug + " starttime:" + starttime);
            traceDebugEngine.initialTraceDebug(mPage, starttime);
        }
    }

    @ThreadType(ExecutorType.IO)
    @ActionFilter
    public void postMethodTrace(@BindingNode(App.class) App app, @BindingNode(Page.class) Page page, @BindingParam("data") String data) {
        if (AndroidInstantRuntime.support($ipChange, "240027")) {
            $ipChange.ipc$dispatch("240027", new Object[]{this, app, page, data});
            return;
        }
        TraceDebugEngine traceDebugEngine = RVProxy.get(TraceDebugEngine.class);
        if (traceDebugEngine.isActive()) {
            RVLogger.d(TAG, "handle jsapi postMethodTrace: " + data);
            // Commands are parsed by splitting at commas: "CMD,DUMP,abc" gives newData "DUMP,abc"
            // and cmdData "abc". With no comma, indexOf returns -1, so the substring keeps the
            // whole string; a bare "CMD" never starts with "DUMP" and is dropped.
            if (data.startsWith("CMD")) {
                TraceDebugPoint thirdpartyPoint = ExtensionPoint.as(TraceDebugPoint.class).node(app).create();
                String newData = data.substring(data.indexOf(",") + 1);
                // enableDumpTinyPage returns the set of debug modes in which dumping is allowed;
                // the engine's current mode must be among them.
                if (newData.startsWith("DUMP") && thirdpartyPoint != null &&
                        thirdpartyPoint.enableDumpTinyPage().contains(traceDebugEngine.getDebugMode())) {
                    String cmdData = newData.substring(newData.indexOf(",") + 1);
                    ExecutorUtils.execute(ExecutorType.URGENT,
                            new DumpTask(app, page, cmdData, thirdpartyPoint));
                }
            } else {
                traceDebugEngine.getReporter().sendTraceData(data);
            }
        }
    }

    /**
     * Carries the app, page, command text and extension point from postMethodTrace to the URGENT
     * executor, where the dump attempts run.
     */
    public class DumpTask implements Runnable {
        private static transient IpChange $ipChange;

        App app;
        Page page;
        String content;
        TraceDebugPoint point;

        private DumpTask(App app, Page page, String content, TraceDebugPoint point) {
            this.app = app;
            this.page = page;
            this.content = content;
            this.point = point;
        }

        @Override
        public void run() {
            if (AndroidInstantRuntime.support($ipChange, "239946")) {
                $ipChange.ipc$dispatch("239946", new Object[]{this});
                return;
            }
            // Attempts repeat until the first non-null screenshot or until 5000 ms have passed. A
            // null screenshot sleeps 100 ms before retrying, while an exception is printed and
            // retried at once without sleeping.
            long startTime = System.currentTimeMillis();
            long endTime = startTime + 5000;
            do {
                try {
                    // The DOM is dumped again on every attempt, so the info delivered belongs to
                    // the same attempt as the screenshot.
                    JSONArray domInfo = DumpUtil.dumpInfo(app, page, content, fetchWebViewTop(page));
                    byte[] dumpedScreenshotBytes = DumpUtil.dumpScreenshotBytes(app);
                    if (dumpedScreenshotBytes != null) {
                        // The callback gets the task's first start time, not the time of the
                        // successful attempt.
                        point.onDumpTinyPage(startTime, dumpedScreenshotBytes, domInfo);
                        break;
                    } else {
                        Thread.sleep(100);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } while (System.currentTimeMillis() < endTime);
        }
    }

    /**
     * Returns the top edge of the page container's view relative to its parent, or 0 when the page
     * has no PageContext; DumpTask passes it to DumpUtil.dumpInfo.
     */
    private int fetchWebViewTop(Page page) {
        if (AndroidInstantRuntime.support($ipChange, "239979")) {
            return (Integer) $ipChange.ipc$dispatch("239979", new Object[]{this, page});
        } else {
            PageContext pageContext = page.getPageContext();
            if (pageContext != null) {
                return pageContext.getPageContainer().getView().getTop();
            }
            return 0;
        }
    }

    @Override
    public void onInitialized() {
        if (AndroidInstantRuntime.support($ipChange, "240010")) {
            $ipChange.ipc$dispatch("240010", new Object[]{this});
        }
    }

    @Override
    public void onFinalized() {
        if (AndroidInstantRuntime.support($ipChange, "240003")) {
            $ipChange.ipc$dispatch("240003", new Object[]{this});
        }
    }

    @Override
    public Permission permit() {
        if (AndroidInstantRuntime.support($ipChange, "240017")) {
            return (Permission) $ipChange.ipc$dispatch("240017", new Object[]{this});
        } else {
            return null;
        }
    }
}
