/*
 * Exposes a bridge action that looks up a mini app's stored info by appId. It returns the app's
 * name, description, icon, versions, template and plugin list as JSON, or an error object with
 * code 2 when no info is found.
 */
package com.alibaba.ariver.jsapi.resource;

import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.LangResourceUtil;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.models.TemplateConfigModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import me.ele.R;

/**
 * 1，小程序取自身版本信息 2，取插件相关信息
 */
public class GetAppInfoBridgeExtension implements BridgeExtension {

    /**
     * Runs on the URGENT executor type, as set by the ThreadType annotation.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.URGENT)
    public JSONObject getAppInfo(@BindingParam(value = {"appId"}, required = true) String appId,
                                 @BindingParam(value = {"stageCode"}) String stageCode) {
        // The query is built from appId alone.
        AppInfoQuery query = AppInfoQuery.make(appId);
        RVAppInfoManager appInfoManager = RVProxy.get(RVAppInfoManager.class);
        AppInfoModel appInfoModel = appInfoManager.getAppInfoModel(query);
        if (appInfoModel != null) {
            JSONObject result = new JSONObject();
            result.put("name", appInfoModel.getName());
            // Both slogan and desc carry the description, and package_nick carries the developer
            // version rather than version.
            result.put("slogan", appInfoModel.getDesc());
            result.put("desc", appInfoModel.getDesc());
            result.put("iconUrl", appInfoModel.getLogo());
            result.put("version", appInfoModel.getVersion());
            result.put("package_nick", appInfoModel.getDeveloperVersion());
            TemplateConfigModel templateConfig = appInfoModel.getTemplateConfig();
            // templateInfo is present only when a template config exists, so callers must treat
            // the key as optional.
            if (templateConfig != null) {
                JSONObject templateConfigJSON = new JSONObject();
                templateConfigJSON.put("templateId", templateConfig.getTemplateId());
                templateConfigJSON.put("templateVersion", templateConfig.getTemplateVersion());
                result.put("templateInfo", templateConfigJSON);
            }
            List<PluginModel> plugins = appInfoModel.getPlugins();
            // pluginInfo is left out rather than sent as an empty array when the app has no
            // plugins. Each entry holds only appId and developerVersion.
            if (plugins != null && plugins.size() > 0) {
                JSONArray pluginArray = new JSONArray();
                for (PluginModel model : plugins) {
                    JSONObject pluginJsonObj = new JSONObject();
                    pluginJsonObj.put("appId", model.getAppId());
                    pluginJsonObj.put("developerVersion", model.getDeveloperVersion());
                    pluginArray.add(pluginJsonObj);
                }
                result.put("pluginInfo", pluginArray);
            }
            return result;
        } else {
            // A missing app is reported as a normal return with error 2 and a localized message,
            // not as an exception.
            JSONObject error = new JSONObject();
            error.put("error", 2);
            error.put("message", LangResourceUtil.getString(R.string.ariver_jsapi_appinfo_mepty));
            return error;
        }
    }

    /**
     * Nothing to set up or release, since the class has no fields.
     */
    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }

    @Override
    public Permission permit() {
        return null;
    }
}
