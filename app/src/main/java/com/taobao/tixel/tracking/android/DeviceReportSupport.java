/*
 * Sends a device report at most once per key and version, keeping the last reported version in a
 * private SharedPreferences file. A call whose version matches the stored one returns at once;
 * otherwise the report text is built and sent on an AsyncTask. The marker is written only after
 * the send succeeds, so a failing creator or send leaves it unchanged and the next call tries
 * again.
 */
package com.taobao.tixel.tracking.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.tracking.Tracker;

import java.util.Objects;
import java.util.concurrent.Callable;

public class DeviceReportSupport {

    static void sendReportIfChangedAsync(Context context, Tracker tracker, String key, Callable<String> creator) {
        if (AndroidInstantRuntime.support($ipChange, "179291")) {
            $ipChange.ipc$dispatch("179291", new Object[]{context, tracker, key, creator});
            return;
        }

        // Without an explicit version, the platform's incremental build string is used, so the
        // report repeats after a system update.
        sendReportIfChangedAsync(context, tracker, key, Build.VERSION.INCREMENTAL, creator);
    }

    static void sendReportIfChangedAsync(Context context, Tracker tracker, String key, String version, Callable<String> creator) {
        if (AndroidInstantRuntime.support($ipChange, "179298")) {
            $ipChange.ipc$dispatch("179298", new Object[]{context, tracker, key, version, creator});
            return;
        }

        final SharedPreferences sp = context.getApplicationContext()
                .getSharedPreferences(SHARED_PREFERENCES_PATH, Context.MODE_PRIVATE);
        String oldValue = sp.getString(key, null);
        // The char prefix makes this a string concatenation: version "42" gives |42 and a null
        // version gives |null, so a missing stored value (null) never matches.
        String newValue = '|' + version;
        if (Objects.equals(oldValue, newValue)) {
            return;
        }

        final String report_key = key;
        final String report_version = newValue;
        new AsyncTask<Void, Void, Void>() {
            private transient IpChange $ipChange;

            protected Void doInBackground(final Void... parms) {
                if (AndroidInstantRuntime.support($ipChange, "179358")) {
                    return (Void) $ipChange.ipc$dispatch("179358", new Object[]{this, parms});
                } else {
                    try {
                        String data = creator.call();
                        tracker.sendDeviceReport(report_key, data);
                        // This write comes after both calls, so it runs only when neither creator
                        // nor sendDeviceReport threw; apply stores the value asynchronously.
                        sp.edit().putString(report_key, report_version).apply();
                    }
                    catch (Throwable e) {
                        tracker.sendError(e);
                    }
                    return null;
                }
            }
        }.execute();
    }

    private static final String SHARED_PREFERENCES_PATH = "tixel-device-report";
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1496326395);
    }
}
