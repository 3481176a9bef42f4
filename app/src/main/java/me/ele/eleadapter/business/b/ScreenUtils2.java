/*
 * Converts dp to pixels and reads the screen size from the display metrics of the application
 * context, which comes from AdapterManager when the class is initialized.
 */
package me.ele.eleadapter.business.b;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.eleadapter.AdapterManager;

public class ScreenUtils2 {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1800351583);
    }

    private static final Context appContext = AdapterManager.getInstance().getApplication().getApplicationContext();

    /**
     * Added before the int cast so that positive results round to the nearest pixel instead of
     * being truncated.
     */
    private static final float ROUNDING_OFFSET = 0.5f;

    private ScreenUtils2() {
    }

    public static int dpToPx(float dp) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155245")) {
            return (Integer) change.ipc$dispatch("155245", new Object[]{dp});
        }
        float density = appContext.getResources().getDisplayMetrics().density;
        // Example: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px; without the offset it
        // would be 27. Negative inputs still truncate toward zero after the offset, so -1 dp at
        // density 2 gives -1.5, cast to -1.
        return (int) (dp * density + ROUNDING_OFFSET);
    }

    /**
     * Same as {@link #dpToPx(float)}.
     */
    public static int dpToPxCompat(float dp) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155264")) {
            return (Integer) change.ipc$dispatch("155264", new Object[]{dp});
        }
        return dpToPx(dp);
    }

    public static int getScreenWidth() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155276")) {
            return (Integer) change.ipc$dispatch("155276", new Object[0]);
        }
        // Read fresh from the display metrics on each call rather than cached.
        return appContext.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155272")) {
            return (Integer) change.ipc$dispatch("155272", new Object[0]);
        }
        return appContext.getResources().getDisplayMetrics().heightPixels;
    }

}
