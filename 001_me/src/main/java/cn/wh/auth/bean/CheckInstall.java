/*
 * Exposes two static boolean checks, one on an Activity and one on a Context plus an action
 * string. Each first asks AndroidInstantRuntime.support whether the shared $ipChange hook takes
 * its string key. If it does, the arguments go through ipc$dispatch. Otherwise the call goes to
 * JniLib1684991954 with a fixed int.
 */
package cn.wh.auth.bean;

import android.app.Activity;
import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.fort.andJni.JniLib1684991954;

public class CheckInstall {
    /**
     * Static, so one hook serves every call on the class, and a method falls to the native path
     * whenever support rejects it.
     */
    private static transient IpChange $ipChange;

    // Method bodies run in native code unless a hot patch takes over the call.
    public CheckInstall() {
        JniLib1684991954.cV(this, 11);
    }

    public static boolean isAppInstalled(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "72436")) {
            // The Boolean cast is unboxed to boolean, so a null from the hook would throw
            // NullPointerException.
            return (Boolean) change.ipc$dispatch("72436", new Object[]{activity});
        }
        return JniLib1684991954.cZ(activity, 12);
    }

    public static boolean isIntentExisting(Context context, String action) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "72444")) {
            return (Boolean) change.ipc$dispatch("72444", new Object[]{context, action});
        }
        return JniLib1684991954.cZ(context, action, 13);
    }

}
