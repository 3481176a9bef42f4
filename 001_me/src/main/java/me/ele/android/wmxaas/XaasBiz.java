/*
 * Base for one business unit that owns a ServiceManager and shares the PluginManager2 it is
 * handed. init must run before anything else: it stores the plugin manager, builds the
 * ServiceManager under the name from getBizName, then calls the subclass hooks onRegisterService
 * and onRegisterPlugin in that order. Those hooks register through regiseterService and
 * registerPlugin. runService later forwards named calls to the ServiceManager.
 */
package me.ele.android.wmxaas;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.android.wmxaas.plugin.BasePlugin;
import me.ele.android.wmxaas.plugin.PluginManager2;
import me.ele.android.wmxaas.service.ApiCallback;
import me.ele.android.wmxaas.service.ServiceManager;
import me.ele.android.wmxaas.log.Logger2;

public abstract class XaasBiz {
    /**
     * When this field holds a handler that reports support for a method's id, that method passes
     * its arguments to the handler and skips its own body.
     */
    private static transient IpChange $ipChange;
    private ServiceManager mServiceManager;
    private Context mContext;
    private PluginManager2 mPluginManager;

    static {
        ReportUtil.addClassCallTime(2101620067);
    }

    public void init(Context context, PluginManager2 pluginManager) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102698")) {
            change.ipc$dispatch("102698", new Object[]{this, context, pluginManager});
            return;
        }
        // The plugin manager is stored before the hooks run because registerPlugin, called from
        // onRegisterPlugin, writes into it.
        mPluginManager = pluginManager;
        mServiceManager = new ServiceManager(getBizName(), context, pluginManager);

        onRegisterService();
        onRegisterPlugin();
    }

    public void regiseterService(String serviceName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102710")) {
            change.ipc$dispatch("102710", new Object[]{this, serviceName});
            return;
        }
        // This needs init to have run, since mServiceManager stays null until then.
        mServiceManager.registerService(serviceName);
    }

    public void registerPlugin(String plugienName, String plugienClassName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102716")) {
            change.ipc$dispatch("102716", new Object[]{this, plugienName, plugienClassName});
            return;
        }
        // A class name that cannot be loaded only prints a stack trace. The plugin then stays
        // unregistered and nothing is thrown to the caller.
        try {
            Class<? extends BasePlugin> clazz = (Class<? extends BasePlugin>) Class.forName
                    (plugienClassName);
            PluginManager2 pluginManager2 = mPluginManager;
            pluginManager2.registerPlugin(plugienName, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void registerPlugin(String plugienName, Class<? extends BasePlugin> plugin) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102721")) {
            change.ipc$dispatch("102721", new Object[]{this, plugienName, plugin});
            return;
        }
        mPluginManager.registerPlugin(plugienName, plugin);
    }

    protected abstract void onRegisterService();

    protected abstract void onRegisterPlugin();

    protected abstract String getBizName();

    public final void runService(String serviceName, JSONObject args, ApiCallback
            apiCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102726")) {
            change.ipc$dispatch("102726", new Object[]{this, serviceName, args, apiCallback});
            return;
        }
        // Before init the manager is null, so the call is only logged under the biz name and
        // apiCallback is never invoked.
        ServiceManager serviceManager = mServiceManager;
        if (serviceManager != null) {
            serviceManager.runService(serviceName, args, apiCallback);
        } else {
            Logger2.logInfo(getBizName(), "null service manager");
        }
    }
}
