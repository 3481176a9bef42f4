/*
 * Process-wide singleton that loads a native JS engine library, then keeps one LJSEngineHost per
 * biz type and routes bundle loading, lookup and teardown to them. setConfig must come first,
 * since library loading, getContext and isDebug all read the config. loadBundle calls initialize,
 * which loads the library and registers default modules. It then finds or creates the host named
 * "LJS-" plus the biz type under a lock and asks that host to create a context. One lock guards
 * host creation and tag lookups, while lifecycle events go to a static, replaceable listener.
 */
package me.ele.android.ljsmanager;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.jsi.standard.JSEngine;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.ljsmanager.exception.LJSException;
import me.ele.android.ljsmanager.lifecycle.LifecycleListener;
import me.ele.android.ljsmanager.lifecycle.LifecycleLogger;
import me.ele.android.ljsmanager.module.JSModule;
import me.ele.android.ljsmanager.module.JsModuleManager;
import me.ele.android.ljsmanager.module.impl.ETWebViewProvider;
import me.ele.jsi.JsEngineInfo;
import me.ele.jsi.JsiEngineLoader;

public class LJSManager {

    /**
     * Public and static so another LifecycleListener can be swapped in; every lifecycle report
     * here goes through getLogger.
     */
    public static LifecycleListener logger = new LifecycleLogger();

    private final Map<String, LJSEngineHost> engineHosts = new ConcurrentHashMap<String, LJSEngineHost>();
    private final Object lock = new Object();

    private InitConfig config;

    private final AtomicBoolean initialized = new AtomicBoolean(false);
    private JsEngineInfo jsiEngine;

    public static LJSManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The first config wins; later calls are ignored.
     */
    public void setConfig(InitConfig config) {
        if (this.config == null) {
            this.config = config;
        }
    }

    /**
     * When config.isEnabled() is false, a usable V8 engine is tried first, and QJS is the fallback
     * in either case. On success the chosen engine is stored in jsiEngine, which LJSEngineHost
     * reads for the engine version. Failures are reported with elapsed time, and thrown errors are
     * reported and then rethrown.
     */
    private boolean loadSo() {
        long start = SystemClock.uptimeMillis();
        JsEngineInfo usableEngine = null;
        try {

            if (!config.isEnabled()) {
                usableEngine = JsiEngineLoader.getUsableV8Engine(getConfig().getApplicationContext());
            }
            if (usableEngine == null) {
                usableEngine = JsiEngineLoader.getUsableQjsEngine(getConfig().getApplicationContext());
            }
            if (usableEngine == null) {
                getLogger().onLJSLoadSoFail(
                        null,
                        SystemClock.uptimeMillis() - start,
                        new LJSException("ALSC_JSI_GET_ENGINE_TYPE", "AlscJSI 没有返回可用的 engineType , 请查看 ALSC-JSI 日志")
                );
                return false;
            }

            boolean res = JsiEngineLoader.loadJSEngine(usableEngine, getConfig().getApplicationContext());

            if (res) {
                this.jsiEngine = usableEngine;
                getLogger().onLJSLoadSoSuccess(
                        usableEngine,
                        SystemClock.uptimeMillis() - start
                );
            } else {
                getLogger().onLJSLoadSoFail(
                        usableEngine,
                        SystemClock.uptimeMillis() - start,
                        new LJSException("ALSC_JSI_LOAD_FAIL", "AlscJSI.loadJSEngine 返回 success 为 false , 请查看 ALSC-JSI 日志")
                );
            }
            return res;
        } catch (Throwable e) {
            getLogger().onLJSLoadSoFail(
                    usableEngine,
                    SystemClock.uptimeMillis() - start,
                    new LJSException(e)
            );
            throw e;
        }
    }

    /**
     * Once initialized, later calls still run loadSo but ignore its result and return true. The
     * first successful run registers the default "logger" module and sets the flag. Any failure is
     * logged and returns false, so the next call starts over.
     */
    private boolean initialize() {
        if (this.initialized.get()) {
            loadSo();
            return true;
        }

        try {
            if (!loadSo()) {
                getLogger().onLJSInitError(this.config, new Throwable("loadSo not success"));
                return false;
            }

            // 注册默认模块
            JsModuleManager.registerModuleClass("logger", ETWebViewProvider.class);

            this.initialized.set(true);
            getLogger().onLJSInitSuccess(this.config);
            return true;
        } catch (Throwable e) {
            getLogger().onLJSInitError(this.config, e);
            return false;
        }
    }

    /**
     * Load bundle , 会首先创建LJSEngine, 然后加载bundle内容
     * bizType & bundleName 会作为各类信息上报
     */
    public LjsContext loadBundle(String bizType, String bundleName, String bundleText, LJSEnvironment env) {
        return loadBundle(bizType, bundleName, bundleText, env, null);
    }

    /**
     * The optional handler takes effect only when this call creates the host for the biz type; the
     * host then runs on that handler's thread instead of its own. Returns null after logging on
     * any failure.
     */
    public LjsContext loadBundle(String bizType, String bundleName, String bundleText, LJSEnvironment env, Handler handler) {
        long time = SystemClock.uptimeMillis();
        LJSEngineHost host = getOrCreateHost(bizType, handler);
        if (host == null) {
            // Built without init, only so the error report has a host to name.
            LJSEngineHost tmpHost = new LJSEngineHost(
                    getContext(),
                    "LJS-" + bizType,
                    null,
                    false
            );

            getLogger().onCreateLJSContextError(
                    tmpHost,
                    env,
                    SystemClock.uptimeMillis() - time,
                    new LJSException("LJSENGINE_CREATE_ERROR", "Init LJSEngine 失败, 请查看 onCreateLJSEngineError 日志")
            );
            return null;
        }

        try {
            // bundleName is passed as the bundle path and bundleText as the bundle content.
            LjsContext ctx = host.createBundle(bundleName, bundleText, env);
            getLogger().onCreateLJSContext(ctx, SystemClock.uptimeMillis() - time);
            return ctx;
        } catch (Throwable t) {
            getLogger().onCreateLJSContextError(
                    host,
                    env,
                    SystemClock.uptimeMillis() - time,
                    new LJSException(t)
            );
            return null;
        }
    }

    /**
     * Tags are unique across hosts, so the search stops at the first host that held the tag.
     * Removal only drops the context from that host's map.
     */
    public void destroyBundles(String tag) {
        synchronized (lock) {
            for (Map.Entry<String, LJSEngineHost> entry : engineHosts.entrySet()) {
                if (entry == null || entry.getValue() == null) {
                    continue;
                }
                boolean succ = entry.getValue().removeBundle(tag);
                if (succ) {
                    return;
                }
            }
        }
    }

    /**
     * 销毁指定 bizType 引擎
     */
    public void destroyEngine(String bizType) {
        synchronized (lock) {
            // Hosts are kept under the same "LJS-" name that getOrCreateHost gives them.
            String name = "LJS-" + bizType;
            LJSEngineHost host = engineHosts.get(name);
            if (host != null) {
                // dispose tears down the host's contexts and queues engine disposal. The map entry
                // is removed whether or not a host existed.
                host.dispose();
            }
            engineHosts.remove(name);
        }
    }

    private LJSEngineHost getOrCreateHost(String bizType, Handler handler) {
        // initialize runs on every call, so a failed library load is tried again for each new
        // bundle.
        boolean inited = initialize();
        if (!inited) {
            getLogger().onCreateLJSEngineError(bizType, new Throwable("check init error"));
            return null;
        }
        String name = "LJS-" + bizType;
        // Checking and inserting under the lock keeps two concurrent callers from building two
        // hosts for one biz type.
        synchronized (lock) {
            LJSEngineHost host = engineHosts.get(name);
            if (host == null) {
                host = new LJSEngineHost(getContext(), name, handler);
                engineHosts.put(name, host);
            }
            return host;
        }
    }

    /**
     * 注册模块, 可以在ljs中直接使用
     */
    public void registerModule(String name, Class<? extends JSModule> moduleClass) {
        JsModuleManager.registerModuleClass(name, moduleClass);
    }

    /**
     * 查找以 tag 为标记的bundle
     */
    public LjsContext findBundle(String tag) {
        // A null or empty tag returns null without scanning the hosts.
        if (TextUtils.isEmpty(tag)) {
            return null;
        }

        synchronized (lock) {
            for (Map.Entry<String, LJSEngineHost> entry : engineHosts.entrySet()) {
                if (entry == null || entry.getValue() == null) {
                    continue;
                }
                LjsContext bundle = entry.getValue().getBundle(tag);
                if (bundle != null) {
                    return bundle;
                }
            }
            return null;
        }
    }

    public Context getContext() {
        return this.config.getApplicationContext();
    }

    public InitConfig getConfig() {
        return this.config;
    }

    public boolean isDebug() {
        return this.config.isDebug();
    }

    public static LifecycleListener getLogger() {
        return logger;
    }

    public JsEngineInfo getJsiEngine() {
        return jsiEngine;
    }

    /**
     * 开启RemoteInspect
     */
    public boolean startInspect(String balancerUrl) {
        if (!isDebug()) {
            return false;
        }

        if (!(balancerUrl != null && balancerUrl.startsWith("jsi://"))) {
            return false;
        }

        this.initialize();
        boolean res = JSEngine.startRemoteInspect(balancerUrl);

        if (res) {
            Toast.makeText(getContext(), "开启 LJS 调试成功", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getContext(), "开启 LJS 调试失败", Toast.LENGTH_LONG).show();
        }
        return true;
    }

    /**
     * The holder class creates the single instance lazily and thread-safely on the first
     * getInstance call.
     */
    private static class SingletonHolder {
        static LJSManager instance = new LJSManager();
    }

}
