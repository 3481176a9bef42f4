/*
 * Holds the Android context and the scene, group and name labels of the current flow, and routes
 * all data handling to its own XDataManager. resolveData builds parameters from stored scopes,
 * while storeResult saves call data under a name and binds its fields into other scopes.
 */
package me.ele.lxaas.engine;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

public class XaasContext {
    /**
     * real context
     */
    private final Context context;

    /**
     * service data provider
     */
    private final XDataManager dataManager;

    /**
     * bind scene
     */
    private String scene;

    /**
     * current flow name
     */
    private String name;

    /**
     * flow group
     */
    private String group;

    /**
     * Each context creates its own data manager, so scopes are not shared between contexts.
     */
    public XaasContext(Context context) {
        this.context = context;
        this.dataManager = new XDataManager();
    }

    public void setScene(@Nullable String scene) {
        this.scene = scene;
    }

    @Nullable
    public String getScene() {
        return scene;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getGroup() {
        return group;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Context getContext() {
        return context;
    }

    public void setGlobalData(JSONObject data) {
        dataManager.setGlobalData(data);
    }

    public JSONObject resolveData(JSONObject args) {
        return dataManager.resolve(args);
    }

    public void storeResult(String name, JSONObject args, JSONObject returns) {
        // 当前使用全局参数 + 调用时传入的 args 参数
        JSONObject children = null;
        // The stored scope is global data overlaid by args, with args winning on equal keys; it
        // stays null when both are absent, and then nothing is written back.
        JSONObject global = dataManager.getGlobalData();
        if (global != null) {
            children = new JSONObject();
            children.putAll(global);
        }

        if (args != null) {
            if (children == null) {
                children = new JSONObject();
            }
            children.putAll(args);
        }
        // returns maps each field of the stored object to a "scope.key" target, for example {"id":
        // "order.id"}.
        dataManager.storeAndBind(name, children, returns);
    }

    public void setLocalData(JSONObject data) {
        dataManager.setLocalData(data);
    }
}
