/*
 * Forwards each update result's JSON to the so-patch launcher as a string and registers itself
 * under the name "sopatch". A single shared instance is created lazily through a nested holder
 * class. The listener hook and init do nothing.
 */
package com.taobao.update.soloader;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.sopatch.tb.env.TBSoPatchLauncher;
import com.taobao.update.datasource.UpdateListener;
import com.taobao.update.framework.UpdateLifeCycle;

public class SoPatchUpdater extends UpdateLifeCycle implements UpdateListener {


    @Override
    public void onUpdate(boolean result, JSONObject updateJson, String newVersion) {
        // Only the JSON is passed on; result and newVersion are ignored, and a null updateJson
        // would throw here.
        TBSoPatchLauncher.notifyFromUpdate(updateJson.toJSONString());
    }

    @Override
    public void patchProcessListener(UpdateListener.PatchListener patchProcessListener) {

    }

    public void init(Application context) {

    }

    public String registerName() {
        return "sopatch";
    }


    /**
     * The holder class is initialized on the first call, so the instance is created once, and the
     * JVM's class initialization makes that thread-safe.
     */
    public static SoPatchUpdater instance(){
        return SoPatchUpdater.SoPatchUpdaterHolder.INSTANCE;
    }

    public static class SoPatchUpdaterHolder {
        private static final SoPatchUpdater INSTANCE = new SoPatchUpdater();

        private SoPatchUpdaterHolder() {}
    }

}
