/*
 * Decides whether a task runs on the calling thread or is handed to LTracker's thread service.
 * execute runs the Runnable inline unless every condition holds: type and ut are non-blank, a
 * config has been set through updateAsyncConfig, the caller is the main thread, the config lists
 * prefixes for that type, and matchContains finds one of them as a dot-separated prefix of ut.
 * monitorConfig is the only shared state, and updateAsyncConfig replaces it as a whole.
 */
package com.ralrolia.android.ltracker.plugin;

import android.os.Looper;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.SpmLogCator;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class AsyncMonitor {
    private static transient IpChange $ipChange;

    /**
     * 每个type对应一组以"."分隔的key前缀，匹配到的任务在主线程调用时改为异步执行
     */
    private static JSONObject monitorConfig = new JSONObject();

    public static void execute(String type, String ut, Runnable runnable) {
        IpChange change = $ipChange;
        // When $ipChange holds a handler that supports this key, the call and its arguments are
        // passed to it and the body below does not run.
        if (AndroidInstantRuntime.support(change, "94213")) {
            change.ipc$dispatch("94213", new Object[]{type, ut, runnable});
            return;
        }
       if (runnable == null){
            return;
       }

       if (StringUtils.isBlank(type) || StringUtils.isBlank(ut)){
            runnable.run();
            return;
       }

        if (monitorConfig.isEmpty()) {
            runnable.run();
            return;
        }

        // Off the main thread the task always runs inline, whatever the config says.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            runnable.run();
            return;
        }

        JSONArray jsonArray = monitorConfig.getJSONArray(type);
        if (jsonArray == null || jsonArray.isEmpty()) {
            runnable.run();
            return;
        }

        if (!matchContains(jsonArray,ut)){
            runnable.run();
            return;
        }

        SpmLogCator.debug("AsyncMonitor","monitor execute in async thread");
        LTracker.getThreadService().execute(runnable);
    }

    public static void updateAsyncConfig(JSONObject asyncConfig) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "94241")) {
            change.ipc$dispatch("94241", new Object[]{asyncConfig});
            return;
        }
        // A null or empty config is ignored, so the config already in place stays; this method can
        // swap the config but never empty it.
        if (asyncConfig == null || asyncConfig.isEmpty()) {
            return;
        }

        monitorConfig = asyncConfig;
    }

    private static boolean matchContains(JSONArray jsonArray,String ut){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "94230")) {
            return (Boolean) change.ipc$dispatch("94230", new Object[]{jsonArray,ut});
        }
        if (jsonArray == null || jsonArray.isEmpty()){
            return false;
        }

        if (StringUtils.isBlank(ut)){
            return false;
        }

        // Only prefixes of two to ten segments are tried. For "a.b.c" the loop tests "a.b" and
        // then "a.b.c", never "a" alone. At i = 9 the ten-segment prefix is tested and the search
        // stops.
        String [] splits = ut.split("\\.");
        if (splits.length <= 0){
            return false;
        }

        String key = splits[0];
        for (int i = 1; i < splits.length; i++) {
            key += "." + splits[i];
            if (jsonArray.contains(key)){
                return true;
            }

            if (i >= 9){
                return false;
            }
        }

        return false;
    }
}
