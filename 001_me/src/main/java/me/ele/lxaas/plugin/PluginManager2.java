/*
 * Maps action names to plugin classes and runs an action by creating a new plugin instance for
 * each dispatch. A registered class is built through its public no-argument constructor, wired
 * with the emitter and context, started, and then executed with the given params. The plugin
 * itself reports its result through the emitter. Unknown names, and classes that cannot be built,
 * are only logged and tracked as failed actions.
 */
package me.ele.lxaas.plugin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.ObservableEmitter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.lxaas.engine.XaasContext;
import me.ele.lxaas.flow.FlowContext;
import me.ele.lxaas.log.XaasLogger;

/**
 * function: 插件管理者
 *
 * <p>用于插件的注册、获取、调用
 */
public class PluginManager2 {
    private static final String TAG = "PluginManager";
    /**
     * Stores classes, not instances, so no plugin state carries over between dispatches; the
     * concurrent map allows registration and lookup from different threads.
     */
    private final Map<String, Class<? extends BasePlugin>> actions = new ConcurrentHashMap<>();

    public PluginManager2() {
    }

    /**
     * 注册插件
     *
     * @param action 注册的name
     * @param plugin 动作执行器
     */
    public void register(String action, Class<? extends BasePlugin> plugin) {
        if (TextUtils.isEmpty(action) || plugin == null) {
            return;
        }

        // The first registration of a name wins; a later duplicate is logged and reported but does
        // not replace it.
        if (actions.containsKey(action)) {
            XaasLogger.logError(TAG, "duplicate action name: " + action);
            XaasLogger.reportDuplicateAction(action);
            return;
        }
        actions.put(action, plugin);
    }

    /**
     * 调度动作执行：根据action从已注册的地方找到相应的执行器执行动作
     *
     * @param action  动作名
     * @param params  参数
     * @param emitter emitter
     */
    public void dispatch(XaasContext context, String action, JSONObject params, ObservableEmitter<FlowContext> emitter) {
        // A fresh instance per call means its emitter, context and start time belong to this
        // dispatch only.
        BasePlugin executor = findPlugin(action);
        if (executor != null) {
            // Emitter and context are set before onStart and execute because the result methods
            // and logging use both.
            executor.setEmitter(emitter);
            executor.setContext(context);
            executor.onStart();
            // Adds the flow's name under "serviceName" unless the caller supplied one, changing
            // the caller's params object in place. Null params skip this and reach execute as
            // null.
            if (params != null && !params.containsKey("serviceName")) {
                params.put("serviceName", context.getName());
            }
            executor.execute(action, params);
            XaasLogger.trackAction(true, action, context.getScene());
        } else {
            XaasLogger.trackAction(false, action, context.getScene());
        }
    }

    /**
     * 获取指定动作 Plugin
     *
     * @param action 动作名
     * @return 插件执行器
     */
    private BasePlugin findPlugin(String action) {
        return instantiate(getPluginClass(action));
    }

    private BasePlugin instantiate(Class<? extends BasePlugin> plugin) {
        if (plugin == null) {
            return null;
        }
        try {
            // Needs a public no-argument constructor; any failure is logged by its message and
            // falls into the same not-found path as an unknown name.
            return plugin.getConstructor().newInstance();
        } catch (Exception e) {
            XaasLogger.logError(TAG, e.getMessage());
            return null;
        }
    }

    private Class<? extends BasePlugin> getPluginClass(String action) {
        return actions.get(action);
    }

}
