/*
 * Shows a message in a floating toast widget built on the given context.
 */
package me.ele.wm.utils;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.component.widget.FloatingToast;

public class FloatingToastUtils {
    private static transient IpChange $ipChange;

    private String tag = "DialogUtils";

    public static void showToast(Context context, String message) {
        if (AndroidInstantRuntime.support($ipChange,"30837")){
            $ipChange.ipc$dispatch("30837", new Object[]{context, message});
        }else {
            // A new widget is created on each call; nothing is kept between calls.
            FloatingToast floatingToast = new FloatingToast(context);
            floatingToast.setMessage(message).show();
        }
    }
}
