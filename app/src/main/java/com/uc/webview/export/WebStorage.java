/*
 * Wraps a storage-management delegate and caches one wrapper per integer core type in a static
 * map, which is created lazily inside a synchronized factory. Both getInstance overloads resolve a
 * core type and go through that factory. Every method except the constructors first asks the
 * $ipChange dispatcher whether it supports a fixed string key. If it does, the call goes to the
 * dispatcher with the receiver and arguments packed in an Object array; otherwise the outer
 * methods forward to the delegate. Origin is a plain holder for an origin string with its quota
 * and usage.
 */
package com.uc.webview.export;

import android.webkit.ValueCallback;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.annotations.Api;
import com.uc.webview.export.internal.SDKFactory;
import com.uc.webview.export.internal.interfaces.IWebStorage;

import java.util.HashMap;
import java.util.Map;

/**
 * Web storage manager的类.
 */
@Api
public class WebStorage{
    // Hot-patch dispatcher, looked up by name at runtime
    private static transient IpChange $ipChange;

    /**
     * Keyed by core type. It is created and read only inside the synchronized
     * getInstanceForCoreType, so it needs no other locking.
     */
    private static HashMap<Integer,WebStorage> instances;
    /**
     * Set once by the private constructor. Each storage method forwards to it, and results come
     * back through the supplied callbacks rather than as return values.
     */
    private IWebStorage delegate;
    private WebStorage(IWebStorage delegate) {
        this.delegate = delegate;
    }

    /**
     * Origin class 用来维持quota 和 usage
     */
    @Api
    public static class Origin{
        /**
         * Origin has its own dispatcher, separate from the outer class's, so each class's methods
         * are routed independently.
         */
        private static transient IpChange $ipChange;
        private String origin = null;
        /**
         * Quota and usage stay 0 when a shorter constructor is used; for example, new Origin(o)
         * reports quota 0 and usage 0.
         */
        private long quota = 0;
        private long usage = 0;
        public Origin(String origin){
            this.origin = origin;
        }
        public Origin(String origin,long quota){
            this.origin = origin;
            this.quota = quota;
        }
        public Origin(String origin,long quota,long usage){
            this.origin = origin;
            this.quota = quota;
            this.usage = usage;
        }
        public String getOrigin(){
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "157876")) {
                return (String) change.ipc$dispatch("157876", new Object[]{this});
            }
            return this.origin;
        }
        public long getQuota(){
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "157884")) {
                // The dispatcher returns an Object, so it is cast to Long and unboxed to long to
                // match the return type.
                return (Long) change.ipc$dispatch("157884", new Object[]{this});
            }
            return this.quota;
        }
        public long getUsage(){
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "157903")) {
                return (Long) change.ipc$dispatch("157903", new Object[]{this});
            }
            return this.usage;
        }
    }


    /**
     * 获取在web SQL data中的 Origins,这个origins在网页中. 无论又没有超出 quota
     * @param callback
     */
    public void getOrigins(ValueCallback<Map> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158936")) {
            change.ipc$dispatch("158936", new Object[]{this, callback});
            return;
        }
        // The callback is passed through unchanged; this method returns before any result arrives.
        delegate.getOrigins(callback);
    }

    /**
     * 返回一个指定原始的总储存方式，byte为单位。
     */
    public void getUsageForOrigin(String origin, ValueCallback<Long> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158953")) {
            change.ipc$dispatch("158953", new Object[]{this, origin, callback});
            return;
        }
        delegate.getUsageForOrigin(origin, callback);
    }

    /**
     * 返回允许的储存容量，用byte为单位。
     */
    public void getQuotaForOrigin(String origin, ValueCallback<Long> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158944")) {
            change.ipc$dispatch("158944", new Object[]{this, origin, callback});
            return;
        }
        delegate.getQuotaForOrigin(origin, callback);
    }

    /**
     * 设置指定域的允许的储存容量
     */
    @Deprecated
    public void setQuotaForOrigin(String origin, long quota) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158959")) {
            // The long quota is autoboxed to a Long so it fits the Object array.
            change.ipc$dispatch("158959", new Object[]{this, origin, quota});
            return;
        }
        delegate.setQuotaForOrigin(origin, quota);
    }

    /**
     * 清理域.
     *
     * @param origin
     */
    public void deleteOrigin(String origin) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158911")) {
            change.ipc$dispatch("158911", new Object[]{this, origin});
            return;
        }
        delegate.deleteOrigin(origin);
    }

    /**
     * 清理所有webstorage
     */
    public void deleteAllData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158896")) {
            change.ipc$dispatch("158896", new Object[]{this});
            return;
        }
        delegate.deleteAllData();
    }

    /**
     * 获取在当前所采用的核心类型webview下的webstorge
     *
     * @return WebStorage
     */
    public static WebStorage getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158924")) {
            return (WebStorage) change.ipc$dispatch("158924", new Object[0]);
        }
        // The int result of SDKFactory.e() is used as the core-type key, so this overload shares
        // cached instances with the WebView overload when the types match.
        return getInstanceForCoreType(SDKFactory.e());
    }

    public static WebStorage getInstance(WebView webview) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158934")) {
            return (WebStorage) change.ipc$dispatch("158934", new Object[]{webview});
        }
        // The webview must be non-null. Using its current core type ties the returned storage to
        // that view's core.
        return getInstanceForCoreType(webview.getCurrentViewCoreType());
    }

    private synchronized static WebStorage getInstanceForCoreType(final int t) throws RuntimeException{
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158881")) {
            return (WebStorage) change.ipc$dispatch("158881", new Object[]{t});
        }
        // The map is built on first use, so no map exists until some instance is requested.
        if(instances==null)
        {
            instances = new HashMap<>();
        }
        WebStorage webStorage = instances.get(t);

        // The first request for a key builds and caches a wrapper; later requests get the same
        // object. For example, two calls with t=2 return one instance, while t=3 gets a separate
        // one.
        if(webStorage==null)
        {
            webStorage = new WebStorage(SDKFactory.a(t));
            instances.put(t, webStorage);
        }

        return webStorage;
    }

    @Override
    public String toString()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158977")) {
            return (String) change.ipc$dispatch("158977", new Object[]{this});
        }
        // Combines this object's hashCode with the delegate's own string form, for example
        // "WebStorage@123[...]".
        return "WebStorage@" + hashCode() + "[" + delegate + "]";
    }
}
