/*
 * Keeps one process-wide Android Context in a static field, set by the setter or fetched lazily by
 * reflection; both methods first hand off to the patch dispatcher when it reports support.
 */
package me.ele.android.network;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import p.r.o.x.y.PrivacyApi;

public class AppContext2 {
    // Hot-patch dispatch hook set by the instant-patch runtime.
    private static transient IpChange $ipChange;
    private static Context context;

    private AppContext2() {
    }

    public static Context getContext() {
        IpChange change = $ipChange;
        // When the patch runtime supports this id, the patched code replaces the whole body.
        if (AndroidInstantRuntime.support(change, "131547")) {
            return (Context) change.ipc$dispatch("131547", new Object[0]);
        } else if (context != null) {
            return context;
        } else {
            // Fall back to the current Application obtained reflectively from ActivityThread.
            try {
                // Any reflection failure is swallowed, so null is returned and the next call
                // retries.
                context = (Context) PrivacyApi.invoke(Class.forName("android.app.ActivityThread").getMethod("currentApplication"), null, (Object[]) null);
            } catch (Exception e) {
            }
            return context;
        }
    }

    public static void setContext(Context context2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "131556")) {
            change.ipc$dispatch("131556", new Object[]{context2});
            return;
        }
        // Replaces any cached value; passing null makes the next getContext retry reflection.
        context = context2;
    }
}
