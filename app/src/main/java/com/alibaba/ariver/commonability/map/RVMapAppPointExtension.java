/*
 * Forwards app start and destroy events to H5MapPreloadManager, but only when the embedded map
 * view is enabled. onAppStart and onAppDestroy each resolve an Android Context from the app's
 * AppContext, falling back to the process context, then call isRVEmbedMapViewEnabled before
 * notifying the singleton manager. onAppCreate only logs. Every method first checks $ipChange and,
 * when a handler exists for its key, dispatches there instead of running its own body.
 */
package com.alibaba.ariver.commonability.map;

import android.content.Context;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.point.app.AppCreatePoint;
import com.alibaba.ariver.app.api.point.app.AppDestroyPoint;
import com.alibaba.ariver.app.api.point.app.AppStartPoint;
import com.alibaba.ariver.commonability.map.app.core.H5MapPreloadManager;
import com.alibaba.ariver.integration.RVInitializer;
import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.api.extension.registry.EmbedViewMetaInfo;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

/**
 * 处理原有H5App相关生命周期接口
 *
 */
public class RVMapAppPointExtension implements AppCreatePoint, AppDestroyPoint,AppStartPoint{

    /**
     * Shared by all methods; when AndroidInstantRuntime.support reports it usable for a key, calls
     * are routed through it.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "RVMapAppPointExtension";
    /**
     * Must match the class name registered for the "map" embed view in the project manifest for
     * the manifest check to pass.
     */
    private final static String RV_EMBED_MAP_VIEW = "com.alibaba.ariver.commonability.map.app.RVEmbedMapView";

    @Override
    public void onAppCreate(App app) {
        // A supported handler takes over the whole call, so the log below is skipped.
        if (AndroidInstantRuntime.support($ipChange, "251661")) {
            $ipChange.ipc$dispatch("251661", new Object[]{this, app});
            return;
        }
        RVLogger.d(TAG, "onAppCreate: " + app.getAppId());
    }

    @Override
    public void onAppStart(App app) {
        if (AndroidInstantRuntime.support($ipChange, "251685")) {
            $ipChange.ipc$dispatch("251685", new Object[]{this, app});
            return;
        }
        AppContext appContext = app.getAppContext();
        // Either a missing AppContext or a null context from it leads to the process-wide context
        // fallback.
        Context context = appContext == null ? null : appContext.getContext();
        if (context == null) {
            context = ProcessUtils.getContext();
        }

        // Start events for apps without the enabled map view never reach the preload manager.
        if (!isRVEmbedMapViewEnabled(context)) {
            return;
        }

        String appId = app.getAppId();
        RVLogger.d(TAG, "onAppStart: " + appId);
        H5MapPreloadManager.INSTANCE.onH5ApplicationCreated(app, context, appId);
    }

    @Override
    public void onAppDestroy(App app) {
        if (AndroidInstantRuntime.support($ipChange, "251673")) {
            $ipChange.ipc$dispatch("251673", new Object[]{this, app});
            return;
        }
        AppContext appContext = app.getAppContext();
        Context context = appContext == null ? null : appContext.getContext();
        if (context == null) {
            context = ProcessUtils.getContext();
        }

        // Uses the same check as onAppStart, so destroy notifications pair with start
        // notifications only while that check gives the same answer.
        if (!isRVEmbedMapViewEnabled(context)) {
            return;
        }

        String appId = app.getAppId();
        RVLogger.d(TAG, "onAppDestroy: " + appId);
        H5MapPreloadManager.INSTANCE.onH5ApplicationDestroyed(app, context, appId);
    }

    /**
     * Enabled if the manifest maps "map" to RV_EMBED_MAP_VIEW; otherwise enabled only when the
     * context's package name equals one fixed host package, and false with no context.
     */
    protected boolean isRVEmbedMapViewEnabled(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "251647")) {
            return (Boolean) $ipChange.ipc$dispatch("251647", new Object[]{this, context});
        }
        RVManifest manifest = RVInitializer.getProjectManifest();
        if (manifest != null) {
            Map<String, EmbedViewMetaInfo> viewMetaInfoMap = manifest.getEmbedViews();
            // A null embed-view map is treated like a missing "map" entry and falls through to the
            // package check.
            EmbedViewMetaInfo viewMetaInfo = viewMetaInfoMap != null ? viewMetaInfoMap.get("map") : null;
            if (viewMetaInfo != null && RV_EMBED_MAP_VIEW.equals(viewMetaInfo.clazzName)) {
                return true;
            }
        }

        if (context != null) {
            return "com.eg.android.AlipayGphone".equals(context.getPackageName());
        }
        return false;
    }

    @Override
    public void onFinalized() {
        // Has no body of its own beyond the dispatch check.
        if (AndroidInstantRuntime.support($ipChange, "251706")) {
            $ipChange.ipc$dispatch("251706", new Object[]{this});
        }
    }

    @Override
    public void onInitialized() {
        if (AndroidInstantRuntime.support($ipChange, "251718")) {
            $ipChange.ipc$dispatch("251718", new Object[]{this});
        }
    }
}
