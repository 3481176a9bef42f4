/*
 * Prepares a rendering WebView ahead of mini-app start and hands it to the preload scheduler as a
 * BasicMiniAppRenderPreloadResource. preLoad runs only in the main process and only when the
 * native and remote switches allow it. The parent job builds the WebView, and this class copies
 * its fields into the subtype and records timing. On widget start it instead discards any ready
 * result. getAppxJsResource supplies the appx script that the parent job loads.
 */
package com.alibaba.triver.miniapp.engine;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.triver.kit.api.cache.ResourceFallbackCenter;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.preload.annotation.RunningAfterAppxJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.utils.NativeSwitchController;
import com.alibaba.triver.miniapp.preload.render.RenderPreloadResource;
import com.alibaba.triver.miniapp.preload.render.WVRenderPreLoadJob;
import com.alibaba.triver.trace.remoteLog.RemoteLogUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Map;

import me.ele.base.log.LogUtil2;

public class BasicMiniAppRenderPreloadJob extends WVRenderPreLoadJob {

    @RunningAfterAppxJob(true)
    @Override
    public BasicMiniAppRenderPreloadResource preLoad(final Map<String, Object> params, PreloadScheduler.PointType type) {
        // Each call takes the next counter value: with a counter of 3 the id becomes
        // "RenderPreload_3" and the counter moves to 4.
        sessionId = "RenderPreload_" + preLoadSession ++;
        // If the switch checks throw, the error is only logged and preloading continues.
        try{
            if (NativeSwitchController.isEnableNative()
                && !NativeSwitchController.enableRenderPreload()) {
                LogUtil2.e("Render", "render preload native switch is disable");
                return null;
            }
        }catch(Throwable e) {
            RVLogger.e("Render预启失败：" + e.getMessage());
        }

        if(!isMainProcess()){
            return null;
        }

        // On widget start, the ready result stored under token -1 is taken out and its WebView
        // destroyed, and no new preload is made.
        if (PreloadScheduler.PointType.WIDGET_START.equals(type)) {
            final BasicMiniAppRenderPreloadResource recycledData = (BasicMiniAppRenderPreloadResource)PreloadScheduler.getInstance().getAndRemoveReadyResult(-1L, BasicMiniAppRenderPreloadResource.class);
            if (recycledData != null && recycledData.getWebView() != null) {
                recycledData.getWebView().destroyWebView();
            }
            return null;
        }

        boolean enable = TROrangeController.enableBasicRenderPreload();
        if (!enable) {
            return null;
        }

        RemoteLogUtils.eventLog("Triver/Preload", "RENDER_PRELOAD_START", sessionId, null);
        setStartTime(System.currentTimeMillis());

        // A null result from the parent means the preload failed, so no end time or success is
        // recorded.
        RenderPreloadResource renderPreloadResource = super.preLoad(params, type);
        if(renderPreloadResource == null){
            return null;
        }else{
            // The copy into this subtype matters because MiniappCreatePageExtension looks results
            // up by this class.
            BasicMiniAppRenderPreloadResource basicMiniAppRenderPreloadResource = new BasicMiniAppRenderPreloadResource(renderPreloadResource.getWebView(), renderPreloadResource.getPageId());
            basicMiniAppRenderPreloadResource.setAppxDepolyVersion(renderPreloadResource.getAppxDepolyVersion());
            basicMiniAppRenderPreloadResource.setSessionId(renderPreloadResource.getSessionId());
            // The cost passed to onSuccess covers the span from the start time through the
            // parent's preload.
            setEndTime(System.currentTimeMillis());
            onSuccess(getCostTime(), sessionId);

            return basicMiniAppRenderPreloadResource;
        }
    }

    @Override
    public InputStream getAppxJsResource(String version, ResourcePackage resourcePackage) {
        // A null package or a version with no entry leaves the stream null, which triggers the
        // fallback below.
        Resource resource = null;
        if (resourcePackage != null) {
            ResourceQuery query = new ResourceQuery(version);
            resource = resourcePackage.get(query);
        }
        InputStream is = null;

        if (resource != null) {
            is = resource.getStream();
        }

        if (is == null) {
            try{
                // The fallback text becomes bytes in the platform default charset.
                String jsHackStr = ResourceFallbackCenter.getAppxAssertResource("https://appx/af-appx.min.js");
                if (jsHackStr != null) {
                    is = new ByteArrayInputStream(jsHackStr.getBytes());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Null when neither the package nor the fallback yields content.
        return is;
    }

    @Override
    public String getJobName() {
        // The name and the render type below label this job and its render kind.
        return "BasicMiniAppRenderPreloadJob";
    }

    @Override
    public String getRenderType() {
        return "BasicRender";
    }


}
