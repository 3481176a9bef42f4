/*
 * Decides, for each app launch, whether to load its wx package or fall back by returning null from
 * onOptWXPackageUrl. onGetAppInfo runs three checks: a start-parameter flag, a server-side block
 * list and a minimum host version. On a failure it stores the AppModel with its start token in a
 * static map shared by all instances. onOptWXPackageUrl reads that map and the current app's
 * token, then repeats the block-list and version checks. onAppDestroy removes the entry whose
 * token matches the destroyed app, so a record lasts only for its own launch.
 */
package me.ele.triver.weex.proxy;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.point.app.AppDestroyPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.triver.extensions.AppLifecycleExtension;
import com.alibaba.triver.kit.api.point.WeexProcedurePoint;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.kit.api.utils.VersionCompareUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import me.ele.triver.weex.utils.WeexSceneHelper;

/**
 * 做下降处理的Procedure类
 */
@Keep
public class WeexProcedureImpl implements AppDestroyPoint, WeexProcedurePoint {
    private static final String TAG = "WXProcedure";

    // 本地做过降级处理的存储池
    private static final ConcurrentHashMap<AppModel, Long> localDegradeRecord = new ConcurrentHashMap<>();

    // 服务端返回的降级名单中命中的appId（配置为all时全部降级）
    private static final CopyOnWriteArraySet<String> globalDegradeApps = new CopyOnWriteArraySet<>();

    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }

    /**
     * 用来做场景标记
     */
    @Override
    public void onGetAppInfo(PrepareContext prepareContext, AppModel appModel) {
        Bundle startParams = prepareContext.getStartParams();
        // Launches already marked as Weex scenes skip every degrade check and only have their
        // scene params handled.
        if (WeexSceneHelper.isWeexScene(startParams)) {
            WeexSceneHelper.handleSceneParams(prepareContext.getSceneParams());
            return;
        }

        // Without a wx package URL there is nothing to degrade, so no record is made.
        String wxPackageUrl = TRiverUtils.getWXPackageUrl(appModel);
        if (TextUtils.isEmpty(wxPackageUrl)) {
            return;
        }

        // The checks run in a fixed order and the first hit records the launch and returns, so a
        // degraded launch never reaches handleSceneParams.
        if (isWeexDegrade(startParams)) {
            // 本地做下降的情况
            localDegradeRecord.put(appModel, prepareContext.getStartToken());
            RVLogger.w(TAG, "weex local degrade");
            return;
        }

        if (forbidSwitchToWeex(appModel.getAppId())) {
            localDegradeRecord.put(appModel, prepareContext.getStartToken());
            RVLogger.w(TAG, "weex remote degrade");
            return;
        }

        if (!envSupportWx(wxPackageUrl)) {
            localDegradeRecord.put(appModel, prepareContext.getStartToken());
            RVLogger.w(TAG, "weex protocol degrade");
            return;
        }

        WeexSceneHelper.handleSceneParams(prepareContext.getSceneParams());
    }

    @Override
    public String onOptWXPackageUrl(AppModel appModel, String packageUrl) {
        // A record made in onGetAppInfo for this AppModel forces the fallback without further
        // checks.
        if (localDegradeRecord.containsKey(appModel)) {
            // 本地做下降的情况
            RVLogger.w(TAG, "weex  degrade depend onGetAppInfo");
            return null;
        }

        // This matches by start token, not by AppModel, so it also catches a different AppModel
        // object from the same launch; containsValue scans every entry.
        App currentApp = AppLifecycleExtension.getCurrentApp();
        // 当前App的启动token已被记录为降级，说明还是同一次启动流程，继续降级
        if (currentApp != null && localDegradeRecord.containsValue(currentApp.getStartToken())) {
            RVLogger.w(TAG, "weex token degrade");
            return null;
        }

        // Returning null at any of these checks means the caller should not use the wx package.
        if (forbidSwitchToWeex(appModel.getAppId())) {
            RVLogger.w(TAG, "double check weex remote degrade");
            return null;
        }

        if (!envSupportWx(packageUrl)) {
            RVLogger.w(TAG, "double check weex protocol degrade");
            return null;
        }

        // All checks passed, so the URL is returned unchanged.
        return packageUrl;
    }

    /**
     * 启动参数中的本地下降标记
     */
    private boolean isWeexDegrade(Bundle startParams) {
        // Only the exact lowercase string "true" counts; "TRUE" or "1" leave the launch
        // undegraded.
        return "true".equals(BundleUtils.getString(startParams, "wx_degrade"));
    }

    /**
     * 服务端做下降的标示
     */
    private boolean forbidSwitchToWeex(String appId) {
        // Blocked appIds are cached here and never removed in this class, so a block lasts for the
        // process even if the config later changes.
        if (globalDegradeApps.contains(appId)) {
            return true;
        }

        IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
        // Expected to be a JSON array of appIds, where "all" blocks every app; for example ["a1"]
        // blocks appId "a1" and caches it, but leaves "b2" allowed.
        String weexBlocks = configProxy.getConfigsByGroupAndName("triver_white_list_config", "weexBlocks", null);
        if (TextUtils.isEmpty(weexBlocks)) {// 如果没有配置，默认不做下降处理
            return false;
        }

        // Config text that does not parse as a JSON array is logged and treated as not blocked.
        try {
            JSONArray degradeApps = JSON.parseArray(weexBlocks);
            boolean forbidden = degradeApps.contains(appId) || degradeApps.contains("all");
            if (forbidden) {
                globalDegradeApps.add(appId);
            }
            return forbidden;
        } catch (Throwable t) {
            RVLogger.e(TAG, Log.getStackTraceString(t));
            return false;
        }
    }

    @Override
    public void onAppDestroy(App app) {
        if (app == null) {
            return;
        }

        // The first entry whose token equals the app's is removed and the loop stops, so if two
        // AppModels share a token only one is cleared.
        if (!localDegradeRecord.isEmpty()) {
            long startToken = app.getStartToken();
            for (Map.Entry<AppModel, Long> entry : localDegradeRecord.entrySet()) {
                if (startToken == entry.getValue()) {
                    localDegradeRecord.remove(entry.getKey());
                    break;
                }
            }
        }
    }


    /**
     * 拉起wx包时判断当前环境是否支持
     *
     * @param wxPackageUrl 不为空的wx地址
     * @return 是否支持wx
     */
    private boolean envSupportWx(String wxPackageUrl) {
        try {
            // wx_support_v in the package URL gives the minimum host product version; if it is
            // absent, the package counts as supported.
            String wxSupport = Uri.parse(wxPackageUrl).getQueryParameter("wx_support_v");
            if (TextUtils.isEmpty(wxSupport)) {
                return true;
            }
            RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class, false);
            // If no environment service is available, no version can be compared and the method
            // falls through to true.
            if (environmentService != null) {
                String host= environmentService.getProductVersion();
                // Example: host "9.0" with wx_support_v=9.5 is smaller, so this returns false and
                // the launch is degraded.
                return !VersionCompareUtils.aSmallerThanB(host, wxSupport);
            }
        } catch (Throwable t) {
            // A URL or version comparison error counts as unsupported, so the launch falls back.
            RVLogger.w(TAG, "envSupportWx error:", t);
            return false;
        }
        return true;
    }
}
