/*
 * Fills a result map with view metrics for the app's active page: pixel ratio, the
 * transparent-title flag, title bar and status bar heights in dp, screen size in pixels and in dp,
 * and window width and height in dp. putFieldValues reads start params from the active page, or
 * from the app if there are none. It takes the window height from the rendered view when that has
 * a height, and otherwise computes it in getHeight via getHeightPixels. Title bar and status bar
 * heights are cached in instance fields after their first nonzero value, so repeated calls on one
 * instance reuse them.
 */
package com.alibaba.ariver.commonability.device.jsapi.system.field.group;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.ViewUtils;
import com.alibaba.ariver.commonability.core.util.NavigationBarCompat;
import com.alibaba.ariver.commonability.device.jsapi.system.field.base.DynamicFieldGroup;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Field group of dynamic view properties: screen and window sizes, pixel ratio,
 * title bar and status bar heights and the transparent title flag.
 */
public class ViewPropFieldGroup extends DynamicFieldGroup {

    private static final String TAG = "CommonAbility#ViewPropFieldGroup";

    /**
     * The name of the "statusBarHeight" field
     */
    private static final String STATUS_BAR_HEIGHT = "statusBarHeight";

    /**
     * The name of the "titleBarHeight" field
     */
    private static final String TITLE_BAR_HEIGHT = "titleBarHeight";

    /**
     * The name of the "pixelRatio" field
     */
    private static final String PIXEL_RATIO = "pixelRatio";

    /**
     * The name of the "screenHeight" field
     */
    private static final String SCREEN_HEIGHT = "screenHeight";

    /**
     * The name of the "screenWidth" field
     */
    private static final String SCREEN_WIDTH = "screenWidth";

    /**
     * The name of the "windowHeight" field
     */
    private static final String WINDOW_HEIGHT = "windowHeight";

    /**
     * The name of the "windowWidth" field
     */
    private static final String WINDOW_WIDTH = "windowWidth";

    /**
     * Holds a JSON object with "width" and "height" in dp, unlike the pixel-valued screen fields.
     */
    private static final String SCREEN = "screen";

    /**
     * Also used as the key read from the start params bundle.
     */
    private static final String TRANSPARENT_TITLE = "transparentTitle";


    /**
     * The cached status bar height in dp
     */
    private int mStatusBarHeight = 0;

    /**
     * The cached title bar height in dp
     */
    private int mTitleBarHeight = 0;

    @Override
    public List<String> getFieldNames() {
        List<String> fieldNames = new ArrayList<String>(9);
        fieldNames.add(SCREEN);
        fieldNames.add(SCREEN_HEIGHT);
        fieldNames.add(SCREEN_WIDTH);
        fieldNames.add(PIXEL_RATIO);
        fieldNames.add(WINDOW_HEIGHT);
        fieldNames.add(WINDOW_WIDTH);
        fieldNames.add(TITLE_BAR_HEIGHT);
        fieldNames.add(STATUS_BAR_HEIGHT);
        fieldNames.add(TRANSPARENT_TITLE);
        return fieldNames;
    }

    @Override
    public void putFieldValues(Context context, App app, Map<String, Object> result) {
        // Without an app nothing is written; context is dereferenced without a check, so it must
        // be non-null here.
        if (app == null) {
            return;
        }
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        final float pixelRatio = displayMetrics.density;
        result.put(PIXEL_RATIO, pixelRatio);

        Page first = null;
        if (app.getActivePage() != null) {
            first = app.getActivePage();
        }

        // Page start params win; app start params are the fallback and must be non-null, since
        // extra is dereferenced just below.
        Bundle extra = (first != null && first.getStartParams() != null) ? first.getStartParams() : app.getStartParams();

        boolean transparentTitle = ViewUtils.isTransparentTitle(extra, extra.getString(TRANSPARENT_TITLE));
        result.put(TRANSPARENT_TITLE, transparentTitle);

        result.put(TITLE_BAR_HEIGHT, getTitleBarHeight(context, app));
        result.put(STATUS_BAR_HEIGHT, getStatusBarHeight(context));
        result.put(SCREEN_HEIGHT, displayMetrics.heightPixels);
        result.put(SCREEN_WIDTH, displayMetrics.widthPixels);

        // Pixels are divided by density and rounded, e.g. 1080x2340 px at density 3.0 gives width
        // 360 and height 780.
        JSONObject js = new JSONObject();
        js.put("width",Math.round(displayMetrics.widthPixels / pixelRatio));
        js.put("height", Math.round(displayMetrics.heightPixels / pixelRatio));
        result.put(SCREEN, js);
        //视窗宽度，单位dp
        result.put(WINDOW_WIDTH, Math.round(displayMetrics.widthPixels / pixelRatio));

        int wHeight;
        //有webview且高度不为0时，直接取webview的高度
        if(first != null && first.getRender() != null && first.getRender().getView() != null && first.getRender().getView().getHeight() != 0){
            // A rendered view 2100 px high at density 3.0 gives 700 dp.
            wHeight= Math.round(first.getRender().getView().getHeight() / pixelRatio);
            RVLogger.d(TAG,"use webView height");
        }else {
            //否则根据page启动参数计算高度
            RVLogger.d(TAG,"use calculate height");
            wHeight = getHeight(context, app, extra, transparentTitle);
        }
        result.put(WINDOW_HEIGHT,wHeight);

    }

    /*
     * 计算视窗高度（dp）：
     * 1 非全屏且标题不透明时，减去标题栏和状态栏高度
     * 2 开启tabbar且为首页时，减去tabbar高度
     */
    private int getHeight(Context context, App app, Bundle extra, boolean transparentTitle) {

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        // The tab bar counts only when the param is exactly "YES".
        boolean enableTabBar =TextUtils.equals(extra.getString("enableTabBar"),"YES");
        // A missing key reads as 0, so the navigator is treated as shown only when the status is
        // 1.
        int navStatus = extra.getInt("nxNavigationBarStatus");
        int heightPixel = getHeightPixels(displayMetrics,context,navStatus);

        // Starts from the full usable height in dp, before any bars are removed.
        int windowHeight = Math.round( heightPixel / displayMetrics.density);
        boolean fullscreen = extra.getBoolean("fullscreen", false);
        //减去标题栏和状态栏高度
        if (!fullscreen && !transparentTitle) {
            // Worked case: 780 dp minus a 48 dp title bar and a 24 dp status bar leaves 708 dp.
            windowHeight = windowHeight - (getTitleBarHeight(context, app) + getStatusBarHeight(context));
            RVLogger.d(TAG,"No fullScreen:"+windowHeight);
        }
        //减去tabbar高度
        if(enableTabBar && app.isFirstPage()){
            // Tab bar height is the size part of the provider's measure spec, in pixels, converted
            // to dp with the same density.
            int offset =Math.round( View.MeasureSpec.getSize(app.getAppContext().getViewSpecProvider().getTabBarHeightSpec())
                    / displayMetrics.density);
            windowHeight = windowHeight - offset;
            RVLogger.d(TAG,"has tabBar:"+windowHeight);
        }
        return windowHeight;

    }

    //Screen height in pixels; with a virtual navigation bar it is taken from the real metrics minus the bar when shown.
    private int getHeightPixels(DisplayMetrics displayMetrics, Context context, int navStatus){
        // Pixel height from the given metrics, returned unchanged on every early exit below.
        int baseHeight = displayMetrics.heightPixels;
        if (null == context) {
            return baseHeight;
        }

        //物理navigationbar时直接使用displayMetrics的高度
        if (NavigationBarCompat.hasPhysicalNavigationBar(context)){
            RVLogger.d(TAG,"has physical NavigationBar");
            return baseHeight;
        }

        // getRealMetrics is only available from API 17, so older devices keep the base height.
        if (Build.VERSION.SDK_INT < 17) {
            return baseHeight;
        }
        int realHeight = baseHeight;
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();

        // The default shown state is set before hasVirtualNavigationBar is queried on the next
        // line, so this call must stay first.
        NavigationBarCompat.setDefaultNavigatorShown(navStatus == 1);

        boolean hasNavigationBar = NavigationBarCompat.hasVirtualNavigationBar(context);
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
           .getRealMetrics(realDisplayMetrics);
        if(!hasNavigationBar){
            realHeight = realDisplayMetrics.heightPixels;
            RVLogger.d(TAG,"navigationBar is hiding");
        }else {
            // The virtual bar is shown, so its height is taken off the real display height to get
            // the usable height.
            realHeight = realDisplayMetrics.heightPixels - NavigationBarCompat.getHeight(context);
            RVLogger.d(TAG,"navigationBar is showing");
        }
        return  realHeight;
    }

    private int getStatusBarHeight(Context context) {
        // Zero marks "not yet computed"; if the resource is missing it stays 0 and the lookup
        // repeats on every call.
        if (mStatusBarHeight != 0) {
            return mStatusBarHeight;
        }
        if (context == null) {
            return 0;
        }
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            // Converts the system dimension to dp, e.g. 72 px at density 3.0 gives 24.
            mStatusBarHeight =
            		Math.round(context.getResources().getDimensionPixelSize(resourceId) / context.getResources().getDisplayMetrics().density);
        }

        return mStatusBarHeight;
    }

    private int getTitleBarHeight(Context context, App app) {
        // A raw height of 0 leaves the cache at 0, so the value is recomputed on the next call.
        if (mTitleBarHeight != 0) {
            return mTitleBarHeight;
        }
        // A missing context, app context or view spec provider returns 0 without caching; app
        // itself is not checked and must be non-null.
        if (context == null || app.getAppContext() == null || app.getAppContext().getViewSpecProvider() == null) {
            return 0;
        }
        mTitleBarHeight = Math.round(app.getAppContext().getViewSpecProvider().getTitleBarRawHeight()/ context.getResources().getDisplayMetrics().density);
        return mTitleBarHeight;
    }

}
