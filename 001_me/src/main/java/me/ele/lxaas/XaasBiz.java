/*
 * Base for a business unit that owns a service manager and registers plugins into a plugin manager
 * supplied by its caller. init stores both managers before calling the two registration hooks, so
 * subclasses may call registerService and registerPlugin from inside those hooks. runService then
 * forwards each request to the service manager.
 */
package me.ele.lxaas;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.lxaas.plugin.BasePlugin;
import me.ele.lxaas.plugin.PluginManager2;
import me.ele.lxaas.service.ServiceCallback;
import me.ele.lxaas.service.ServiceManager2;
import me.ele.lxaas.util.XaasLogger;

public abstract class XaasBiz {

    private PluginManager2 mPluginManager;
    private ServiceManager2 mServiceManager;

    public XaasBiz() {
    }

    public void init(Context application, PluginManager2 pluginManager) {
        mPluginManager = pluginManager;
        mServiceManager = new ServiceManager2(getBizName(), application, pluginManager);
        onRegisterService();
        onRegisterPlugin();
    }

    public void registerService(String name) {
        mServiceManager.registerService(name);
    }

    public void registerPlugin(String name, Class<? extends BasePlugin> plugin) {
        mPluginManager.register(name, plugin);
    }

    protected abstract void onRegisterService();

    protected abstract void onRegisterPlugin();

    @NonNull
    protected abstract String getBizName();

    public final void runService(Context context, String serviceName, JSONObject params, ServiceCallback callback) {
        if (mServiceManager != null) {
            mServiceManager.runService(context, serviceName, params, callback);
        } else {
            XaasLogger.warn(getBizName(), "null service manager");
        }
    }
}
