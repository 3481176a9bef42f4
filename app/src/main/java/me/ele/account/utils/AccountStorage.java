/*
 * Keeps string values in a private SharedPreferences file named by prefsName, reached through the
 * application context from AppContextHolder, so a key stored by putRedData is the one getRedData
 * later reads back.
 */
package me.ele.account.utils;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.mapper.AppContextHolder;

public class AccountStorage {
    private static transient IpChange $ipChange;
    private static final String prefsName = "account_storage_red_data";

    static {
        ReportUtil.addClassCallTime(376169372);
    }

    public static String getRedData(String key, String defaultValues) {
        IpChange change = $ipChange;
        // If the runtime reports a replacement for this method's id, the arguments go to
        // ipc$dispatch and the body below is skipped.
        if (AndroidInstantRuntime.support(change, "25677")) {
            return (String) change.ipc$dispatch("25677", new Object[]{key, defaultValues});
        }
        Context ctx = AppContextHolder.getContext();
        // Returns "" rather than defaultValues when there is no context or the key is null or
        // empty.
        if (ctx == null || TextUtils.isEmpty(key)) {
            return "";
        }
        return ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defaultValues);
    }

    public static void putRedData(String key, String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25684")) {
            change.ipc$dispatch("25684", new Object[]{key, value});
            return;
        }
        Context ctx = AppContextHolder.getContext();
        // Null or empty values are dropped, so this cannot clear a key; commit() writes
        // synchronously and blocks the caller until the write ends.
        if (ctx == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
