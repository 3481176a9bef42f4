/*
 * Contract for named plugins: lifecycle hooks plus execute taking an action name and JSON
 * arguments.
 */
package me.ele.android.wmxaas.plugin;

import com.alibaba.fastjson.JSONObject;

public interface Plugin {
    String getName();
    void onCreate();
    void onDestroy();
    void execute(String actionName, JSONObject args);
}
