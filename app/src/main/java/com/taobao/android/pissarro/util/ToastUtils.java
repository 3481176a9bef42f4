/*
 * Shows short messages through one shared static Toast: showToast creates it on first use and
 * later only swaps its text, and cancelToast hides it and drops it. Each method first asks
 * AndroidInstantRuntime whether its key is supported and, if so, passes its arguments to
 * ipc$dispatch instead of running the body.
 */
package com.taobao.android.pissarro.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ToastUtils {
    private static transient /* synthetic */ IpChange $ipChange;
    private static Toast sToast;

    static {
        ReportUtil.addClassCallTime(-1354285406);
    }

    public static void showToast(Context context, CharSequence message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76330")) {
            ipChange.ipc$dispatch("76330", new Object[]{context, message});
        } else if (!TextUtils.isEmpty(message) && context != null) {
            Toast toast = sToast;
            if (toast == null) {
                // The application context keeps the static Toast from holding an Activity; the 0
                // duration is Toast.LENGTH_SHORT.
                sToast = Toast.makeText(context.getApplicationContext(), message, 0);
            } else {
                toast.setText(message);
            }
            sToast.show();
        }
    }

    public static void cancelToast() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76303")) {
            ipChange.ipc$dispatch("76303", new Object[0]);
        } else if (sToast != null) {
            sToast.cancel();
            // Clearing the field makes the next showToast build a new Toast.
            sToast = null;
        }
    }
}
