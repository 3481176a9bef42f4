/*
 * Starts a brand ad load and keeps its result in a fresh static instance that replaces the
 * previous one. A successful load stores the template and response and sets loaded. Errors are
 * ignored, so loaded stays false.
 */
package me.ele.o2oads.mist;

import com.alibaba.fastjson.JSONObject;

public class BrandAdPreloader {
    static BrandAdPreloader instance;
    MistTemplate result;
    JSONObject data;
    boolean loaded;

    static void preload() {
        instance = new BrandAdPreloader();
        BrandAdManager.loadData(new AdPreloadCallback() {

            @Override
            public void onPreloaded(MistTemplate template, JSONObject response) {
                instance.loaded = true;
                instance.result = template;
                instance.data = response;
            }

            @Override
            public void onError(Throwable error) {
            }

        });
    }
}
