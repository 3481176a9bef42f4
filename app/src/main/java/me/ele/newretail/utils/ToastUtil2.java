/*
 * Shows short toasts using the application context from BaseApplication, either by string resource
 * id or by text; the private constructor keeps it a static-only helper.
 */
package me.ele.newretail.utils;

import android.widget.Toast;

import androidx.annotation.StringRes;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;

public class ToastUtil2 {

    private static transient IpChange $ipChange;

    private ToastUtil2() {

    }

    public static void showToastRes(@StringRes int resId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7634")) {
            change.ipc$dispatch("7634", new Object[]{resId});
            return;
        }
        // Toast.makeText needs a thread with a Looper, normally the main thread, and a resId that
        // is not a valid string resource throws Resources.NotFoundException.
        Toast.makeText(BaseApplication.get(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7643")) {
            change.ipc$dispatch("7643", new Object[]{text});
            return;
        }
        Toast.makeText(BaseApplication.get(), text, Toast.LENGTH_SHORT).show();
    }
    
    // Shows nothing.
    public static void showMessage(final CharSequence toastText) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7630")) {
            // The text is passed on only when a handler is registered for this id; otherwise the
            // call returns with no effect.
            change.ipc$dispatch("7630", new Object[]{toastText});
        }
    }

}
