/*
 * Base class for a subscriber that collects results by key and receives a map of results through
 * onNotify. Results build up in a map that is created on first use by addResult. They are read
 * with getResults and dropped with clearResults. An optional Handler and a match type, which
 * defaults to EXACT, are exposed through getters.
 */
package com.taobao.slide.api;

import android.os.Handler;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.slide.model.ResultDO;

import java.util.HashMap;
import java.util.Map;

public abstract class SlideSubscriber {
    /**
     * When this is set and supports a method's key, that method forwards the call through it and
     * skips its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Null until the first addResult, and null again after clearResults.
     */
    private Map<String, ResultDO> results;
    private Handler handler;
    private Type type;

    public enum Type {
        EXACT,//key的完全匹配的话
        PREFIX, // 匹配key前缀
        REGULAR,//使用正则的话
    }

    public Type getType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155007")) {
            return (Type) change.ipc$dispatch("155007", new Object[]{this});
        }
        // An unset type counts as exact key matching.
        return null == type ? Type.EXACT : type;
    }

    public SlideSubscriber() {
        this(null);
    }

    /**
     * The handler may be null, and the no-argument constructor passes null.
     */
    public SlideSubscriber(@Nullable Handler handler) {
        this.handler = handler;
    }

    /**
     * 添加返回值
     *
     * @param id     结果的key
     * @param result 结果
     */
    public void addResult(String id, ResultDO result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154978")) {
            change.ipc$dispatch("154978", new Object[]{this, id, result});
            return;
        }
        if (null == results) {
            results = new HashMap<>();
        }
        // A repeated id replaces the earlier result.
        results.put(id, result);
    }

    public Map<String, ResultDO> getResults() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154999")) {
            return (Map) change.ipc$dispatch("154999", new Object[]{this});
        }
        // Returns null when nothing has been added since creation or the last clear.
        return results;
    }

    public void clearResults() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154984")) {
            change.ipc$dispatch("154984", new Object[]{this});
            return;
        }
        results.clear();
        // Setting the field to null lets the next addResult create a fresh map.
        results = null;
    }

    public Handler getHandler() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154991")) {
            return (Handler) change.ipc$dispatch("154991", new Object[]{this});
        }
        return handler;
    }

    /**
     * 回调方法
     *
     * @param results 返回结果的集合
     */
    public abstract void onNotify(Map<String, ResultDO> results);
}
