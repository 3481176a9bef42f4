/*
 * Builds a JSON object describing the device, screen and host app, and caches it in a static field
 * shared by all instances. syncFetchSystemInfo recomputes transparentTitle from start parameters
 * on every call and, when the cache is filled, writes that flag into it and returns it. Otherwise
 * it collects version, alias, language and font size from the proxies, resolves the target
 * activity through the base class and delegates to getSystemInfo, which reads Build fields and
 * display metrics. Status bar height comes from the window's visible frame or a system resource,
 * in dp, and a positive value from statusBarHeightInMtlWindow replaces it.
 */
package com.alibaba.triver.kit.alibaba.cache.device;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Window;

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

public class TRFetchSystemInfoPoint extends TRBaseSystemInfoPoint implements FetchSystemInfoPoint {
  private static final String TAG = "FetchSystemInfo";

  /**
   * Static and volatile so every instance and thread sees one cache; it is only ever assigned a
   * non-null object, so once filled it is reused on every later call.
   */
  private static volatile JSONObject mCache;

  @Override
  public JSONObject syncFetchSystemInfo(App app) {
    long start = SystemClock.elapsedRealtime();

    // transparentTitle每次调用都重新获取,即使已有缓存
    Bundle startParams = app.getActivePage() != null && app.getActivePage().getStartParams() != null ? app.getActivePage().getStartParams() : app.getStartParams();
    boolean transparentTitle = ViewUtils.isTransparentTitle(startParams, startParams.getString("transparentTitle"));

    // 拿到了缓存
    if (mCache != null) {
      // The cached object itself is modified, so every caller holding the earlier returned
      // reference also sees the new flag.
      mCache.put("transparentTitle", transparentTitle);
      RVLogger.d(TAG, "syncFetchSystemInfo with cache cost:"
          + (SystemClock.elapsedRealtime() - start));
      return mCache;
    }

    SystemInfoService.ExtraSystemInfo extraSystemInfo = SystemInfoService.ExtraSystemInfo.create();
    //版本号
    RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
    if (environmentService != null) {
      extraSystemInfo.versionName = environmentService.getProductVersion();
    }
    extraSystemInfo.transparentTitle = transparentTitle;

    RVCommonAbilityProxy rvCommonAbilityProxy = RVProxy.get(RVCommonAbilityProxy.class);
    if (rvCommonAbilityProxy != null) {
      extraSystemInfo.appAlias = rvCommonAbilityProxy.getAppAlias();
      extraSystemInfo.language = rvCommonAbilityProxy.getLocalLanguage();
      extraSystemInfo.fontSizeSetting = rvCommonAbilityProxy.getFontSizeSetting();
    }

    JSONObject systemInfo = null;
    Activity targetActivity = getTargetActivity(app);
    if (targetActivity != null) {
      // A fixed 48dp converted to pixels; getSystemInfo divides it back by density, e.g. density 3
      // gives 144px and then 48.
      extraSystemInfo.titleBarHeight = DimensionUtil.dip2px(targetActivity, 48);
      systemInfo = getSystemInfo(targetActivity, extraSystemInfo);
      float statusBarHeight = statusBarHeightInMtlWindow(targetActivity);
      // Only a positive value overrides the visible-frame height that getSystemInfo already
      // stored.
      if (statusBarHeight > 0) {
        systemInfo.put("statusBarHeight", statusBarHeight);
      }
    } else {
      RVLogger.w(TAG, "syncFetchSystemInfo error , activity is null");
    }
    // Without an activity nothing is cached, so the next call retries the full collection.
    if (systemInfo != null) {
      mCache = systemInfo;
    }

    RVLogger.d(TAG, "syncFetchSystemInfo cost:" + (SystemClock.elapsedRealtime() - start));
    // Returns the shared cache rather than the local result, which is null when no activity was
    // found and no other call has filled it.
    return mCache;
  }

  public JSONObject getSystemInfo(Activity activity, SystemInfoService.ExtraSystemInfo extraSystemInfo) {
    JSONObject result = new JSONObject();
    if (activity == null) {
      return result;
    }
    try {
      DisplayMetrics dm = activity.getResources().getDisplayMetrics();
      result.put("apiLevel", Build.VERSION.SDK_INT);
      result.put("brand", Build.BRAND);
      result.put("system", Build.VERSION.RELEASE);
      result.put("platform", "Android");
      result.put("model", Build.MANUFACTURER + " " + Build.MODEL);
      // Without metrics the result holds only the Build fields.
      if (dm == null) {
        return result;
      }
      float pixelRatio = dm.density;
      result.put("screenHeight", dm.heightPixels);
      result.put("screenWidth", dm.widthPixels);

      JSONObject screen = new JSONObject();
      // Pixels divided by density give dp, e.g. 1080px at density 2.75 is 392.7, rounded to 393.
      screen.put("width", Math.round(dm.widthPixels / pixelRatio));
      screen.put("height", Math.round(dm.heightPixels / pixelRatio));

      result.put("screen", screen);

      result.put("pixelRatio", pixelRatio);
      result.put("statusBarHeight", getStatusBarHeight(activity, pixelRatio));

      if (extraSystemInfo == null) {
        return result;
      }
      // Pixel height back to dp, rounded, e.g. 144px at density 3 becomes 48.
      result.put("titleBarHeight", Math.round(extraSystemInfo.titleBarHeight / pixelRatio));
      result.put("app", extraSystemInfo.appAlias);
      result.put("language", extraSystemInfo.language);
      result.put("version", extraSystemInfo.versionName);
      // fontSizeSetting为0时使用默认值16
      result.put("fontSizeSetting", extraSystemInfo.fontSizeSetting == 0 ? 16f : extraSystemInfo.fontSizeSetting);
      result.put("platformType", extraSystemInfo.instanceType.getValue());
      result.put("transparentTitle", extraSystemInfo.transparentTitle);
    } catch (Exception e) {
      // On an exception the keys put before the failure are still returned.
      RVLogger.e("TRFetchSystemInfoPoint#systemInfo", "exception detail: " + e.getMessage());
    }
    return result;
  }

  /**
   * 根据窗口可见区域获取状态栏高度(dp),取不到时改用系统资源
   */
  private float getStatusBarHeight(Activity activity, float pixelRatio) {
    float result = 0;
    Rect rectangle = new Rect();
    if (activity == null || pixelRatio <= 0) {
      return result;
    }

    Window window = activity.getWindow();
    window.getDecorView().getWindowVisibleDisplayFrame(rectangle);

    // The top of the visible frame is the pixel height taken by the status bar; zero triggers the
    // resource fallback.
    result = rectangle.top;
    if (result == 0) {
      result = getStatusBarHeightByResource(activity);
    }
    // Pixels to dp, e.g. 84px at density 3 gives 28.
    result /= pixelRatio;
    return result;
  }

  /**
   * 根据系统资源获取状态栏高度
   *
   * @return 返回状态栏高度的像素值
   */
  private float getStatusBarHeightByResource(Context context) {
    if (context == null) {
      return 0;
    }
    int statusHeight = 0;
    //获取status_bar_height资源的ID
    int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
    // getIdentifier returns 0 when the resource is not found, leaving the height at 0.
    if (resourceId > 0) {
      //根据资源ID获取响应的尺寸值
      statusHeight = context.getResources().getDimensionPixelSize(resourceId);
    }
    return statusHeight;
  }

  @Override
  public void onFinalized() {

  }

  @Override
  public void onInitialized() {

  }
}
