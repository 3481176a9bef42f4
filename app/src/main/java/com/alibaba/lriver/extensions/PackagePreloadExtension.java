/*
 * Preloads and pre-parses the main package and plugin packages of mini apps whose ids appear in a
 * configured JSON list. The constructor reads that list from the config proxy (group
 * triver_common_config, name preloadPkgIds) into a static field shared by all instances.
 * onOptionalPreload walks the list, looks each id up in AppInfoStorage, and passes the stored
 * AppModel to onMainPkgPreLoad and then to onPluginPkgPreLoad once per plugin. Both preload hooks
 * act only on apps in the list and only once their resources are reported available, and they
 * rewrite the app's vhost before parsing. Each method first hands the call to $ipChange when
 * AndroidInstantRuntime reports support for its key.
 */
package com.alibaba.lriver.extensions;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.ariver.resource.parser.PackageParseUtils;
import com.alibaba.ariver.resource.parser.ParseContext;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.triver.appinfo.storage.AppInfoDao;
import com.alibaba.triver.appinfo.storage.AppInfoStorage;
import com.alibaba.triver.appinfo.utils.AppInfoConfigUtils;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.point.PackagePreloadPoint;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

public class PackagePreloadExtension implements PackagePreloadPoint {

    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Parsed preload id list, shared across instances; it stays null when the config value is
     * empty or cannot be parsed, and then every preload hook does nothing.
     */
    private static volatile JSONArray jsonArray;

    public PackagePreloadExtension() {
        // Loads the id list at construction, because onOptionalPreload and preloadPackage only
        // read jsonArray and never load it themselves.
        initPreloadApps();
    }

    private void preloadKAApp(String appId) {
        if (AndroidInstantRuntime.support($ipChange, "58632")) {
            $ipChange.ipc$dispatch("58632", new Object[]{this, appId});
            return;
        }
        // Selects the stored app info for the id; an id with no stored record or no AppModel is
        // skipped silently.
        AppInfoDao appInfoDao = AppInfoStorage.getInstance().selectInfoById(appId, "*");
        if (appInfoDao == null) {
            return;
        }
        AppModel appModel = appInfoDao.appInfo;
        if (appModel == null) {
            return;
        }
        onMainPkgPreLoad(appModel);
        //预加载插件
        List<PluginModel> pluginModels = appModel.getAppInfoModel().getPlugins();
        if (pluginModels != null && !pluginModels.isEmpty()) {
            for (PluginModel pluginModel : pluginModels) {
                // Each plugin goes through onPluginPkgPreLoad, whose list check uses the host
                // app's id, not the plugin's id.
                onPluginPkgPreLoad(appModel, pluginModel);
            }
        }
    }

    @Override
    public void onOptionalPreload(PreloadScheduler.PointType type) {
        if (AndroidInstantRuntime.support($ipChange, "58616")) {
            $ipChange.ipc$dispatch("58616", new Object[]{this, type});
            return;
        }
        // Ids are preloaded one by one in list order on the calling thread; the point type is not
        // used to choose them.
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                preloadKAApp(jsonArray.getString(i));
            }
        }
    }

    @Override
    public void onMainPkgPreLoad(AppModel appModel) {
        if (AndroidInstantRuntime.support($ipChange, "58601")) {
            $ipChange.ipc$dispatch("58601", new Object[]{this, appModel});
            return;
        }
        if (!preloadPackage(appModel)) {
            return;
        }
        // Parsing is attempted only after the resource manager reports the main package as
        // available; otherwise the method returns without doing anything.
        if (!RVProxy.get(RVResourceManager.class).isAvailable(appModel)) {
            return;
        }
        AppInfoConfigUtils.changeAppInfoVHost(appModel.getAppInfoModel());
        PackageParseUtils.preParsePackage(appModel);
    }

    @Override
    public void onPluginPkgPreLoad(AppModel appModel, PluginModel pluginModel) {
        if (AndroidInstantRuntime.support($ipChange, "58623")) {
            $ipChange.ipc$dispatch("58623", new Object[]{this, appModel, pluginModel});
            return;
        }
        if (!preloadPackage(appModel)) {
            return;
        }
        RVPluginResourceManager pluginResourceManager = RVProxy.get(RVPluginResourceManager.class);
        // isAvailable takes a list, so the single plugin is wrapped in a one-element list.
        List<PluginModel> pluginModels = new ArrayList<>(1);
        pluginModels.add(pluginModel);
        if (!pluginResourceManager.isAvailable(appModel, pluginModels)) {
            return;
        }
        AppInfoConfigUtils.changeAppInfoVHost(appModel.getAppInfoModel());
        ParseContext pluginContext = new ParseContext();
        pluginContext.appId = pluginModel.getAppId();
        pluginContext.packagePath = pluginResourceManager.getInstallPath(appModel, pluginModel);
        // Plugin resources are addressed under the host app's vhost: a vhost V and plugin id P
        // give V combined with __plugins__/P.
        pluginContext.onlineHost = FileUtils.combinePath(appModel.getAppInfoModel().getVhost(), "__plugins__/" + pluginModel.getAppId());
        PackageParseUtils.preParsePackage(pluginContext);
    }

    private JSONArray initPreloadApps() {
        if (AndroidInstantRuntime.support($ipChange, "58579")) {
            return (JSONArray) $ipChange.ipc$dispatch("58579", new Object[]{this});
        }
        if (jsonArray != null) {
            return jsonArray;
        }
        IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
        // Returns null without caching when the value is empty, so a later construction reads the
        // config again.
        String apps = configProxy.getConfigsByGroupAndName("triver_common_config", "preloadPkgIds", null);
        if (TextUtils.isEmpty(apps)) {
            return null;
        }
        try {
            // A parse failure is swallowed, which leaves jsonArray null and makes the method
            // return null.
            jsonArray = JSONArray.parseArray(apps);
        } catch (Throwable e) {
        }
        return jsonArray;
    }

    private boolean preloadPackage(AppModel appModel) {
        if (AndroidInstantRuntime.support($ipChange, "58639")) {
            return ((Boolean) $ipChange.ipc$dispatch("58639", new Object[]{this, appModel})).booleanValue();
        }
        if (appModel == null) {
            return false;
        }
        // Membership is an exact match of the app id against the list entries; a null list or a
        // null model means no preload.
        return jsonArray != null && jsonArray.contains(appModel.getAppId());
    }

    @Override
    public void onFinalized() {
        if (AndroidInstantRuntime.support($ipChange, "58589")) {
            $ipChange.ipc$dispatch("58589", new Object[]{this});
        }
    }

    @Override
    public void onInitialized() {
        if (AndroidInstantRuntime.support($ipChange, "58595")) {
            $ipChange.ipc$dispatch("58595", new Object[]{this});
        }
    }
}
