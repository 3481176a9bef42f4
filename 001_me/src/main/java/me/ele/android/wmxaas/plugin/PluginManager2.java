/*
 * Registry of plugin classes by name that builds a fresh plugin instance for every executePlugin
 * call. Registration keeps the first class per name. Execution looks up the class, instantiates it
 * through its no-argument constructor, sets the emitter and XaasContext, runs onCreate and then
 * execute, and reports the run through Logger2. XaasManager hands one instance to every XaasBiz it
 * creates.
 */
package me.ele.android.wmxaas.plugin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import io.reactivex.ObservableEmitter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.wmxaas.log.Logger2;
import me.ele.android.wmxaas.model.Result2;
import me.ele.android.wmxaas.engine.XaasContext;

public class PluginManager2 {
    private static transient IpChange $ipChange;
    private static final String TAG = "PluginManager";

    /**
     * A ConcurrentHashMap, so registrations and lookups from different threads do not corrupt the
     * map.
     */
    private Map<String, Class<? extends BasePlugin>> plugins = new ConcurrentHashMap<>();

    static {
        ReportUtil.addClassCallTime(53123442);
    }

    public void registerPlugin(String name, Class<? extends BasePlugin> plugin) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102772")) {
            change.ipc$dispatch("102772", new Object[]{this, name, plugin});
            return;
        }
        if (!TextUtils.isEmpty(name) && plugin != null) {
            // A duplicate is logged and reported, and the earlier class stays: a second
            // registration under "scan" would be dropped.
            if (plugins.containsKey(name)) {
                Logger2.logInfo(TAG, "duplicate action name");
                Logger2.reportDuplicatePlugin("1", name);
            } else {
                plugins.put(name, plugin);
            }
        }
    }

    public void executePlugin(XaasContext context, String pluginName, JSONObject args, ObservableEmitter<Result2> emitter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102749")) {
            change.ipc$dispatch("102749", new Object[]{this, context, pluginName, args, emitter});
            return;
        }
        BasePlugin plugin = getPlugin(pluginName);
        if (plugin != null) {
            // Emitter and context are set before onCreate and execute because BasePlugin's result
            // methods and getContext read them.
            plugin.setEmitter(emitter);
            plugin.setContext(context);
            plugin.onCreate();
            plugin.execute(pluginName, args);
            // execute may return before the plugin calls onSuccess or onError, so this report
            // marks that the plugin was started, not its outcome.
            Logger2.reportPluginRun(1, "", pluginName);
        } else {
            // The emitter receives nothing on this path, so its subscriber gets neither an item
            // nor completion.
            Logger2.reportPluginRun(0, "插件不存在", pluginName);
        }
    }

    public void clear() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102737")) {
            change.ipc$dispatch("102737", new Object[]{this});
            return;
        }
        // Only class registrations are removed here; plugin instances are never kept by this
        // class.
        plugins.clear();
    }

    private BasePlugin getPlugin(String action) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102741")) {
            return (BasePlugin) change.ipc$dispatch("102741", new Object[]{this, action});
        }
        return createPlugin(findPluginClass(action));
    }

    private BasePlugin createPlugin(Class<? extends BasePlugin> action) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102732")) {
            return (BasePlugin) change.ipc$dispatch("102732", new Object[]{this, action});
        }
        if (action == null) {
            return null;
        }

        BasePlugin bizPlugin = null;
        try {
            // Failures such as a missing public no-argument constructor are logged and yield null,
            // which executePlugin handles like an unknown name.
            bizPlugin = action.getConstructor().newInstance();
        } catch (Exception e) {
            Logger2.logInfo(TAG, e.getMessage());
        }
        return bizPlugin;
    }

    private Class<? extends BasePlugin> findPluginClass(String action) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102747")) {
            return (Class) change.ipc$dispatch("102747", new Object[]{this, action});
        }
        return plugins.get(action);
    }
}
