/*
 * Inflates the subclass's layout, then makes the status bar transparent so content draws behind
 * it, and fills a placeholder view with a white strip as tall as the bar. onCreate sets the
 * content view before looking up the placeholder, then applyTransparentStatusBar applies
 * brand-specific icon settings and sizes the strip through getStatusBarOffset, which falls back
 * across three height sources. Every method first asks AndroidInstantRuntime whether $ipChange
 * takes the call under a fixed id; if so, the arguments go to ipc$dispatch and its result is
 * returned instead of running the local body.
 */
package com.android.dingtalk.openauth.web;

import common.ui.status.bar.compat.LaunchTaskConfig;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.android.dingtalk.openauth.utils.DDAuthUtil;

import me.ele.R;

import p.r.o.x.y.PrivacyApi;

/**
 * Activity基类。
 */
public abstract class BaseCommonActivity extends Activity {
    private static transient IpChange $ipChange;

    /**
     * Layout inflated by onCreate; if it lacks the
     * ui_common_base_ui_activity_status_bar_placeholder view, findViewById yields null and the
     * strip sizing step is skipped.
     */
    public abstract int getContentLayoutId();

    /**
     * Adds SYSTEM_UI_FLAG_LIGHT_STATUS_BAR (8192) to the decor view's existing flags, requesting
     * dark icons. Returns true only when the flag was set; a null window or any exception gives
     * false, and applyTransparentStatusBar then leaves the bar unchanged.
     */
    public static boolean setLightStatusBarIcons(Window window) {
        if (AndroidInstantRuntime.support($ipChange, "250977")) {
            return ((Boolean) $ipChange.ipc$dispatch("250977", new Object[]{window})).booleanValue();
        }
        if (window != null) {
            try {
                View decor = window.getDecorView();
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() | 8192);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private int getStatusBarPlaceholderId() {
        if (AndroidInstantRuntime.support($ipChange, "251015")) {
            return ((Integer) $ipChange.ipc$dispatch("251015", new Object[]{this})).intValue();
        }
        return R.id.ui_common_base_ui_activity_status_bar_placeholder;
    }

    /**
     * Fallback used by getStatusBarOffset when the public lookup gives 0; it reads the internal
     * dimen class by reflection, and any failure leaves 0.
     */
    private int getInternalStatusBarHeight() {
        if (AndroidInstantRuntime.support($ipChange, "251030")) {
            return ((Integer) $ipChange.ipc$dispatch("251030", new Object[]{this})).intValue();
        }
        int sbar = 0;
        try {
            // 通过反射读取系统内部资源中的状态栏高度
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            // The field holds the resource id as a boxed value; it is converted through its string
            // form into an int.
            int resId = Integer.parseInt(String.valueOf(c.getField("status_bar_height").get(c.newInstance())));
            sbar = getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sbar;
    }

    public static boolean isMeizu() {
        if (AndroidInstantRuntime.support($ipChange, "251042")) {
            return ((Boolean) $ipChange.ipc$dispatch("251042", new Object[0])).booleanValue();
        }
        try {
            return Build.BRAND.toLowerCase().equals("meizu");
        } catch (Throwable unused) {
            return false;
        }
    }

    public static boolean isXiaomi() {
        if (AndroidInstantRuntime.support($ipChange, "251058")) {
            return ((Boolean) $ipChange.ipc$dispatch("251058", new Object[0])).booleanValue();
        }
        try {
            return Build.BRAND.toLowerCase().equals("xiaomi");
        } catch (Throwable unused) {
            return false;
        }
    }

    /**
     * Exact, case-sensitive manufacturer match: these two return false and every other
     * manufacturer returns true.
     */
    private boolean isTransparentStatusBarSupported() {
        if (AndroidInstantRuntime.support($ipChange, "251067")) {
            return ((Boolean) $ipChange.ipc$dispatch("251067", new Object[]{this})).booleanValue();
        }
        if ("Everest".equals(Build.MANUFACTURER)) {
            return false;
        }
        if ("HTC".equals(Build.MANUFACTURER)) {
            return false;
        }
        return true;
    }

    /**
     * Needs API 21 and a supported manufacturer, otherwise nothing changes. On API 23 and above,
     * the light-bar flag is requested, with a vendor dark-icon call added on Xiaomi or Meizu; if
     * the light flag fails, the bar is left as is. Below 23, canChange stays true, so the bar
     * still turns transparent without icon tinting.
     */
    public void applyTransparentStatusBar(View viewStatusbarHolder) {
        if (!AndroidInstantRuntime.support($ipChange, "250967")) {
            boolean canChange = true;
            if (Build.VERSION.SDK_INT >= 21 && isTransparentStatusBarSupported()) {
                if (Build.VERSION.SDK_INT >= 23) {
                    canChange = setLightStatusBarIcons(getWindow());
                    if (isXiaomi()) {
                        setMiuiDarkStatusBarIcons(getWindow());
                    } else if (isMeizu()) {
                        setDarkStatusBar(this, false);
                    }
                }
                if (canChange && getWindow() != null && getWindow().getDecorView() != null) {
                    // Clears FLAG_TRANSLUCENT_STATUS and sets FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                    // (Integer.MIN_VALUE), which setStatusBarColor needs to take effect.
                    getWindow().clearFlags(67108864);
                    getWindow().addFlags(Integer.MIN_VALUE);
                    // LAYOUT_FULLSCREEN (1024) with LAYOUT_STABLE (256) lets content extend under
                    // the bar, and color 0 makes the bar fully transparent.
                    getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | 1024 | 256);
                    getWindow().setStatusBarColor(0);
                    if (viewStatusbarHolder != null) {
                        // Content now lies under the bar, so the placeholder is made visible (0)
                        // and white (-1) and given the bar's height, which pushes the layout down.
                        viewStatusbarHolder.setVisibility(0);
                        viewStatusbarHolder.setBackgroundColor(-1);
                        ViewGroup.LayoutParams lp = viewStatusbarHolder.getLayoutParams();
                        lp.height = getStatusBarOffset();
                        viewStatusbarHolder.setLayoutParams(lp);
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
        $ipChange.ipc$dispatch("250967", new Object[]{this, viewStatusbarHolder});
    }

    public int getStatusBarHeight() {
        if (AndroidInstantRuntime.support($ipChange, "250999")) {
            return ((Integer) $ipChange.ipc$dispatch("250999", new Object[]{this})).intValue();
        }
        try {
            return getResources().getDimensionPixelSize(getResources().getIdentifier("status_bar_height", "dimen", "android"));
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "251078")) {
            $ipChange.ipc$dispatch("251078", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(getContentLayoutId());
        applyTransparentStatusBar(findViewById(getStatusBarPlaceholderId()));
    }

    /**
     * If the public height is 0 and the DDAuthUtil target-30 check is off, the reflective lookup
     * is tried. A result that is still not positive falls back to 32 dp in pixels. Example: the
     * public lookup gives 0 with the check on, so reflection is skipped and 32 dp is returned.
     */
    public int getStatusBarOffset() {
        int statusBarHeight;
        if (AndroidInstantRuntime.support($ipChange, "250989")) {
            return ((Integer) $ipChange.ipc$dispatch("250989", new Object[]{this})).intValue();
        }
        int result = getStatusBarHeight();
        if (result > 0 || DDAuthUtil.isTarget30FeatureEnable(this)) {
            statusBarHeight = result;
        } else {
            statusBarHeight = getInternalStatusBarHeight();
        }
        if (statusBarHeight <= 0) {
            return DDAuthUtil.dp2px(this, 32.0f);
        }
        return statusBarHeight;
    }

    /**
     * Finds MIUI's EXTRA_FLAG_STATUS_BAR_DARK_MODE and the window's setExtraFlags(int, int) by
     * reflection, then calls it through PrivacyApi.invoke with 0 and that flag. A missing class,
     * field or method, or a throwing call, prints the error and returns false;
     * applyTransparentStatusBar ignores the result.
     */
    public static boolean setMiuiDarkStatusBarIcons(Window window) {
        boolean result = false;
        if (AndroidInstantRuntime.support($ipChange, "250938")) {
            return ((Boolean) $ipChange.ipc$dispatch("250938", new Object[]{window})).booleanValue();
        }
        if (window != null) {
            Class<? extends Window> clazz = window.getClass();
            try {
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                PrivacyApi.invoke(clazz.getMethod("setExtraFlags", Integer.TYPE, Integer.TYPE), window, 0, layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams));
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Delegates to LaunchTaskConfig; applyTransparentStatusBar calls it with false on Meizu
     * devices.
     */
    public static void setDarkStatusBar(Activity activity, boolean isDarkStatusBar) {
        if (AndroidInstantRuntime.support($ipChange, "250951")) {
            $ipChange.ipc$dispatch("250951", new Object[]{activity, Boolean.valueOf(isDarkStatusBar)});
            return;
        }
        LaunchTaskConfig.setDarkStatusBar(activity, isDarkStatusBar);
    }
}
