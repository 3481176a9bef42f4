/*
 * Keeps a process-wide registry of JS module factories, either global or bound to one context id,
 * and exposes them to scripts as objects under the global ljs object. registerContextModules must
 * run after the engine session for a context exists; it defines one JS object per module, and
 * every function on it routes to callModuleMethod. That method picks the factory (context-specific
 * first), lazily creates and caches a module instance per context and module name, then invokes
 * the method or falls back to a dynamic dispatch. destroyInstances drops and destroys the cached
 * instances of a context.
 */
package me.ele.android.ljsmanager.jsbridge;

import com.alibaba.jsi.standard.JSContext;
import com.alibaba.jsi.standard.js.Arguments;
import com.alibaba.jsi.standard.js.JSCallback;
import com.alibaba.jsi.standard.js.JSException;
import com.alibaba.jsi.standard.js.JSObject;
import com.alibaba.jsi.standard.js.JSValue;
import com.alibaba.jsi.standard.js.Template;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import me.ele.android.ljsmanager.LjsContext;
import me.ele.android.ljsmanager.LJSManager;
import me.ele.android.ljsmanager.bridge.LJSLog;

public class ModuleManager {

    private static final String TAG = "LJSModuleManager";
    /**
     * Global factories by module name; each is defined in every context passed to
     * registerContextModules.
     */
    private static volatile ConcurrentMap<String, FactoryHolder> factories = new ConcurrentHashMap<>();
    /**
     * Context id to module name to factory; these appear only in the matching context and win over
     * a global factory of the same name in callModuleMethod.
     */
    private static volatile ConcurrentMap<String, Map<String, FactoryHolder>> contextFactories =
            new ConcurrentHashMap<>();

    /**
     * 用 TypeModuleFactory 包装模块类并注册
     */
    public static <T extends JsModule> boolean registerModuleClass(String moduleName, Class<? extends JsModule> klass) {
        if (null != klass) {
            TypeModuleFactory<? extends JsModule> factory = new TypeModuleFactory<>(klass);
            return registerModuleFactory(moduleName, factory);
        }

        return false;
    }

    public static boolean registerModuleFactory(String moduleName, ModuleFactory2 factory) {
        if (null != moduleName && null != factory) {
            // A duplicate name is only logged; the put below replaces the earlier holder, and true
            // is returned for any non-null name and factory.
            if (null != factories && factories.containsKey(moduleName)) {
                LJSLog.warn("该模块已注册过: " + moduleName);
            }

            try {
                factories.put(moduleName, new FactoryHolder(factory));
            } catch (Throwable e) {
                e.printStackTrace();
            }

            return true;
        }

        return false;
    }

    // 针对 context 注册模块（一个 context 可有多个模块）
    public static <T extends JsModule> boolean registerContextModuleClass(String contextId, String moduleName,
                                                                          Class<T> klass) {
        if (null != klass) {
            TypeModuleFactory<T> factory = new TypeModuleFactory<>(klass);

            try {
                // The inner map is created on the first module registered for this contextId and
                // reused for later ones.
                Map<String, FactoryHolder> holderMap = contextFactories.get(contextId);
                if (holderMap == null) {
                    holderMap = new ConcurrentHashMap<>();
                    contextFactories.put(contextId, holderMap);
                }
                holderMap.put(moduleName, new FactoryHolder(factory));
            } catch (Throwable e) {
                e.printStackTrace();
            }

            return true;
        }

        return false;
    }

    /**
     * Only defines the JS side from the factory's method names; no instance is created until a
     * script calls one of them.
     */
    static boolean registerModule(String contextId, String moduleName, ModuleFactory2 factory) {
        defineModule(contextId, moduleName, factory.getMethodNames());
        return true;
    }

    private static JsModule createInstance(String contextId, String moduleName, ModuleFactory2 factory) {
        // Instances are cached per context and module name, so every call from one context to the
        // same module reaches the same object. If the factory throws, null is returned and nothing
        // is cached, so the next call tries again.
        Map<String, JsModule> moduleMap = instances.get(contextId);
        if (moduleMap == null) {
            moduleMap = new ConcurrentHashMap<>();
            instances.put(contextId, moduleMap);
        }
        JsModule module = moduleMap.get(moduleName);
        if (module == null) {
            try {
                module = factory.createInstance();
            } catch (Exception e) {
                LJSLog.exception(moduleName + " module createInstance failed.", e);
                return null;
            }

            moduleMap.put(moduleName, module);
        }
        return module;
    }

    public static void registerContextModules(String contextId) {
        if (factories != null && !factories.isEmpty()) {
            if (null != factories) {
                // Global modules are defined first and context-specific ones second, so when both
                // use a name the context-specific object is the one left on ljs.
                for (String key : factories.keySet()) {
                    registerModule(contextId, key, factories.get(key).factory);
                }
            }
        }

        if (contextFactories != null && !contextFactories.isEmpty()) {
            Map<String, FactoryHolder> map = contextFactories.get(contextId);
            if (map != null) {
                for (String key : map.keySet()) {
                    registerModule(contextId, key, map.get(key).factory);
                }
            }
        }
    }

    private static void defineModule(String contextId, String moduleName, String[] methods) {
        LjsContext ljsContext = LJSManager.getInstance().getEngineSession(contextId);
        // Without a live session and JSContext the module is skipped with only a log, and the
        // script gets no object for it.
        if (ljsContext == null || ljsContext.getJSContext() == null) {
            LJSLog.error("模块注册失败, ljsContext 或者 jsContext 等于 null, contextId = " + contextId
                    + ", moduleName = " + moduleName + ", methods = " + methods);
            return;
        }
        JSContext ctx = ljsContext.getJSContext();
        JSObject global = ctx.globalObject();
        // The global ljs object must already exist in the context; module objects are attached to
        // it as properties named after the module.
        JSObject ljs = (JSObject) global.get(ctx, "ljs");
        bindFunctions(contextId, moduleName, ctx, ljs, methods);
    }

    private static void bindFunctions(final String contextId, final String moduleName,
                                      final JSContext ctx, JSObject ljs, String[] methods) {
        final Template ljsTemplate = Template.create();
        // The function list is fixed here from the names the factory reports at definition time.
        for (String name : methods) {
            ljsTemplate.addFunction(name, 4);
        }

        // One callback serves every function of the module; the called name from Arguments selects
        // the Java method, so ljs.foo.bar(...) reaches callModuleMethod(contextId, "foo", "bar",
        // args).
        final JSObject moduleObject = ljsTemplate.newJSObject(ctx, new JSCallback() {
            @Override
            public JSValue onCallFunction(Arguments arguments) {
                LJSLog.debug(TAG, "onCallFunction " + arguments.getFunctionName());
                return callModuleMethod(contextId, moduleName, arguments.getFunctionName(), arguments);
            }
        });

        ljs.set(ctx, moduleName, moduleObject);
        // Both handles are deleted after ljs.set has attached the object and are not used again
        // here.
        ljsTemplate.delete();
        moduleObject.delete();
    }

    static JSValue callModuleMethod(String contextId, String moduleName, String methodName, Arguments values) {
        ModuleFactory2 moduleFactory = null;
        // A context-specific factory takes precedence; the global map is consulted only when this
        // context has none for moduleName.
        Map<String, FactoryHolder> moduleMap = contextFactories.get(contextId);
        FactoryHolder factoryHolder;
        if (moduleMap != null && (factoryHolder = moduleMap.get(moduleName)) != null) {
            moduleFactory = factoryHolder.factory;
        }
        if (moduleFactory == null) {
            moduleFactory = factories.get(moduleName).factory;
            if (moduleFactory == null) {
                LJSLog.error(TAG, "没有找到模块工厂");
            }
        }
        JsModule instance = createInstance(contextId, moduleName, moduleFactory);
        if (instance == null) {
            return null;
        }
        LjsContext ljsContext = LJSManager.getInstance().getEngineSession(contextId);
        // Bundle metadata and the context id are set on every call because the cached instance
        // serves all calls; with no session, bizType and bundleName default to "LJS" and
        // bundleVersion to an empty string.
        instance.setBizType(ljsContext != null ? ljsContext.getRuntimeConfig().getBizType() : "LJS");
        instance.setBundleName(ljsContext != null ? ljsContext.getBundleName() : "LJS");
        instance.setBundleVersion(ljsContext != null ? ljsContext.getBundleVersion() : "");
        instance.setContextId(contextId);
        MethodHandler method = moduleFactory.getMethod(methodName);
        JSContext jsContext = ljsContext == null ? null : ljsContext.getJSContext();
        // A handler from getMethod, such as an ExportMethod found by TypeModuleFactory, is invoked
        // through ModuleInvokeHelper; a name the factory doesn't know goes to dispatchModuleCall
        // with the instance and raw Arguments.
        if (method != null) {
            try {
                if (jsContext != null) {
                    return invokeMethod(ljsContext, instance, values, method);
                } else {
                    LJSLog.error("callModuleMethod >>> instance is null");
                }
            } catch (Exception e) {
                // A failure is rethrown into the script as a JSException carrying the Java
                // message, logged, and the call returns null.
                if (jsContext != null) {
                    jsContext.throwException(new JSException(jsContext, e.getMessage()));
                }
                LJSLog.exception(TAG, "callModuleMethod >>> invoke module:" + moduleName
                        + ", method:" + methodName + " failed. ", e);
            }
        } else {
            try {
                return ModuleInvokeHelper.dispatchModuleCall(contextId, instance, methodName, values, ljsContext);
            } catch (Exception e) {
                if (jsContext != null) {
                    jsContext.throwException(new JSException(jsContext, e.getMessage()));
                }
                LJSLog.fail(TAG, "callModuleMethod >>> dispatchMethod module:" + moduleName
                        + ", method:" + methodName + " failed. " + e.toString());
            }
        }
        return null;
    }

    private static JSValue invokeMethod(LjsContext ljsContext, JsModule instance, Arguments values, MethodHandler method) throws Exception {
        return ModuleInvokeHelper.invokeMethod(ljsContext.getContextId(), instance, method, values, ljsContext.getJSContext());
    }

    /**
     * Module instances, keyed by context id and then by module name.
     */
    private static Map<String, Map<String, JsModule>> instances = new ConcurrentHashMap<>();

    public static void destroyInstances(String contextId) {
        // The context's map is removed before destroy runs, so a later call from the same
        // contextId builds fresh instances.
        Map<String, JsModule> moduleMap = instances.remove(contextId);
        if (moduleMap == null || moduleMap.size() < 1) {
            return;
        }
        for (Map.Entry<String, JsModule> jsModuleEntry : moduleMap.entrySet()) {
            jsModuleEntry.getValue().destroy();
        }
    }
}
