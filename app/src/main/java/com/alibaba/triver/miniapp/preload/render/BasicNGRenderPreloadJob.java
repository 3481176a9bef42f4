/*
 * Runs the BasicNG render preload for the preload scheduler and returns a
 * BasicNGRenderPreloadResource. preLoad first stamps a session id, then returns null if the native
 * render-preload switch is off, if it is not in the main process, or if the remote config switch
 * is off. On a widget start it instead removes any ready BasicNG result from the scheduler and
 * destroys that result's web view. Otherwise it records the timing, turns on AppX NG mode, lets
 * the parent job build the web view, and rewraps the parent's result in the BasicNG type.
 */
package com.alibaba.triver.miniapp.preload.render;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.preload.annotation.RunningAfterAppxNGJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.utils.NativeSwitchController;
import com.alibaba.triver.trace.remoteLog.RemoteLogUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.InputStream;
import java.util.Map;

import me.ele.base.log.LogUtil2;

/**
 * 通用渲染引擎预渲染，事前默认加载了视图ng
 **/
public class BasicNGRenderPreloadJob extends WVRenderPreLoadJob {
    private static transient IpChange $ipChange;

    @Override
    @RunningAfterAppxNGJob(true)
    public BasicNGRenderPreloadResource preLoad(Map<String, Object> params, PreloadScheduler.PointType pointType) {
        // When AndroidInstantRuntime reports support for this key, the call goes to the $ipChange
        // dispatcher and its result replaces the body below; the same guard opens every method
        // here.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171267")) {
            return (BasicNGRenderPreloadResource) change.ipc$dispatch("171267", new Object[]{this, params, pointType});
        }
        // The id is assigned before any check, so a rejected call still uses up a counter value:
        // with the counter at 3, the id becomes RenderPreload_3 and the counter becomes 4.
        sessionId = "RenderPreload_" + (preLoadSession++);
        try {
            if (NativeSwitchController.isEnableNative() && !NativeSwitchController.enableRenderPreload()) {
                LogUtil2.error("Render","render preload native switch is disable");
                return null;
            }
        } catch (Throwable t) {
            // A failure while reading the switches is only logged, and the preload goes on as if
            // they allowed it.
            RVLogger.e("Render预启失败：" + t.getMessage());
        }

        if (!isMainProcess()) {
            return null;
        }
        // On a widget start nothing is built, and the null return means no pending BasicNG web
        // view is left alive.
        if (PreloadScheduler.PointType.WIDGET_START.equals(pointType)) {
            BasicNGRenderPreloadResource preloadTemplateRenderResource = PreloadScheduler.getInstance()
                .getAndRemoveReadyResult(-1L, BasicNGRenderPreloadResource.class);
            if (preloadTemplateRenderResource != null && preloadTemplateRenderResource.getWebView() != null) {
                preloadTemplateRenderResource.getWebView().destroyWebView();
            }
            return null;
        } else {
            if (!TROrangeController.enableBasicNGRenderPreload()) {
                return null;
            }
            RemoteLogUtils.eventLog("Triver/Preload", "RENDER_PRELOAD_START", sessionId, null);
            // The start and end stamps bracket the parent's work, and getCostTime is read only
            // after setEndTime.
            setStartTime(System.currentTimeMillis());
            setAppXNG(true);
            RenderPreloadResource triverRenderPreloadResource = super.preLoad(params, pointType);
            if(triverRenderPreloadResource!=null) {
                // The parent's web view, page id, deploy version and session id are copied so the
                // scheduler can hand the result out by this class; the template version is not
                // copied.
                BasicNGRenderPreloadResource basicNGRenderPreloadResource = new BasicNGRenderPreloadResource(triverRenderPreloadResource.getWebView(),triverRenderPreloadResource.getPageId());
                basicNGRenderPreloadResource.setAppxDepolyVersion(triverRenderPreloadResource.getAppxDepolyVersion());
                basicNGRenderPreloadResource.setSessionId(triverRenderPreloadResource.getSessionId());
                setEndTime(System.currentTimeMillis());
                long costTime = getCostTime();
                onSuccess(costTime, sessionId);
                return basicNGRenderPreloadResource;
            }
        }
        return null;
    }

    @Override
    public String getRenderType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171262")) {
            return (String) change.ipc$dispatch("171262", new Object[]{this});
        }
        return "BasicNGRender";
    }

    @Override
    public InputStream getAppxJsResource(String uri, ResourcePackage pkg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171242")) {
            return (InputStream) change.ipc$dispatch("171242", new Object[]{this, uri, pkg});
        }
        // A null package gives null, and any exception from the lookup or the stream is printed
        // and also gives null.
        try {
            Resource resource = null;
            if (pkg != null) {
                resource = pkg.get(new ResourceQuery(uri));
            }
            return resource != null ? resource.getStream() : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getJobName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171254")) {
            return (String) change.ipc$dispatch("171254", new Object[]{this});
        }
        return "BasicNGRenderPreloadJob";
    }

}
