/*
 * Dismisses a PopupWindow and catches any exception the dismissal throws, printing it and logging
 * it to Crashlytics so the caller keeps running.
 */
package me.ele.base.utils;

import android.widget.PopupWindow;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.crashlytics.android.Crashlytics;

public class PopupUtils {
    private static transient IpChange $ipChange;

    private PopupUtils() {
    }

    /**
     * A null popup throws a NullPointerException, which is caught, printed and logged like any
     * other failure.
     */
    public static void dismissSafely(PopupWindow popup) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70473")) {
            change.ipc$dispatch("70473", new Object[]{popup});
            return;
        }
        try {
            popup.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
}
