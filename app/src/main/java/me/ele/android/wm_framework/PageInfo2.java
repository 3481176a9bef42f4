/*
 * Describes a page by a class name string plus an optional Bundle of extras. It offers string
 * lookups into the extras and a test of whether a given Class is that page.
 */
package me.ele.android.wm_framework;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PageInfo2 {
    private static transient IpChange $ipChange;

    public String className;

    public Bundle extras;

    static {
        ReportUtil.addClassCallTime(-365843003);
    }

    /**
     * Returns null for a null or empty key or when extras is unset; otherwise Bundle.getString
     * returns null for a missing key.
     */
    public String getExtra(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42699")) {
            return (String) ipChange.ipc$dispatch("42699", new Object[]{this, key});
        }
        if (!TextUtils.isEmpty(key) && extras != null) {
            return extras.getString(key);
        }
        return null;
    }

    public boolean matchesClass(Class clz) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42708")) {
            return (Boolean) ipChange.ipc$dispatch("42708", new Object[]{this, clz});
        }
        if (clz == null) {
            return false;
        }
        // For example, if className is "a.b.Home", only a class whose canonical name is exactly
        // a.b.Home matches.
        return clz.getCanonicalName().equals(className);
    }

    @NonNull
    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42719")) {
            return (String) ipChange.ipc$dispatch("42719", new Object[]{this});
        }
        // Prints as the bare class name with no extras.
        return className;
    }
}
