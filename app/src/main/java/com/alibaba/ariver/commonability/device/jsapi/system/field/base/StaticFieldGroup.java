/*
 * Base for field groups whose values are computed once and then served from a cache. onCreate
 * allocates the cache, the first putFieldValues fills it through the subclass's putStaticValues,
 * and later calls copy it into the caller's map until clearCache empties it. onCreate must run
 * before putFieldValues or clearCache, because both dereference mValues, which starts out null.
 */
package com.alibaba.ariver.commonability.device.jsapi.system.field.base;

import android.content.Context;

import com.alibaba.ariver.app.api.App;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public abstract class StaticFieldGroup implements FieldGroup {
    private static transient IpChange $ipChange;
    /**
     * Cache of computed values. It is volatile, so a new object assigned by onCreate is visible to
     * other threads.
     */
    private volatile JSONObject mValues;

    static {
        ReportUtil.addClassCallTime(-1305630720);
        ReportUtil.addClassCallTime(1248455858);
    }

    /**
     * Writes this group's values into map. The map passed in is the cache itself, so whatever is
     * put here is kept until clearCache.
     */
    protected abstract void putStaticValues(Context context, App app, Map<String, Object> map);

    @Override // com.alibaba.ariver.commonability.device.jsapi.system.field.base.FieldGroup
    public void onCreate(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201239")) {
            change.ipc$dispatch("201239", new Object[]{this, context});
            return;
        }
        // Calling onCreate again replaces the cache with a fresh empty object, so values are
        // recomputed on the next putFieldValues.
        this.mValues = createJSONObject();
    }

    @Override // com.alibaba.ariver.commonability.device.jsapi.system.field.base.FieldGroup
    public void putFieldValues(Context context, App app, Map<String, Object> map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201244")) {
            change.ipc$dispatch("201244", new Object[]{this, context, app, map});
            return;
        }
        // values are computed once and cached until clearCache()
        if (this.mValues.isEmpty()) {
            putStaticValues(context, app, this.mValues);
        }
        // Copies every cached entry into the caller's map, replacing any entries already there
        // under the same keys.
        map.putAll(this.mValues);
    }

    /**
     * Leaves the cache intact; only clearCache or a new onCreate discards the values.
     */
    @Override // com.alibaba.ariver.commonability.device.jsapi.system.field.base.FieldGroup
    public void onRelease(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201242")) {
            change.ipc$dispatch("201242", new Object[]{this, context});
        }
    }

    /**
     * Empties the cache in place, so the next putFieldValues recomputes through putStaticValues.
     */
    public void clearCache() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201226")) {
            change.ipc$dispatch("201226", new Object[]{this});
            return;
        }
        this.mValues.clear();
    }

    private static JSONObject createJSONObject() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "201234") ? (JSONObject) change.ipc$dispatch("201234", new Object[0]) : new JSONObject();
    }
}
