/*
 * Gives process-wide, lazily created access to one private preferences file named
 * "SharedPreferencesUtil", used to store and read string values. The first getInstance call opens
 * the file and its editor and keeps both in static fields. saveString writes through that shared
 * editor, and getString reads from the shared preferences. Each method first offers the call, by
 * its id, to the $ipChange runtime.
 */
package com.alipay.android.phone.inside.commonbiz.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SharedPreferencesUtil {
    private static transient IpChange $ipChange;
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;
    private static SharedPreferencesUtil instance;

    static {
        ReportUtil.addClassCallTime(2073117525);
    }

    /**
     * This runs only on the first getInstance call, so any Context passed on later calls is
     * ignored.
     */
    private SharedPreferencesUtil(Context context) {
        String spFileName = "SharedPreferencesUtil";
        prefs = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static SharedPreferencesUtil getInstance(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "160001")) {
            return (SharedPreferencesUtil) change.ipc$dispatch("160001", new Object[]{ (Object)context } );
        }
        if (instance == null) {
            synchronized (SharedPreferencesUtil.class) {
                // The check is repeated inside the lock so that two threads racing on the first
                // call create only one instance.
                if (instance == null) {
                    instance = new SharedPreferencesUtil(context);
                }
            }
        }
        return instance;
    }

    public void saveString(String key, String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "160021")) {
            change.ipc$dispatch("160021", new Object[]{ (Object)this, key, value } );
            return;
        }

        editor.putString(key, value);
        // commit saves the change synchronously on the calling thread instead of in the
        // background.
        editor.commit();
    }

    public String getString(String key, String defValue){
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "160026") ? (String) change.ipc$dispatch("160026", new Object[]{ (Object)this, key, defValue } ) : prefs.getString(key, defValue);
    }

}
