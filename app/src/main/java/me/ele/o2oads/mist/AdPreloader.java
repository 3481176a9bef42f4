/*
 * Replaces the shared instance with a fresh one and hands the router a listener, so the brand ad's
 * next successful result is stored here as template plus data, with hasResult set.
 */
package me.ele.o2oads.mist;

import com.alibaba.fastjson.JSONObject;

public class AdPreloader {
    static AdPreloader instance;

    MistTemplate result;

    JSONObject data;

    boolean hasResult;


    static void init() {
        instance = new AdPreloader();
        AdRouter.requestAd(new ResultListener() {
            @Override
            public void onResult(MistTemplate template, JSONObject data) {
                AdPreloader.instance.hasResult = true;
                AdPreloader.instance.result = template;
                AdPreloader.instance.data = data;
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }
}
