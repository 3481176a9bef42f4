/*
 * Describes a page the watcher inspects. Implementers must supply getPageCode; every other method
 * has a default that returns null, zero, "native" or an empty tag, or does nothing.
 */
package me.ele.ewatcher.callback;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.ewatcher.event.PageModel2;

public interface EWatcherSource {
    default Bitmap getScreenshot() {
        return null;
    }
    default long getTimestamp() {
        return 0;
    }

    /**
     * This is the only abstract method, so an implementation can be a lambda.
     */
    String getPageCode();
    default String getSourceType() {
        return "native";
    }
    default String getSourceTag() {
        return "";
    }

    default Map<String, String> getExtras2() {
        return null;
    }

    default JSONObject getPayload() {
        return null;
    }

    default void onPageInfo(PageModel2 pageInfo) {
    }

    default void onPageFinished(PageModel2 pageInfo) {
    }
}
