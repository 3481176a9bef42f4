/*
 * Keeps one process-wide map from callback keys to SkeletonCallback handlers and routes update,
 * execute and cancel calls to the handler registered under the given key. The single instance is
 * built lazily on the first getInstance call. Calls for an unregistered key do nothing, and
 * execute then returns null. Each public method first offers the call to an installed IpChange and
 * skips its own body if that takes it.
 */
package me.ele.android.wmskeleton;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SkeletonRegistry {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-184540569);
    }

    /**
     * The JVM initializes INSTANCE only when getInstance first touches this class, and class
     * initialization runs once even across threads.
     */
    private static class InstanceHolder {
        static final SkeletonRegistry INSTANCE;

        static {
            ReportUtil.addClassCallTime(1395084729);
            INSTANCE = new SkeletonRegistry();
        }
    }

    public static SkeletonRegistry getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102630")) {
            return (SkeletonRegistry) change.ipc$dispatch("102630", new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }

    /**
     * ConcurrentHashMap rejects null keys and values, so register and unregister screen them out;
     * notifyUpdate, execute and cancel need a non-null key because get(null) throws
     * NullPointerException.
     */
    private Map<String, SkeletonCallback> handlers =
            new ConcurrentHashMap<>();

    /**
     * 更新骨架
     */
    public void notifyUpdate(String callbackKey, Map<String, String> dataArgs, Object data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102635")) {
            change.ipc$dispatch("102635", new Object[]{this, callbackKey, dataArgs, data});
            return;
        }
        SkeletonCallback skeletonCallback = handlers.get(callbackKey);
        if (skeletonCallback != null) {
            skeletonCallback.update(dataArgs, data);
        }
    }

    /**
     * 执行回调，获取骨架
     */
    public Object execute(String callbackKey, Map<String, String> dataArgs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102626")) {
            return change.ipc$dispatch("102626", new Object[]{this, callbackKey, dataArgs});
        }
        // A registered handler may also return null, so a null result alone does not show that the
        // key was missing.
        Object result = null;
        SkeletonCallback skeletonCallback = handlers.get(callbackKey);
        if (skeletonCallback != null) {
            result = skeletonCallback.execute(dataArgs);
        }

        return result;
    }

    /**
     * 取消骨架
     */
    public void cancel(String callbackKey, Map<String, String> dataArgs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102621")) {
            change.ipc$dispatch("102621", new Object[]{this, callbackKey, dataArgs});
            return;
        }
        SkeletonCallback skeletonCallback = handlers.get(callbackKey);
        if (skeletonCallback != null) {
            skeletonCallback.cancel(dataArgs);
        }
    }

    /**
     * 注册回调
     */
    public void register(String callbackKey, SkeletonCallback skeletonCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102613")) {
            change.ipc$dispatch("102613", new Object[]{this, callbackKey, skeletonCallback});
            return;
        }
        // Null or empty keys and null callbacks are dropped silently; a key that is already
        // present is overwritten, so the last registration wins.
        if (TextUtils.isEmpty(callbackKey) || skeletonCallback == null) {
            return;
        }

        handlers.put(callbackKey, skeletonCallback);
    }

    /**
     * 取消注册回调
     */
    public void unregister(String callbackKey) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102639")) {
            change.ipc$dispatch("102639", new Object[]{this, callbackKey});
            return;
        }
        // Null or empty keys are ignored, and removing a key that was never registered leaves the
        // map unchanged.
        if (TextUtils.isEmpty(callbackKey)) {
            return;
        }

        handlers.remove(callbackKey);
    }
}
