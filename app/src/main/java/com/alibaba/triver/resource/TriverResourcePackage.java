/*
 * Extends the main package's parse lifecycle with verification, caching and launch timing. Before
 * parsing, it enables verification only for a BasicResourceManager, turns caching off for apps
 * started from a dev source, and records "packageLoadStart" on the app's sub launch monitor. After
 * a successful parse it records "packageLoadFinish". On a verify failure it removes the package's
 * ZCache entry, picking the cacheInfo key from a remote switch and the app kind. The App is taken
 * from the ResourceContext at construction and may be null, in which case the monitoring and
 * dev-source steps are skipped.
 */
package com.alibaba.triver.resource;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.ariver.resource.content.MainResourcePackage;
import com.alibaba.ariver.resource.parser.ParseContext;
import com.alibaba.ariver.resource.parser.ParseFailedException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.zcache.ZCache;

public class TriverResourcePackage extends MainResourcePackage {
    private static transient IpChange $ipChange;
    private final static String TAG = "TriverResourcePackage";

    private ResourceContext mResourceContext;
    /**
     * Stays null when the context is null or its getApp() returns null; each use checks it first.
     */
    private App mApp;

    public TriverResourcePackage(ResourceContext resourceContext) {
        super(resourceContext);
        this.mResourceContext = resourceContext;
        if (resourceContext != null) {
            this.mApp = resourceContext.getApp();
        }
    }

    @Override
    public void setup(boolean b) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171957")) {
            ipChange.ipc$dispatch("171957", new Object[]{this, b});
            return;
        }
        super.setup(b);
    }

    @Override
    protected void onParsePackageSuccess(ParseContext parseContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171932")) {
            ipChange.ipc$dispatch("171932", new Object[]{this, parseContext});
            return;
        }
        super.onParsePackageSuccess(parseContext);
        // Monitoring here is best-effort: any exception is logged as a warning, so it cannot turn
        // an already successful parse into a failure.
        try {
            if (this.mApp != null) {
                LaunchMonitorData subMonitorData = LaunchMonitorUtils.getSubMonitorData(this.mApp);
                if (subMonitorData != null) {
                    subMonitorData.addPoint("packageLoadFinish");
                }
            }
        } catch (Exception e) {
            RVLogger.w(TAG, e.getMessage());
        }
    }

    @Override
    protected void beforeParsePackage(ParseContext parseContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171913")) {
            ipChange.ipc$dispatch("171913", new Object[]{this, parseContext});
            return;
        }
        super.beforeParsePackage(parseContext);
        // True only when the registered RVResourceManager is a BasicResourceManager; a null proxy
        // result gives false.
        parseContext.needVerify = RVProxy.get(RVResourceManager.class) instanceof BasicResourceManager;
        try {
            if (this.mApp != null) {
                // Packages for apps started from a development source are parsed with caching
                // turned off.
                if (AppInfoScene.isDevSource(this.mApp.getStartParams())) {
                    parseContext.needCache = false;
                }
                LaunchMonitorData subMonitorData = LaunchMonitorUtils.getSubMonitorData(this.mApp);
                if (subMonitorData != null) {
                    subMonitorData.addPoint("packageLoadStart");
                }
            }
        } catch (Exception e) {
            RVLogger.w(TAG, e.getMessage());
        }
    }

    @Override
    protected void onVerifyError(ParseFailedException e) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171941")) {
            ipChange.ipc$dispatch("171941", new Object[]{this, e});
            return;
        }
        super.onVerifyError(e);
        try {
            AppModel appModel = getAppModel();
            if (appModel != null) {
                RVLogger.e(TAG, "Remove onVerify Error mainPackage = " + appModel);
                JSONObject extendInfos = appModel.getExtendInfos();
                // With the switch off, the cacheInfo key is always used. With it on, the key
                // follows the app kind: newCacheInfo for appx2 apps, else widgetCacheInfo for
                // widgets, else cacheInfo. An app that is both appx2 and a widget gets
                // newCacheInfo, because that test comes first.
                if (!TROrangeController.enableRemoveZCache()) {
                    if (extendInfos != null) {
                        JSONObject cacheInfo = extendInfos.getJSONObject("cacheInfo");
                        if (cacheInfo != null) {
                            ZCache.removeACache(e.getParseContext().mainFileName, cacheInfo.toJSONString());
                        }
                    }
                } else if (extendInfos != null) {
                    JSONObject cacheInfo2 = TRiverUtils.isAppx2(appModel) ? extendInfos.getJSONObject("newCacheInfo") : TRiverUtils.isWidget(appModel) ? extendInfos.getJSONObject("widgetCacheInfo") : extendInfos.getJSONObject("cacheInfo");
                    if (cacheInfo2 != null) {
                        ZCache.removeACache(e.getParseContext().mainFileName, cacheInfo2.toJSONString());
                    }
                }
            }
        } catch (Exception e2) {
            RVLogger.w(TAG, e2.getMessage());
        }
    }
}
