/*
 * Process-wide registry that maps business names to XaasBiz subclasses and runs services on them.
 * The single instance is created lazily through a holder class, and its constructor takes the
 * application from BaseApplication and registers the default "cart" class. runService creates the
 * biz instance on first use, calls its init with the shared context and PluginManager2, caches it
 * and forwards the call. A name with no usable class is logged and reported instead.
 */
package me.ele.android.wmxaas;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.wmxaas.plugin.PluginManager2;
import me.ele.android.wmxaas.service.ApiCallback;
import me.ele.android.wmxaas.log.Logger2;
import me.ele.base.BaseApplication;

public class XaasManager {
    private static transient IpChange $ipChange;
    private static final String TAG = "XaasManager";

    static {
        ReportUtil.addClassCallTime(-410727204);
    }

    /**
     * Static flag guarded by LOCK and set once setup finishes. Any later initialize call returns
     * without replacing the context or the plugin manager.
     */
    private static volatile boolean sInitialized = false;
    private static final Object LOCK = new Object();

    private PluginManager2 pluginManager;
    /**
     * Class registry by name, in which the first class registered under a name is kept.
     */
    private Map<String, Class<? extends XaasBiz>> bizClasses = new ConcurrentHashMap<>();
    /**
     * Holds created instances by name and is filled lazily by getBiz, so each name gets one
     * instance that is reused afterwards.
     */
    private Map<String, XaasBiz> bizInstances = new HashMap<>();
    private Context context;

    public static XaasManager getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102786")) {
            return (XaasManager) change.ipc$dispatch("102786", new Object[0]);
        }
        return XaasManagerHolder.INSTANCE;
    }

    /**
     * The JVM loads this holder only when getInstance first reads INSTANCE, so the manager is
     * built once and on demand without extra locking.
     */
    private static class XaasManagerHolder {
        static {
            ReportUtil.addClassCallTime(-1680800823);
        }

        public static XaasManager INSTANCE = new XaasManager();
    }

    private XaasManager() {
        init();
    }

    private void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102789")) {
            change.ipc$dispatch("102789", new Object[]{this});
            return;
        }
        initialize(BaseApplication.get());
    }

    private void initialize(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102792")) {
            change.ipc$dispatch("102792", new Object[]{this, context});
            return;
        }
        // A null application throws here, which makes building the singleton fail.
        if (context == null) {
            throw new IllegalArgumentException("application mustn't be null");
        }

        // Double-checked locking: the volatile read skips the lock once setup is done. The second
        // check inside the lock stops a thread that waited on LOCK from repeating setup.
        if (!sInitialized) {
            synchronized (LOCK) {
                if (sInitialized) {
                    return;
                }
                this.context = context;
                pluginManager = new PluginManager2();
                registerDefaultBizs();
                // The flag is set last, so it only becomes true after the plugin manager and the
                // default bizs exist.
                sInitialized = true;
            }
        }
    }

    private void registerDefaultBizs() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102803")) {
            change.ipc$dispatch("102803", new Object[]{this});
            return;
        }
        // The class is loaded by name at run time. If loading fails, the overload below prints the
        // trace and "cart" stays unregistered.
        registerBiz("cart", "me.ele.android.wmxcart.XBizCart");
    }

    public void registerBiz(String bizName, String className) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102809")) {
            change.ipc$dispatch("102809", new Object[]{this, bizName, className});
            return;
        }
        try {
            Class<? extends XaasBiz> clazz = (Class<? extends XaasBiz>) Class.forName(className);
            registerBiz(bizName, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void registerBiz(String name, Class<? extends XaasBiz> biz) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102816")) {
            change.ipc$dispatch("102816", new Object[]{this, name, biz});
            return;
        }
        // Empty names and null classes are dropped silently. A duplicate name is logged and the
        // earlier class is kept, so registering "cart" twice leaves the first class in place.
        if (!TextUtils.isEmpty(name) && biz != null) {
            if (bizClasses.containsKey(name)) {
                Logger2.logInfo(TAG, "duplicate action name");
            } else {
                bizClasses.put(name, biz);
            }
        }
    }

    public void runService(String biz, String service, JSONObject args, ApiCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102823")) {
            change.ipc$dispatch("102823", new Object[]{this, biz, service, args, callback});
            return;
        }
        XaasBiz xaasBiz = getBiz(biz);
        if (xaasBiz != null) {
            xaasBiz.runService(service, args, callback);
        } else {
            Logger2.logInfo(TAG, "null biz instance for biz: " + biz + " service: " + service);
            // The callback is not invoked on this path; the failed lookup is only logged and
            // reported with the service name.
            Logger2.reportServiceRun(0, "", service);
        }
    }

    public void runService(String biz, String service, JSONObject args) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102828")) {
            change.ipc$dispatch("102828", new Object[]{this, biz, service, args});
            return;
        }
        // This passes null as the callback, so this overload hands nothing back to its caller.
        runService(biz, service, args, null);
    }

    private XaasBiz getBiz(String action) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102773")) {
            return (XaasBiz) change.ipc$dispatch("102773", new Object[]{this, action});
        }
        // A name enters bizInstances only after creation succeeds, so a name whose creation failed
        // is retried on every call.
        if (bizInstances.containsKey(action)) {
            return bizInstances.get(action);
        }
        XaasBiz xaasBiz = createBiz(findBizClass(action));
        if (xaasBiz != null) {
            // The instance is cached before init runs, so a re-entrant getBiz for the same name
            // during init receives this instance instead of creating another.
            bizInstances.put(action, xaasBiz);
            xaasBiz.init(context, pluginManager);
        }
        return xaasBiz;
    }

    private XaasBiz createBiz(Class<? extends XaasBiz> action) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102765")) {
            return (XaasBiz) change.ipc$dispatch("102765", new Object[]{this, action});
        }
        if (action == null) {
            return null;
        }

        XaasBiz biz = null;
        try {
            // This needs a public no-argument constructor. Any failure is logged with its message
            // and returns null, which runService treats like an unknown biz.
            biz = action.getConstructor().newInstance();
        } catch (Exception e) {
            Logger2.logInfo(TAG, e.getMessage());
        }
        return biz;
    }

    private Class<? extends XaasBiz> findBizClass(String action) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102781")) {
            return (Class) change.ipc$dispatch("102781", new Object[]{this, action});
        }
        return bizClasses.get(action);
    }
}
