/*
 * Builds a JSON object describing the device, screen and host app for a mini app page, and keeps
 * the first successful result in a static cache shared by all instances. syncFetchSystemInfo is
 * the entry point. It works out whether the current page uses a transparent title and, if a cached
 * object exists, writes that flag into it and returns it at once. Otherwise it gathers host
 * details from the registered proxies and resolves the target activity. It then has getSystemInfo
 * fill in device and screen fields, with getStatusBarHeight and its resource fallback supplying
 * the status bar height in dp. Nothing in this class clears the cache once it is set.
 */
package com.alibaba.triver.kit.alibaba.deviceCache;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.ui.ViewUtils;
import com.alibaba.ariver.commonability.core.service.SystemInfoService;
import com.alibaba.ariver.commonability.device.proxy.RVCommonAbilityProxy;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.DimensionUtil;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.triver_render.extension.FetchSystemInfoPoint;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TRFetchSystemInfoPoint extends TRBaseSystemInfoPoint implements FetchSystemInfoPoint {
    /**
     * Optional replacement hook; when it supports a method's key, that method delegates the whole
     * call to it and returns its result instead of running the body.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "FetchSystemInfo";
    /**
     * Shared across instances and threads, hence volatile; it is set only from a non-null result
     * of getSystemInfo.
     */
    private static volatile JSONObject mCache;

    static {
        ReportUtil.addClassCallTime(1171405564);
        ReportUtil.addClassCallTime(-501718927);
    }

    @Override
    public JSONObject syncFetchSystemInfo(App app) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198794")) {
            return (JSONObject) ipChange.ipc$dispatch("198794", new Object[]{this, app});
        }
        long startTime = SystemClock.elapsedRealtime();
        // Prefers the active page's start params so the title flag follows the page being shown,
        // falling back to the app's own start params when there is no page or it has none.
        Bundle startParams = (app.getActivePage() == null || app.getActivePage().getStartParams() == null) ? app.getStartParams() : app.getActivePage().getStartParams();
        boolean isTransparent = ViewUtils.isTransparentTitle(startParams, startParams.getString("transparentTitle"));
        // The cached object is updated in place because transparentTitle can differ per page while
        // the other fields are treated as stable.
        if (mCache != null) {
            mCache.put("transparentTitle", Boolean.valueOf(isTransparent));
            RVLogger.d(TAG, "syncFetchSystemInfo with cache cost:" + (SystemClock.elapsedRealtime() - startTime));
            return mCache;
        }
        SystemInfoService.ExtraSystemInfo tnetInfo = SystemInfoService.ExtraSystemInfo.create();
        // Each proxy may be unregistered, so its fields keep their defaults from create() unless
        // the proxy is present.
        if (RVProxy.get(RVEnvironmentService.class) != null) {
            tnetInfo.versionName = RVProxy.get(RVEnvironmentService.class).getProductVersion();
        }
        tnetInfo.transparentTitle = isTransparent;
        if (RVProxy.get(RVCommonAbilityProxy.class) != null) {
            RVCommonAbilityProxy commonAbilityProxy = RVProxy.get(RVCommonAbilityProxy.class);
            tnetInfo.appAlias = commonAbilityProxy.getAppAlias();
            tnetInfo.language = commonAbilityProxy.getLocalLanguage();
            tnetInfo.fontSizeSetting = commonAbilityProxy.getFontSizeSetting();
        }
        JSONObject systemInfo = null;
        Activity activity = getTargetActivity(app);
        if (activity != null) {
            // Stored in pixels (48 dp, e.g. 144 px at density 3.0); getSystemInfo divides by
            // density to report it back in dp.
            tnetInfo.titleBarHeight = DimensionUtil.dip2px(activity, 48.0f);
            systemInfo = getSystemInfo(activity, tnetInfo);
            float statusBarHeightInMtlWindow = statusBarHeightInMtlWindow(activity);
            // A positive value from statusBarHeightInMtlWindow overrides the height that
            // getSystemInfo derived from the visible frame.
            if (statusBarHeightInMtlWindow > 0.0f) {
                systemInfo.put("statusBarHeight", Float.valueOf(statusBarHeightInMtlWindow));
            }
        } else {
            RVLogger.w(TAG, "syncFetchSystemInfo error , activity is null");
        }
        if (systemInfo != null) {
            mCache = systemInfo;
        }
        RVLogger.d(TAG, "syncFetchSystemInfo cost:" + (SystemClock.elapsedRealtime() - startTime));
        // Returns null when there is no activity and nothing was cached earlier.
        return mCache;
    }

    /**
     * Fills the object in stages and returns early with what it has: an empty object on a null
     * activity, device fields only when metrics are null, and no host fields when tnetInfo is
     * null. Any exception is logged, and the partly filled object is still returned.
     */
    public JSONObject getSystemInfo(Activity activity, SystemInfoService.ExtraSystemInfo tnetInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198776")) {
            return (JSONObject) ipChange.ipc$dispatch("198776", new Object[]{this, activity, tnetInfo});
        }
        JSONObject result = new JSONObject();
        if (activity == null) {
            return result;
        }
        try {
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            result.put("apiLevel", Integer.valueOf(Build.VERSION.SDK_INT));
            result.put("brand", Build.BRAND);
            result.put("system", Build.VERSION.RELEASE);
            result.put("platform", "Android");
            StringBuilder sb = new StringBuilder();
            sb.append(Build.MANUFACTURER);
            sb.append(" ");
            sb.append(Build.MODEL);
            result.put("model", sb.toString());
            if (metrics == null) {
                return result;
            }
            float density = metrics.density;
            result.put("screenHeight", Integer.valueOf(metrics.heightPixels));
            result.put("screenWidth", Integer.valueOf(metrics.widthPixels));
            JSONObject screenJson = new JSONObject();
            // Converts pixels to dp by dividing by density, e.g. 1080 px at density 3.0 gives 360.
            screenJson.put("width", Integer.valueOf(Math.round(metrics.widthPixels / density)));
            screenJson.put("height", Integer.valueOf(Math.round(metrics.heightPixels / density)));
            result.put("screen", screenJson);
            result.put("pixelRatio", Float.valueOf(density));
            result.put("statusBarHeight", Float.valueOf(getStatusBarHeight(activity, density)));
            if (tnetInfo == null) {
                return result;
            }
            result.put("titleBarHeight", Integer.valueOf(Math.round(tnetInfo.titleBarHeight / density)));
            result.put("app", tnetInfo.appAlias);
            result.put("language", tnetInfo.language);
            result.put("version", tnetInfo.versionName);
            // 0 means no font size was reported; fall back to 16
            result.put("fontSizeSetting", Float.valueOf(tnetInfo.fontSizeSetting == 0.0f ? 16.0f : tnetInfo.fontSizeSetting));
            // platformType comes from the instance type set by create(), not from any proxy.
            result.put("platformType", tnetInfo.instanceType.getValue());
            result.put("transparentTitle", Boolean.valueOf(tnetInfo.transparentTitle));
        } catch (Exception exception) {
            RVLogger.e("TRFetchSystemInfoPoint#systemInfo", "exception detail: " + exception.getMessage());
        }
        return result;
    }

    /**
     * Reports the status bar height in dp. The top of the window's visible display frame is taken
     * as the bar height in pixels, and the system dimension is used when that top is 0, as it can
     * be before layout. For example, a top of 72 px at density 3.0 gives 24. The density check
     * avoids dividing by zero and yields 0 instead.
     */
    private float getStatusBarHeight(Activity activity, float density) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198769")) {
            return (Float) ipChange.ipc$dispatch("198769", new Object[]{this, activity, density});
        }
        Rect r = new Rect();
        if (activity != null && density > 0.0f) {
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            float statusBarS = r.top;
            return (statusBarS == 0.0f ? getStatusBarHeightByResource(activity) : statusBarS) / density;
        }
        return 0.0f;
    }

    /**
     * Returns pixels, not dp. getIdentifier returns 0 when the system dimension is absent, in
     * which case the height stays 0.
     */
    private float getStatusBarHeightByResource(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198772")) {
            return (Float) ipChange.ipc$dispatch("198772", new Object[]{this, context});
        } else if (context == null) {
            return 0.0f;
        } else {
            int result = 0;
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
            return (float) result;
        }
    }

    @Override
    public void onFinalized() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198783")) {
            ipChange.ipc$dispatch("198783", new Object[]{this});
        }
    }

    @Override
    public void onInitialized() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198792")) {
            ipChange.ipc$dispatch("198792", new Object[]{this});
        }
    }
}
