/*
 * Reports outcomes of loading, downloading and fetching native so libraries, plus free-form
 * extras, through inherited BaseMonitor calls; each static helper fixes the phase name and fills
 * the remaining arguments.
 */
package me.ele.warlock.walle.util;

import java.util.HashMap;

import me.ele.android.lwalle.monitor.BaseMonitor;

public class ELMMonitor extends BaseMonitor {
    private static final String LOG_TAG = "ELMWalle";

    // 性能监控点
    public interface Phase {
        String LOAD_SO = "load_so";
        String DOWNLOAD_SO = "download_so";
        String REMOTE_SO = "remote_so";
        String EXTRA = "extra";
    }

    public static void extras(String subBiz, HashMap<String, Object> extras) {
        HashMap<String, String> tags = new HashMap<>();
        tags.put("subBiz", subBiz);
        // Extras are filed under phase "extra" with the caller's subBiz as their only tag.
        extras(LOG_TAG, Phase.EXTRA, tags, extras);
    }

    public static void soLoad(boolean isSuccess, HashMap<String, Object> extras) {
        // The phase name also fills the third argument, and the numeric and string maps are empty.
        fields(Phase.LOAD_SO, isSuccess, Phase.LOAD_SO, new HashMap<String, Number>(), new HashMap<String, String>(), extras);
    }

    // 下载so的成功率和耗时
    public static void downloadSo(boolean isSuccess, long downloadTime, String version) {
        HashMap<String, Number> value = new HashMap<>();
        // The download time is the only measured value, keyed "consume".
        value.put("consume", downloadTime);
        fields(Phase.DOWNLOAD_SO, isSuccess, version, value);
    }

    public static void remoteSo(boolean isSuccess) {
        // Only the phase and the success flag are reported.
        fields(Phase.REMOTE_SO, isSuccess);
    }
}
