// Stand-in for the mini-app kernel's resource models (com.alibaba.ariver.resource.api.models): the kernel is not had here.
package com.alibaba.ariver.resource.api.models;

import com.alibaba.fastjson.JSONObject;

/** One plugin that an app uses: its id, versions, package addresses, permissions and extras. */
public class PluginModel {
    private String appId;
    private String version;
    private String developerVersion;
    private String requireVersion;
    private String packageUrl;
    private String packageSize;
    private String newPackageUrl;
    private String newPackageSize;
    private String pluginPackageSize;
    private String newPluginPackageSize;
    private String pluginScene;
    private JSONObject permission;
    private JSONObject extendInfo;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDeveloperVersion() {
        return developerVersion;
    }

    public void setDeveloperVersion(String developerVersion) {
        this.developerVersion = developerVersion;
    }

    public String getRequireVersion() {
        return requireVersion;
    }

    public void setRequireVersion(String requireVersion) {
        this.requireVersion = requireVersion;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    public String getPackageSize() {
        return packageSize;
    }

    public void setPackageSize(String packageSize) {
        this.packageSize = packageSize;
    }

    public String getNewPackageUrl() {
        return newPackageUrl;
    }

    public void setNewPackageUrl(String newPackageUrl) {
        this.newPackageUrl = newPackageUrl;
    }

    public String getNewPackageSize() {
        return newPackageSize;
    }

    public void setNewPackageSize(String newPackageSize) {
        this.newPackageSize = newPackageSize;
    }

    public String getPluginPackageSize() {
        return pluginPackageSize;
    }

    public void setPluginPackageSize(String pluginPackageSize) {
        this.pluginPackageSize = pluginPackageSize;
    }

    public String getNewPluginPackageSize() {
        return newPluginPackageSize;
    }

    public void setNewPluginPackageSize(String newPluginPackageSize) {
        this.newPluginPackageSize = newPluginPackageSize;
    }

    public String getPluginScene() {
        return pluginScene;
    }

    public void setPluginScene(String pluginScene) {
        this.pluginScene = pluginScene;
    }

    public JSONObject getPermission() {
        return permission;
    }

    public void setPermission(JSONObject permission) {
        this.permission = permission;
    }

    public JSONObject getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(JSONObject extendInfo) {
        this.extendInfo = extendInfo;
    }
}
