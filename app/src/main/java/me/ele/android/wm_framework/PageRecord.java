/*
 * Holds one page-stack entry: the activity's canonical class name and the extras bundle taken from
 * its launch intent, with a string-extra lookup and an exact class match by name.
 */
package me.ele.android.wm_framework;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 页面栈中的页面记录
 */
public class PageRecord {
    private static transient IpChange $ipChange;
    public String className;
    public Bundle extras;

    /**
     * Returns null for a null or empty key, or when no extras were recorded; Bundle.getString also
     * yields null when the key is absent or holds a non-string value.
     */
    public String getExtra(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35401")) {
            return (String) ipChange.ipc$dispatch("35401", new Object[]{this, key});
        }
        if (!TextUtils.isEmpty(key) && extras != null) {
            return extras.getString(key);
        }
        return null;
    }

    public boolean isClass(Class clazz) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35410")) {
            return ((Boolean) ipChange.ipc$dispatch("35410", new Object[]{this, clazz})).booleanValue();
        }
        if (clazz == null)
            return false;
        // Compares canonical names, so a record matches only its exact class, never a subclass.
        return clazz.getCanonicalName().equals(className);
    }

    @NonNull
    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35424")) {
            return (String) ipChange.ipc$dispatch("35424", new Object[]{this});
        }
        // Returns the class name, which is null for a record whose name was never set.
        return className;
    }
}
