/*
 * Finds the root view behind an Activity, a Fragment or any View. The Fragment overload goes
 * through its host Activity and then the Activity overload, returning null wherever a step along
 * the way is missing.
 */
package me.ele.warlock.o2olifecircle.utils.keyboard;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class RootViewHelper {

    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(2078070244);
    }

    private RootViewHelper() {
    }

    @Nullable
    public static View getRootView(Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Window window = activity.getWindow();
            // An Activity with no window yields null instead of throwing.
            if (window == null) {
                return null;
            }
            return window.getDecorView().getRootView();
        }
        return (View) ipChange.ipc$dispatch("75980538", new Object[]{activity});
    }

    @Nullable
    public static View getRootView(@NonNull Fragment fragment) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            FragmentActivity activity = fragment.getActivity();
            // A fragment with no host activity yields null, so callers must check the result
            // before using it.
            if (activity == null) {
                return null;
            }
            return getRootView(activity);
        }
        return (View) ipChange.ipc$dispatch("b643bd0", new Object[]{fragment});
    }

    @NonNull
    public static View getRootView(@NonNull View view) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Unlike the other overloads this never returns null itself: it asks the view for the
            // top of its own hierarchy, which is the view itself when it is detached.
            return view.getRootView();
        }
        return (View) ipChange.ipc$dispatch("12f06cf0", new Object[]{view});
    }
}
