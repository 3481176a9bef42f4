/*
 * Static helpers that configure an Android Window: requesting window features, setting layout
 * flags and the cutout mode, colouring the system bars, hiding bars through the decor view's
 * system UI visibility, and choosing the soft input mode. Each helper acts only on the window
 * passed in and keeps no state of its own, so calls can come in any order except where the
 * platform requires one, such as feature requests before content is set. Helpers gated on a
 * platform level do nothing below it, while the bar-hiding helpers fall back to the same flags
 * without immersive sticky mode.
 */
package me.ele.warlock.o2olifecircle.utils;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class WindowUtils {
    /**
     * Hook checked at the top of each public method: when AndroidInstantRuntime.support accepts it
     * for that method's key, the arguments are handed to ipc$dispatch and the method's own body
     * does not run.
     */
    private static transient IpChange $ipChange;

    static {
        // Registers this class with ReportUtil once, when the class is first loaded.
        ReportUtil.addClassCallTime(292723304);
    }

    /**
     * Only static helpers are offered, so the private constructor keeps the class from being
     * instantiated.
     */
    private WindowUtils() {
    }

    public static void requestNoTitle(@NonNull Window window) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41837")) {
            change.ipc$dispatch("41837", new Object[]{window});
        } else {
            // Window.requestFeature must be called before the window's content is set, because the
            // platform throws once content exists, so call this early in activity creation.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
    }

    public static void requestActionBarOverlay(@NonNull Window window) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41831")) {
            change.ipc$dispatch("41831", new Object[]{window});
            return;
        }
        // Same ordering rule as requestNoTitle; this feature lets content be laid out underneath
        // the action bar instead of below it.
        window.requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
    }

    public static void enableCutout(@NonNull Window window) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41776")) {
            change.ipc$dispatch("41776", new Object[]{window});
        } else if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // The edited params take effect only once they are passed back through setAttributes.
            window.setAttributes(layoutParams);
        }
    }

    public static void enableFullscreen(@NonNull Window window) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41798")) {
            change.ipc$dispatch("41798", new Object[]{window});
        } else {
            // addFlags ORs the flag into the existing window flags, so flags set by the other
            // helpers are kept.
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void enableTranslucentStatus(@NonNull Window window) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41806")) {
            change.ipc$dispatch("41806", new Object[]{window});
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void enableTranslucentNavigation(@NonNull Window window) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41801")) {
            change.ipc$dispatch("41801", new Object[]{window});
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    public static void setStatusBarColor(@NonNull Window window, @ColorInt int color) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41852")) {
            change.ipc$dispatch("41852", new Object[]{window, color});
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The colour only shows while the window draws system bar backgrounds
            // (enableDrawsSystemBarBackground) and the status bar is not translucent
            // (enableTranslucentStatus).
            window.setStatusBarColor(color);
        }
    }

    public static void setNavigationBarColor(@NonNull Window window, @ColorInt int color) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41841")) {
            change.ipc$dispatch("41841", new Object[]{window, color});
            return;
        }
        // Same rule as setStatusBarColor: LOLLIPOP or later, and the colour is visible only while
        // system bar backgrounds are drawn and the navigation bar is not translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setNavigationBarColor(color);
        }
    }

    public static void enableDrawsSystemBarBackground(@NonNull Window window) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41795")) {
            change.ipc$dispatch("41795", new Object[]{window});
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Pairs with disableDrawsSystemBarBackground below; the two only add or clear this
            // single flag and touch nothing else.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    public static void disableDrawsSystemBarBackground(@NonNull Window window) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41771")) {
            change.ipc$dispatch("41771", new Object[]{window});
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    public static void hideSystemBar(@NonNull Window window) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41812")) {
            change.ipc$dispatch("41812", new Object[]{window});
            return;
        }
        // setSystemUiVisibility replaces the decor view's whole flag set rather than adding to it,
        // so calling hideStatusBar or hideSystemNavigationBar afterwards drops the flags set here.
        View decorView = window.getDecorView();
        // The LAYOUT_* flags keep content laid out as if both bars were hidden, so it does not
        // jump when they reappear; IMMERSIVE_STICKY, added only from KITKAT, lets a swipe bring
        // the bars back briefly without clearing these flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    public static void hideStatusBar(@NonNull Window window) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41809")) {
            change.ipc$dispatch("41809", new Object[]{window});
            return;
        }
        View decorView = window.getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Hides only the status bar; LAYOUT_FULLSCREEN with LAYOUT_STABLE keeps content placed
            // under the status bar area whether it is shown or not.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    public static void hideSystemNavigationBar(@NonNull Window window) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41814")) {
            change.ipc$dispatch("41814", new Object[]{window});
            return;
        }
        View decorView = window.getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Hides only the navigation bar, with LAYOUT_HIDE_NAVIGATION so content is laid out
            // under it; like the other hide helpers it overwrites any earlier system UI flags.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    public static void keepScreenOn(@NonNull Window window) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41823")) {
            change.ipc$dispatch("41823", new Object[]{window});
        } else {
            // The screen stays on only while this window is visible; none of these helpers clears
            // the flag again.
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static void setSoftInputAdjustNothingAndAlwaysHidden(@NonNull Window window) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41849")) {
            change.ipc$dispatch("41849", new Object[]{window});
        } else {
            // ADJUST_NOTHING keeps the window from resizing or panning when an input method
            // appears, and ALWAYS_HIDDEN hides the keyboard whenever the window gains focus.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    public static void setOnFocusChangeListener(@NonNull Window window, @Nullable View.OnFocusChangeListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41844")) {
            change.ipc$dispatch("41844", new Object[]{window, listener});
        } else {
            // The listener is attached to the decor view, so it reports focus changes of the
            // window's top-level view; passing null clears a listener set earlier.
            window.getDecorView().setOnFocusChangeListener(listener);
        }
    }
}
