package com.lorradex.resource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Counts of live heavy resources at one moment: web views, players, native ads, out-of-memory
 * errors and threads. EMPTY holds all zeros.
 */
public final class ResourceCounts {

    public static final ResourceCounts EMPTY = new ResourceCounts(0, 0, 0, 0, 0);

    public final int webviewCount;
    public final int playerCount;
    public final int nativeAdCount;
    public final int oomCount;
    public final int threadCount;

    public ResourceCounts(int webviewCount, int playerCount, int nativeAdCount, int oomCount, int threadCount) {
        this.webviewCount = webviewCount;
        this.playerCount = playerCount;
        this.nativeAdCount = nativeAdCount;
        this.oomCount = oomCount;
        this.threadCount = threadCount;
    }

    public int getWebviewCount() {
        return webviewCount;
    }

    public int getPlayerCount() {
        return playerCount;
    }

    public int getNativeAdCount() {
        return nativeAdCount;
    }

    public int getOomCount() {
        return oomCount;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("webview_count", webviewCount);
            json.put("player_count", playerCount);
            json.put("native_ad_count", nativeAdCount);
            json.put("oom_count", oomCount);
            json.put("thread_count", threadCount);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
