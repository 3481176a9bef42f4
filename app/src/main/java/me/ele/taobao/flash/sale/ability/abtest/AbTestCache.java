/*
 * Per-instance memo layer over AbTestManager with three lookups. Each returns false or null for an
 * empty key. Otherwise it answers from its own plain HashMap or, on the first request for a key,
 * asks AbTestManager and keeps that answer for the life of the instance. Later changes in
 * AbTestManager, including a call to its clearCache, are therefore not seen here.
 */
package me.ele.taobao.flash.sale.ability.abtest;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class AbTestCache {
    private static transient IpChange $ipChange;
    private final Map<String, Boolean> boolCache;
    private final Map<String, String> stringCache;
    private final Map<String, Boolean> boolFlagCache;

    public boolean getBooleanFlag(@Nullable final String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141192")) {
            return (Boolean) change.ipc$dispatch("141192", new Object[] { this, key });
        }
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        // The stored Boolean is compared through its string form: a cached true yields "true" and
        // so true, while a cached false yields "false" and so false.
        if (this.boolCache.containsKey(key)) {
            return TextUtils.equals("true", String.valueOf(this.boolCache.get(key)));
        }
        final boolean value = AbTestManager.getAbTestBoolean(key);
        this.boolCache.put(key, value);
        return value;
    }

    public String getStringValue(@Nullable final String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141176")) {
            return (String) change.ipc$dispatch("141176", new Object[] { this, key });
        }
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (this.stringCache.containsKey(key)) {
            return this.stringCache.get(key);
        }
        // A null value from AbTestManager is cached too; containsKey then stays true for that key,
        // so the manager is not asked again.
        final String value = AbTestManager.getAbTestValue(key);
        this.stringCache.put(key, value);
        return value;
    }

    public boolean getBooleanOverride(@Nullable final String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141185")) {
            return (Boolean) change.ipc$dispatch("141185", new Object[] { this, key });
        }
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        if (this.boolFlagCache.containsKey(key)) {
            return TextUtils.equals("true", String.valueOf(this.boolFlagCache.get(key)));
        }
        // Kept apart from getBooleanFlag because isAbTestTrue reads stored string values while
        // getAbTestBoolean asks the EVO switch, and the two can disagree for the same key.
        final boolean value = AbTestManager.isAbTestTrue(key);
        this.boolFlagCache.put(key, value);
        return value;
    }

    public AbTestCache() {
        this.boolCache = new HashMap<String, Boolean>();
        this.stringCache = new HashMap<String, String>();
        this.boolFlagCache = new HashMap<String, Boolean>();
    }
}
