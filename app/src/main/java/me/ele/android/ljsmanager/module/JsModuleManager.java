/*
 * Keeps static registries of native modules that JavaScript can call. There is one registry for
 * every context, keyed by module name, and one per-context registry keyed by contextId and then by
 * module name, plus a cache of live module instances for each context. Modules must be registered
 * before bindContextModules runs for a context, because binding reads the registries at that
 * moment. Binding places a JS object under the global ljs for each module, and every function on
 * it routes back to callModuleMethod. That method finds the factory, creates or reuses an
 * instance, and dispatches through ModuleBridge until destroyContextModules drops the context's
 * instances.
 */
package me.ele.android.ljsmanager.module;

import com.alibaba.jsi.standard.JSContext;
import com.alibaba.jsi.standard.js.Arguments;
import com.alibaba.jsi.standard.js.JSCallback;
import com.alibaba.jsi.standard.js.JSException;
import com.alibaba.jsi.standard.js.JSObject;
import com.alibaba.jsi.standard.js.JSValue;
import com.alibaba.jsi.standard.js.Template;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import me.ele.android.ljsmanager.LJSManager;
import me.ele.android.ljsmanager.LjsContext;
import me.ele.android.ljsmanager.utils.JsLogger;

/**
 * 管理注册给 JavaScript 调用的原生模块
 */
public class JsModuleManager {
    private static final String logTag = "LJSModuleManager";

    /**
     * 保存所有注册的模块映射表， key 为逻辑模块名称
     */
    private static volatile ConcurrentMap<String, ModuleHolder> moduleHolders = new ConcurrentHashMap<String, ModuleHolder>();
    /**
     * 保存实例中注册的模块映射表， 第一个 key 为 contextId，第二个为模块名称
     */
    private static volatile ConcurrentMap<String, Map<String, ModuleHolder>> contextModules = new ConcurrentHashMap<String, Map<String, ModuleHolder>>();
    /**
     * 保存所有实例, 第一个 key 为 contextId，第二个为模块名称
     */
    private static Map<String, Map<String, JSModule>> instanceCache = new ConcurrentHashMap<String, Map<String, JSModule>>();

    /**
     * 获取或创建模块实例
     */
    private static JSModule createModuleInstance(String contextId, String moduleName, ModuleFactory factory) {
        // Creates the context's instance map on the first call for that context; it lives until
        // destroyContextModules removes the whole map.
        Map<String, JSModule> modules = instanceCache.get(contextId);
        if (modules == null) {
            modules = new ConcurrentHashMap<String, JSModule>();
            instanceCache.put(contextId, modules);
        }
        // There is one instance per context and module name, so state kept in a module survives
        // across JS calls within the same context.
        JSModule jsModule = modules.get(moduleName);
        if (jsModule == null) {
            try {
                jsModule = factory.createInstance();
            } catch (Exception e) {
                // A failed construction is logged and not cached, so the next call tries the
                // factory again; meanwhile callModuleMethod returns null to JS.
                JsLogger.error(moduleName + " module createInstance failed.", e);
                return null;
            }
            modules.put(moduleName, jsModule);
        }
        return jsModule;
    }

    /**
     * 绑定一个 LJS 实例注册的 Modules
     */
    public static void bindContextModules(String contextId) {
        // Modules registered for every context are bound first, and each one becomes an ljs
        // property in this context.
        if (moduleHolders != null && !moduleHolders.isEmpty()) {
            if (moduleHolders != null) {
                Set<String> keySet = moduleHolders.keySet();
                for (String moduleName : keySet) {
                    ModuleFactory factory = moduleHolders.get(moduleName).factory;
                    bindModuleFactory(contextId, moduleName, factory);
                }
            }
        }

        // Context modules are bound second, so if a name exists in both registries, this later set
        // on ljs replaces the object bound above.
        if (contextModules != null && !contextModules.isEmpty()) {
            // 注册 context 相关的模块方法, 一个实例下可以有不同的模块
            Map<String, ModuleHolder> modules = contextModules.get(contextId);
            if (modules != null) {
                Set<String> keySet = modules.keySet();
                for (String moduleName : keySet) {
                    ModuleFactory factory = modules.get(moduleName).factory;
                    bindModuleFactory(contextId, moduleName, factory);
                }
            }

        }
    }

    /**
     * 注册 Module class, 自动拉取 @JSMethod2 注解的方法
     * 实例化的时候使用 TypeModuleFactory
     */
    public static <T extends JSModule> boolean registerModuleClass(String moduleName, Class<? extends JSModule> moduleClass) {
        // Returns false for a null class; otherwise it returns registerModuleFactory's result,
        // which is true whenever moduleName is non-null.
        return !(moduleClass == null || !registerModuleFactory(moduleName, new TypeModuleFactory<T>((Class<T>) moduleClass)));
    }

    public static boolean registerModuleFactory(String moduleName, ModuleFactory factory) {
        if (moduleName == null || factory == null) {
            return false;
        }

        // Registering a name again is only logged; the put below replaces the earlier holder, so
        // the last factory registered wins.
        if (moduleHolders != null && moduleHolders.containsKey(moduleName)) {
            JsLogger.info("该模块已注册过: " + moduleName);
        }

        try {
            moduleHolders.put(moduleName, new ModuleHolder(factory));
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * 注册某个 Context 下的模块
     */
    public static <T extends JSModule> boolean registerContextModule(String contextId, String moduleName, Class<T> moduleClass) {
        if (moduleClass == null) {
            return false;
        }

        // The holder goes under contextId and then moduleName, and it becomes visible to JS only
        // when bindContextModules runs for that contextId.
        TypeModuleFactory factory = new TypeModuleFactory<T>(moduleClass);
        try {
            Map<String, ModuleHolder> modules = contextModules.get(contextId);
            if (modules == null) {
                modules = new ConcurrentHashMap<String, ModuleHolder>();
                contextModules.put(contextId, modules);
            }

            modules.put(moduleName, new ModuleHolder(factory));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 绑定模块工厂, 反射得到方法名并绑定 js 方法
     */
    static boolean bindModuleFactory(String contextId, String moduleName, ModuleFactory factory) {
        // For a TypeModuleFactory, this call triggers the lazy annotation scan, so the names bound
        // are the @JSMethod2 methods.
        String[] methods = factory.getMethodNames();
        bindModuleMethods(contextId, moduleName, methods);
        return true;
    }

    /**
     * 绑定模块工厂
     *
     * @param contextId  LjsContext id
     * @param moduleName 反射的模块
     * @param methods    模块方法列表
     */
    private static void bindModuleMethods(String contextId, String moduleName, String[] methods) {
        // Binding needs the context to be known to LJSManager and to hold a JSContext; otherwise
        // it only logs, and the module stays unreachable from JS.
        LjsContext ljsContext = LJSManager.getInstance().findBundle(contextId);
        if (ljsContext == null || ljsContext.getJSContext() == null) {
            JsLogger.warn("模块注册失败, ljsContext 或者 jsContext 等于 null, contextId = " + contextId + ", moduleName = " + moduleName + ", methods = " + methods);
            return;
        }

        JSContext jsContext = ljsContext.getJSContext();
        com.alibaba.jsi.standard.js.JSObject global = jsContext.globalObject();
        // Modules hang off the global ljs object, so JS calls them as ljs.moduleName.method, and
        // the cast requires ljs to already be an object.
        JSValue ljsValue = global.get(jsContext, "ljs");
        JSObject ljsObject = (JSObject) ljsValue;
        bindJsFunctions(contextId, moduleName, jsContext, ljsObject, methods);
    }

    /**
     * Bind methods to a JSObject and set it on the parent object under the module name
     *
     * @param moduleName module name
     * @param jsContext  jsContext
     */
    private static void bindJsFunctions(final String contextId, final String moduleName, JSContext jsContext, JSObject jsGlobalObjectParent, String[] methods) {
        Template template = Template.create();
        // Every method name becomes a function on one template, and all of them share the single
        // callback below, which tells them apart by args.getFunctionName().
        for (String method : methods) {
            template.addFunction(method, 4);
        }

        JSObject jsObject = template.newJSObject(jsContext, new JSCallback() {
            @Override
            public JSValue onCallFunction(Arguments args) {
                JsLogger.debug(logTag, "onCallFunction " + args.getFunctionName());
                // contextId and moduleName are captured when binding, so each call is routed to
                // the registries and instance cache of the context it was bound in.
                return callModuleMethod(contextId, moduleName, args.getFunctionName(), args);
            }
        });
        jsGlobalObjectParent.set(jsContext, moduleName, jsObject);
        // Delete the temporary value references
        template.delete();
        jsObject.delete();
    }

    /**
     * 调用模块方法，会通过反射和注解扫描到的信息建立这个方法的元信息
     */
    static JSValue callModuleMethod(String contextId, String moduleName, String methodName, Arguments args) {
        ModuleFactory factory = null;
        // The context-specific factory is looked up first and the one for every context second.
        // For example, if "storage" is registered both ways and for context c1, calls from c1 use
        // the c1 factory and other contexts use the shared one.
        Map<String, ModuleHolder> modules = contextModules.get(contextId);
        ModuleHolder moduleHolder = null;
        if (modules != null && (moduleHolder = modules.get(moduleName)) != null) {
            factory = moduleHolder.factory;
        }
        if (factory == null) {
            // factory=null ? then get module factory by module name
            moduleHolder = moduleHolders.get(moduleName);
            factory = moduleHolder.factory;
            if (factory == null) {
                JsLogger.warn(logTag, "没有找到模块工厂");
            }
        }

        JSModule instance = createModuleInstance(contextId, moduleName, factory);

        if (instance == null) {
            return null;
        }

        // Without a bundle, the instance gets the defaults "LJS", "LJS" and an empty version;
        // jsContext stays null, so an annotated method returns null without being invoked.
        LjsContext bundle = LJSManager.getInstance().findBundle(contextId);

        // These fields are set on every call, not only at creation, so the cached instance always
        // carries the latest bundle lookup.
        instance.setBizType(bundle == null ? "LJS" : bundle.getFactory().getBizType());
        instance.setBundleName(bundle == null ? "LJS" : bundle.getBundleName());
        instance.setBundleVersion(bundle == null ? "" : bundle.getBundleVersion());
        instance.setContextId(contextId);
        // With a registered invoker, the call goes through invokeMethod; with none,
        // ModuleBridge.invokeModule is tried with just the method name.
        MethodInvoker methodWrapper = factory.getInvoker(methodName);
        JSContext jsContext = bundle == null ? null : bundle.getJSContext();
        if (null != methodWrapper) {
            try {
                if (jsContext != null) {
                    JSValue ret = invokeModuleMethod(bundle, instance, args, methodWrapper);
                    return ret;
                } else {
                    JsLogger.warn("callModuleMethod >>> instance is null");
                    return null;
                }
            } catch (Exception e) {
                // The failure is rethrown into JS as a JSException carrying the Java message, then
                // logged, and the method falls through to return null.
                if (jsContext != null) {
                    jsContext.throwException(new JSException(jsContext, e.getMessage()));
                }
                JsLogger.error(logTag, "callModuleMethod >>> invoke module:" + moduleName + ", method:" + methodName + " failed. ", e);
            }
        } else {
            try {
                JSValue ret = ModuleBridge.invokeModule(contextId, instance, methodName, args, bundle);
                return ret;
            } catch (Exception e) {
                if (jsContext != null) {
                    jsContext.throwException(new JSException(jsContext, e.getMessage()));
                }
                JsLogger.report(logTag, "callModuleMethod >>> dispatchMethod module:" + moduleName + ", method:" + methodName + " failed. " + e.toString());
            }
        }
        return null;
    }

    /**
     * 通过 ModuleBridge 分发方法调用
     */
    private static JSValue invokeModuleMethod(LjsContext bundle, JSModule instance, Arguments args, MethodInvoker methodInfo) throws Exception {
        // The bundle is non-null here because the caller only reaches this after finding a
        // JSContext on it.
        return ModuleBridge.invokeMethod(bundle.getContextId(), instance, methodInfo, args, bundle.getJSContext());
    }

    /**
     * 销毁某个 context 下的所有模块实例
     */
    public static void destroyContextModules(String contextId) {
        // The map is removed before destroying, so a later call for this context builds a new
        // instance instead of reusing a destroyed one; the registries themselves stay untouched.
        Map<String, JSModule> modules = instanceCache.remove(contextId);
        if (modules != null && modules.size() >= 1) {
            Set<Map.Entry<String, JSModule>> entries = modules.entrySet();
            for (Map.Entry<String, JSModule> entry : entries) {
                JSModule module = entry.getValue();
                module.destroy();
            }
        }
    }

}
