/*
 * Holds one entry's raw data together with a lazily created MistItem. The getters read values from
 * data only when it is a Map: getBoolean builds on getField, and findStringInList scans a list
 * under one key for the first non-empty string. getOrCreateItem asks a MistItemFactory for the
 * item once and caches it.
 */
package me.ele.shopdetailv2.menu;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.Map;

import me.ele.shopdetailv2.utils.MistStoreUtils;

public class MistItemHolder {
    private static transient IpChange $ipChange;
    /**
     * Set by the first getOrCreateItem call whose factory returns non-null, then reused.
     */
    public MistItem item;
    public String type;
    /**
     * Only a Map is read by the getters; any other value makes them return null or the default.
     */
    public Object data;

    static {
        ReportUtil.addClassCallTime(2014207312);
    }

    /**
     * Synchronized so concurrent callers share one created item; with a null factory and no item
     * yet it returns null, and once an item exists, later calls return it whatever type they pass.
     */
    public synchronized MistItem getOrCreateItem(MistItemFactory factory, int type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1680")) {
            return (MistItem) change.ipc$dispatch("1680", new Object[]{this, factory, type});
        }
        if (item == null && factory != null) {
            item = factory.createMistItem(this, type);
        }
        return item;
    }

    public Object getField(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1701")) {
            return change.ipc$dispatch("1701", new Object[]{this, key});
        }
        Object value = null;
        if (data instanceof Map) {
            value = ((Map) data).get(key);
        }
        return value;
    }

    public Boolean getBoolean(String key, boolean defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1693")) {
            return (Boolean) change.ipc$dispatch("1693", new Object[]{this, key, defaultValue});
        }
        Object value = getField(key);
        // Only a real Boolean counts: the string "true" or the number 1 yields defaultValue.
        return value instanceof Boolean ? ((Boolean) value).booleanValue() : defaultValue;
    }

    /**
     * Elements giving "", null, then "x" for key yield "x"; null is returned when data is not a
     * Map, listField is not a List, or every element's value is empty.
     */
    public Object findStringInList(String listField, String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1711")) {
            return change.ipc$dispatch("1711", new Object[]{this, listField, key});
        }
        String value;
        if (data instanceof Map) {
            Object subData = ((Map) data).get(listField);
            if (subData instanceof List) {
                for (Object d : ((List) subData)) {
                    value = MistStoreUtils.getString(d, key);
                    if (TextUtils.isEmpty(value)) {
                        continue;
                    }
                    return value;
                }
            }
        }
        return null;
    }


}
