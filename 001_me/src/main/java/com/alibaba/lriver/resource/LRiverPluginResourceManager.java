/*
 * Plugin resource manager that chooses between two implementations on every call. Each override
 * checks LRiverResUtil.closeXCDNRequest(). When it returns true, the call goes to a
 * TriverPluginResourceManager built over a ZCachePluginResourceDelegateImpl. Otherwise the call
 * uses the inherited BasicPluginResourceManager behaviour with the delegate given to the
 * constructor. The flag is read again on each call, so savePluginModelList, downloadPlugins and
 * installPlugins can reach different managers if the flag changes between them.
 */
package com.alibaba.lriver.resource;

import androidx.annotation.Nullable;

import com.alibaba.ariver.resource.api.PluginDownloadCallback;
import com.alibaba.ariver.resource.api.PluginInstallCallback;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;
import com.alibaba.triver.kit.zcache.resource.TriverPluginResourceManager;
import com.alibaba.triver.kit.zcache.resource.ZCachePluginResourceDelegateImpl;
import com.alibaba.triver.resource.BasicPluginResourceManager;
import com.alibaba.triver.resource.PluginResourceDelegate;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

public class LRiverPluginResourceManager extends BasicPluginResourceManager {
    /**
     * Patch hook: when AndroidInstantRuntime.support reports a patch for a method's key, the call
     * is forwarded through ipc$dispatch and the rest of that method is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Fallback manager used only while closeXCDNRequest() is true; it is a separate object from
     * the one the superclass uses.
     */
    RVPluginResourceManager delegate = new TriverPluginResourceManager(new ZCachePluginResourceDelegateImpl());

    /**
     * The delegate passed here serves only the calls made while closeXCDNRequest() returns false,
     * through the superclass methods.
     */
    public LRiverPluginResourceManager(PluginResourceDelegate pluginResourceDelegate) {
        super(pluginResourceDelegate);
    }

    @Override // com.alibaba.triver.resource.BasicPluginResourceManager
    public void savePluginModelList(List<PluginModel> pluginModels) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58867")) {
            ipChange.ipc$dispatch("58867", new Object[]{this, pluginModels});
        } else if (LRiverResUtil.closeXCDNRequest()) {
            delegate.savePluginModelList(pluginModels);
        } else {
            super.savePluginModelList(pluginModels);
        }
    }

    @Override // com.alibaba.triver.resource.BasicPluginResourceManager
    public PluginModel getRequiredPlugin(String appId, String installVersion) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58847")) {
            return (PluginModel) ipChange.ipc$dispatch("58847", new Object[]{this, appId, installVersion});
        } else if (LRiverResUtil.closeXCDNRequest()) {
            return delegate.getRequiredPlugin(appId, installVersion);
        } else {
            return super.getRequiredPlugin(appId, installVersion);
        }
    }

    @Override // com.alibaba.triver.resource.BasicPluginResourceManager
    public boolean isAvailable(AppModel appModel, List<PluginModel> pluginModels) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58861")) {
            return ((Boolean) ipChange.ipc$dispatch("58861", new Object[]{this, appModel, pluginModels})).booleanValue();
        } else if (LRiverResUtil.closeXCDNRequest()) {
            return delegate.isAvailable(appModel, pluginModels);
        } else {
            return super.isAvailable(appModel, pluginModels);
        }
    }

    @Override // com.alibaba.triver.resource.BasicPluginResourceManager
    public void downloadPlugins(AppModel app, List<PluginModel> plugins, @Nullable PluginDownloadCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58821")) {
            ipChange.ipc$dispatch("58821", new Object[]{this, app, plugins, callback});
        } else if (LRiverResUtil.closeXCDNRequest()) {
            delegate.downloadPlugins(app, plugins, callback);
        } else {
            super.downloadPlugins(app, plugins, callback);
        }
    }

    @Override // com.alibaba.triver.resource.BasicPluginResourceManager
    public void installPlugins(AppModel app, List<PluginModel> needUpdateModels, @Nullable PluginInstallCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58854")) {
            ipChange.ipc$dispatch("58854", new Object[]{this, app, needUpdateModels, callback});
        } else if (LRiverResUtil.closeXCDNRequest()) {
            delegate.installPlugins(app, needUpdateModels, callback);
        } else {
            super.installPlugins(app, needUpdateModels, callback);
        }
    }

    @Override // com.alibaba.triver.resource.BasicPluginResourceManager
    public String getInstallPath(AppModel app, PluginModel model) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58838")) {
            return (String) ipChange.ipc$dispatch("58838", new Object[]{this, app, model});
        } else if (LRiverResUtil.closeXCDNRequest()) {
            return delegate.getInstallPath(app, model);
        } else {
            return super.getInstallPath(app, model);
        }
    }
}
