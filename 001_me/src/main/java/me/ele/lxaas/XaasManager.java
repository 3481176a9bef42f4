/*
 * Process-wide registry that maps business names to XaasBiz instances and dispatches service calls
 * to them. The singleton is built on first getInstance and sets itself up with the application
 * context. Setup creates one shared PluginManager2, loads the known business classes by
 * reflection, registers an LMagex action and registers the named action plugins. getBiz creates
 * and caches one instance per name, falling back to a BizPlugin built from configured service
 * flows. runService forwards to that instance or reports the miss.
 */
package me.ele.lxaas;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.base.BaseApplication;
import me.ele.lxaas.action.ErrorAction;
import me.ele.lxaas.action.LoadingAction;
import me.ele.lxaas.action.LoginAction2;
import me.ele.lxaas.action.NotifyAction;
import me.ele.lxaas.action.SuccessAction;
import me.ele.lxaas.action.ToastAction;
import me.ele.lxaas.lmagex.FinishAction;
import me.ele.lxaas.lmagex.LmagexPopupAction;
import me.ele.lxaas.logic.LogicAction;
import me.ele.lxaas.action.weex.WeexPageAction;
import me.ele.lxaas.biz.BizPlugin;
import me.ele.lxaas.parser.ConfigCenter;
import me.ele.lxaas.plugin.PluginManager2;
import me.ele.lxaas.service.ServiceCallback;
import me.ele.lxaas.service.ServiceManager2;
import me.ele.lxaas.util.XaasLogger;

public class XaasManager {
    private static final String TAG = "XaasManager";

    /**
     * Guards the one-time setup; the static volatile flag lets the double-checked test see a
     * completed setup.
     */
    private static final Object LOCK = new Object();
    private volatile static boolean initialized;
    private Context mContext;
    private final Map<String, Class<? extends XaasBiz>> mBizClasses = new ConcurrentHashMap<>();
    /**
     * Cache of created instances; a name that yields no instance is not stored, so it is retried
     * on every lookup.
     */
    private final Map<String, XaasBiz> mBizInstances = new HashMap<>();
    private PluginManager2 mPluginManager;

    private XaasManager() {
        init(BaseApplication.get());
    }

    public void runService(Context context, String bizName, String serviceName, JSONObject params,
                           ServiceCallback successCallback) {
        XaasBiz biz = getBiz(bizName);
        // The parameter description is taken up front so the report for a missing biz can include
        // it.
        String paramString = ServiceManager2.describe(params);
        if (biz != null) {
            biz.runService(context, serviceName, params, successCallback);
        } else {
            XaasLogger.warn(TAG, "null biz instance for biz: " + bizName + " service: " + serviceName);
            XaasLogger.report(false, serviceName, paramString);
        }
    }

    private static class SingletonHolder {
        @SuppressLint("StaticFieldLeak")
        public static XaasManager INSTANCE = new XaasManager();
    }

    public static XaasManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void init(Context application) {
        // Fails fast when there is no application context, since every biz and plugin is
        // initialized with it.
        if (application == null) {
            throw new IllegalArgumentException("application mustn't be null");
        }
        if (!initialized) {
            synchronized (LOCK) {
                if (initialized) {
                    return;
                }
                mContext = application;
                mPluginManager = new PluginManager2();
                // Bizs are registered after the plugin manager exists because registerBiz eagerly
                // creates and initializes each instance with it.
                registerBizs();
                registerAdapters();
                registerComponents();
                initialized = true;
            }
        }
    }

    private void registerBizs() {

        // Class names are resolved at runtime; when a class cannot be loaded the failure is only
        // logged, and the name can still resolve through configured flows.
        registerBiz("cart", "me.ele.android.wmxcart.XBizCart");
        registerBiz("wm_cart", "me.ele.android.wmxcart.XBizWMCart");
    }

    private void registerAdapters() {
        LMagexInitializer.getInstance().registerAction(new FinishAction());
    }

    private void registerComponents() {
        mPluginManager.register("lmagexpage", LmagexPopupAction.class);
        mPluginManager.register("logic", LogicAction.class);
        mPluginManager.register("weexpage", WeexPageAction.class);
        mPluginManager.register("success", SuccessAction.class);
        mPluginManager.register("error", ErrorAction.class);
        mPluginManager.register("notify", NotifyAction.class);
        mPluginManager.register("loading", LoadingAction.class);
        mPluginManager.register("toast", ToastAction.class);
        mPluginManager.register("login", LoginAction2.class);
    }

    private void registerBiz(String name, String bizClassName) {
        try {
            Class<?> bizClass = Class.forName(bizClassName);
            registerBizClass(name, (Class<? extends XaasBiz>) bizClass);
            // Creating the instance here means each biz's init and registration hooks run during
            // manager setup, not on the first request.
            getBiz(name);
        } catch (Exception e) {
            XaasLogger.error(TAG, "registerBiz ", e);
        }
    }

    private void registerBizClass(String bizName, Class<? extends XaasBiz> cls) {
        if (TextUtils.isEmpty(bizName) || cls == null) {
            return;
        }

        // The first class registered under a name wins; later ones are only logged.
        if (mBizClasses.containsKey(bizName)) {
            XaasLogger.info(TAG, "duplicate biz name: " + bizName);
        } else {
            mBizClasses.put(bizName, cls);
        }
    }

    private XaasBiz getBiz(String biz) {
        if (mBizInstances.containsKey(biz)) {
            return mBizInstances.get(biz);
        }

        XaasBiz bizInstance = createBiz(getBizClass(biz));
        if (bizInstance == null) {
            // With no usable class, for example when "cart" failed to load, configured flows for
            // the name, if any, back a generic BizPlugin instead.
            Map<String, String> bizFlows = ConfigCenter.getServiceFlows(biz);
            if (bizFlows != null && !bizFlows.isEmpty()) {
                bizInstance = new BizPlugin(biz, bizFlows);
            }
        }
        if (bizInstance != null) {
            // The instance is cached before init runs, so it stays cached even if init throws.
            mBizInstances.put(biz, bizInstance);
            bizInstance.init(mContext, mPluginManager);
        }
        return bizInstance;
    }

    private XaasBiz createBiz(Class<? extends XaasBiz> cls) {
        if (cls == null) {
            return null;
        }
        try {
            // Requires a public no-argument constructor; any reflection failure is logged and
            // yields null.
            Constructor<? extends XaasBiz> constructor = cls.getConstructor();
            return constructor.newInstance();
        } catch (Exception e) {
            XaasLogger.warn(TAG, e.getMessage());
            return null;
        }
    }

    private Class<? extends XaasBiz> getBizClass(String biz) {
        return mBizClasses.get(biz);
    }
}
