package me.ele.taobao.flash.sale;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The page host of the flash sale tab: its context, the URL it shows, its config entry and the
 * preheat requests handed to it.
 */
public class FlashHost {

    public String url;

    /**
     * The page the controller made for this host; null until its view exists.
     */
    public FlashController.Container container;

    private final WeakReference<Context> contextRef;
    private final LocationCacheEntry configBuilder = new LocationCacheEntry();
    private String preheatSource;
    private JSONObject preheatParams;

    public FlashHost(@Nullable Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    @Nullable
    public Context getContext() {
        return contextRef.get();
    }

    /**
     * Reloads the host's page, if it has one.
     */
    public void refresh() {
        FlashController.Container current = container;
        if (current != null && current.webView != null) {
            current.webView.reload();
        }
    }

    public LocationCacheEntry getConfigBuilder() {
        return configBuilder;
    }

    /**
     * Keeps the latest preheat request; a later one replaces the earlier.
     */
    public synchronized void preheat(String source, JSONObject params) {
        this.preheatSource = source;
        this.preheatParams = params;
    }

    public synchronized String getPreheatSource() {
        return preheatSource;
    }

    public synchronized JSONObject getPreheatParams() {
        return preheatParams;
    }

    /**
     * Values the host passes on to its page, such as the user ids and the location cache state.
     */
    public static class LocationCacheEntry {
        public final Map<String, Object> values = new ConcurrentHashMap<>();

        /**
         * Null keys and values are skipped, as the map takes neither.
         */
        public static void put(Map<String, Object> values, String key, Object value) {
            if (values != null && key != null && value != null) {
                values.put(key, value);
            }
        }
    }
}
