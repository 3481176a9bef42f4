/*
 * Static checks that tell whether a Context, Activity or fragment object belongs to the pack page.
 * Three of them reduce to an instanceof PackActivity test, and the fourth asks a PackFragment for
 * isSupermarketBiz(). Each method first asks AndroidInstantRuntime whether $ipChange supports its
 * key; if so, the dispatched result is returned in place of the local body.
 */
package me.ele.newretail.utils;

import android.app.Activity;
import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.newretail.pack.ui.activity.PackActivity;
import me.ele.newretail.pack.ui.fragment.PackFragment;

public class PackPageChecker {
    /**
     * Static hook consulted at the top of every method; while it is null, or does not support a
     * method's key, the local logic runs.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1063532001);
    }

    public static boolean isPackActivity(Context activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17053")) {
            return (Boolean) change.ipc$dispatch("17053", new Object[]{activity});
        }
        // A null argument gives false, because instanceof is false for null.
        return activity instanceof PackActivity;
    }

    /**
     * True only for a PackFragment whose isSupermarketBiz() returns true. null or any other object
     * gives false.
     */
    public static boolean isPackFragmentVisible(Object fragment) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17062")) {
            return (Boolean) change.ipc$dispatch("17062", new Object[]{fragment});
        }
        boolean result = false;
        if (fragment instanceof PackFragment) {
            result = ((PackFragment) fragment).isSupermarketBiz();
        }
        return result;
    }

    public static boolean isPackContext(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17071")) {
            return (Boolean) change.ipc$dispatch("17071", new Object[]{context});
        }
        // Same test as isPackActivity, so any Context that is not a PackActivity gives false.
        return context instanceof PackActivity;
    }

    public static boolean isPackActivityView(Activity context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17088")) {
            return (Boolean) change.ipc$dispatch("17088", new Object[]{context});
        }
        // Takes an Activity, but the result still depends only on whether it is a PackActivity.
        return context instanceof PackActivity;
    }
}
