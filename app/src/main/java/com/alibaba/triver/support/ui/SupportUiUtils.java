/*
 * Static helpers for the support UI: a process-wide counter that hands out render ids, and a
 * collector of native API scope names. getAllScopes merges the scope keys declared by an app's own
 * permissions, by each plugin listed in its app info and by each dynamic plugin. Each source is
 * optional and is skipped when absent.
 */
package com.alibaba.triver.support.ui;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.DynamicPluginInfo;
import com.alibaba.ariver.resource.api.models.PermissionModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class SupportUiUtils {

    private static final String TAG = "SupportUiUtils";

    /**
     * The counter starts at 1 and addAndGet increments before returning, so the first id is 2,
     * then 3, and so on.
     */
    private static AtomicInteger renderIdCounter = new AtomicInteger(1);

    /**
     * The increment is atomic, so concurrent callers get distinct ids until the int wraps past its
     * maximum.
     */
    public static int createRenderId() {
        return renderIdCounter.addAndGet(1);
    }

    /**
     * Returns the union of nativeApiScopeConfig keys, and an empty set when no source declares
     * any. Because a HashSet is used, a scope named by both the app and a plugin appears once, and
     * order is not kept. appModel itself must be non-null.
     */
    public static Set<String> getAllScopes(AppModel appModel, DynamicPluginInfo dynamicPlugin) {
        Set<String> nativeApiScope = new HashSet<>();

        PermissionModel appPermission = appModel.getPermissionModel();
        if (appPermission != null) {
            JSONObject nativeApiScopeConfig = appPermission.getNativeApiScopeConfig();
            if (nativeApiScopeConfig != null) {
                nativeApiScope.addAll(nativeApiScopeConfig.keySet());
            }
        }
        if (appModel.getAppInfoModel() != null && appModel.getAppInfoModel().getPlugins() != null) {
            for (PluginModel pluginModel : appModel.getAppInfoModel().getPlugins()) {
                if (pluginModel == null) {
                    continue;
                }
                // Each plugin's raw permission JSON is turned into a PermissionModel, and null
                // models or null scope configs are skipped.
                PermissionModel permissionModel = PermissionModel.generateFromJSON(pluginModel.getPermission());
                if (permissionModel != null) {
                    JSONObject nativeApiScopeConfig = permissionModel.getNativeApiScopeConfig();
                    if (nativeApiScopeConfig != null) {
                        nativeApiScope.addAll(nativeApiScopeConfig.keySet());
                    }
                }
            }
        }
        // dynamicPlugin may be null, in which case only the app's own and listed plugins
        // contribute.
        if (dynamicPlugin != null && dynamicPlugin.getPluginModels() != null) {
            for (PluginModel pluginModel : dynamicPlugin.getPluginModels()) {
                if (pluginModel == null) {
                    continue;
                }
                PermissionModel permissionModel = PermissionModel.generateFromJSON(pluginModel.getPermission());
                if (permissionModel != null) {
                    JSONObject nativeApiScopeConfig = permissionModel.getNativeApiScopeConfig();
                    if (nativeApiScopeConfig != null) {
                        nativeApiScope.addAll(nativeApiScopeConfig.keySet());
                    }
                }
            }
        }

        return nativeApiScope;
    }

}
