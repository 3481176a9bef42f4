/*
 * Maps page keys to a visible-area ratio in a static ConcurrentHashMap shared by all callers. The
 * setters validate the page name and ratio, build a key and store the ratio; the getters build the
 * same key and return 1 when nothing is stored. A key is the page name alone, or the page name, an
 * underscore and the sub-page name. For example, after setPageVisiblePercent("Home", "Feed",
 * 0.5f), the value 0.5 is stored under "Home_Feed", and getPageVisiblePercent("Home", "Feed")
 * returns 0.5.
 */
package com.taobao.monitor.impl.processor.launcher;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按页面保存可见面积比例阀值，未设置时为1
 */
public class PageCalculateThreshold {

    /**
     * Each method first checks AndroidInstantRuntime.support with its own id and, when that
     * returns true, forwards the call to ipc$dispatch and skips its body.
     */
    private static transient IpChange $ipChange;

    private static Map<String, Float> sData = new ConcurrentHashMap<>();

    public static void setPageVisiblePercent(String pageName, String subPageName, float percent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92470")) {
            change.ipc$dispatch("92470", new Object[]{pageName, subPageName, percent});
            return;
        }
        // Validation happens before the key is built, so a bad argument throws and nothing is
        // stored.
        check(pageName, percent);

        String key;
        if (subPageName != null) {
            key = pageName + "_" + subPageName;
        } else {
            key = pageName;
        }

        // A later call with the same key overwrites the earlier ratio. ("Home_Feed", null) and
        // ("Home", "Feed") give the same key.
        sData.put(key, percent);
    }

    public static void setPageVisiblePercent(String pageName, float percent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92481")) {
            change.ipc$dispatch("92481", new Object[]{pageName, percent});
            return;
        }
        setPageVisiblePercent(pageName, null, percent);
    }

    public static float getPageVisiblePercent(String pageName, String subPageName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92450")) {
            return (Float) change.ipc$dispatch("92450", new Object[]{pageName, subPageName});
        }
        String key;
        if (subPageName != null) {
            key = pageName + "_" + subPageName;
        } else {
            key = pageName;
        }

        // The getters do no validation. With a null pageName and a null subPageName the key is
        // null, and ConcurrentHashMap.get throws NullPointerException for a null key.
        Float value = sData.get(key);
        return value == null ? 1f : value;
    }

    public static float getPageVisiblePercent(String pageName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92460")) {
            return (Float) change.ipc$dispatch("92460", new Object[]{pageName});
        }
        return getPageVisiblePercent(pageName, null);
    }

    private static void check(String pageName, float percent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92442")) {
            change.ipc$dispatch("92442", new Object[]{pageName, percent});
            return;
        }
        // TextUtils.isEmpty treats both null and "" as empty, so either one is rejected.
        if (TextUtils.isEmpty(pageName)) {
            throw new IllegalArgumentException("pageName must not null");
        }
        // Both bounds are inclusive, so 0 and 1 are accepted and 1.01 is rejected.
        if (percent > 1f || percent < 0f) {
            throw new IllegalArgumentException("percent must in [0,1]");
        }
    }

}
