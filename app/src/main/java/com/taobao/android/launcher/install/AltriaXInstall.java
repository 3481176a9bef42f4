/*
 * Tracks first-install status in a private SharedPreferences file. isFirstInstall reads a marker
 * string. setInstall writes the "not first install" marker through DAGAsyncExecutors rather than
 * inline.
 */
package com.taobao.android.launcher.install;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.DAGAsyncExecutors;

public class AltriaXInstall {
    private static final String KEY_FIRST_INSTALL = "altriax_first_install";
    private static final String SP_NAME = "altriax_install";
    private static final String VALUE_NOT_FIRST_INSTALL = "false";
    private static transient IpChange $ipChange;

    public static boolean isFirstInstall(@Nullable Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "230478")) {
            return ((Boolean) ipChange.ipc$dispatch("230478", new Object[]{context})).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            String string = context.getSharedPreferences(SP_NAME, 0).getString(KEY_FIRST_INSTALL, null);
            // The result is true when the marker is empty, missing or holds anything else. Only
            // the exact string "false" written by setInstall yields false.
            return TextUtils.isEmpty(string) || !VALUE_NOT_FIRST_INSTALL.equals(string);
        }
    }

    public static void setInstall(@Nullable final Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "230491")) {
            ipChange.ipc$dispatch("230491", new Object[]{context});
        } else if (context != null) {
            DAGAsyncExecutors.execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "230510")) {
                        ipChange.ipc$dispatch("230510", new Object[]{this});
                        return;
                    }
                    // Mode 0 is MODE_PRIVATE. apply() updates the in-memory preferences at once
                    // and writes to disk asynchronously.
                    context.getSharedPreferences(AltriaXInstall.SP_NAME, 0).edit().putString(AltriaXInstall.KEY_FIRST_INSTALL, AltriaXInstall.VALUE_NOT_FIRST_INSTALL).apply();
                }
            });
        }
    }
}
