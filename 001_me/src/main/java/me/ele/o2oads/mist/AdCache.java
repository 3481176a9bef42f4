/*
 * Keeps the latest ad template and its raw JSON in a static singleton, which init fills through a
 * listener registered with AdManager.
 */
package me.ele.o2oads.mist;

import com.alibaba.fastjson.JSONObject;

public class AdCache {

    boolean ready;
    JSONObject json;
    AdTemplate result;
    static AdCache instance;

    static void init() {
        instance = new AdCache();
        // The listener writes through the static field, so it updates whichever instance init
        // created last; errors are ignored.
        AdManager.addListener(new DataListener() {
            @Override
            public void onData(AdTemplate entity, JSONObject data) {
                instance.ready = true;
                instance.result = entity;
                instance.json = data;
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }
}
