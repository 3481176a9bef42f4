/*
 * Holds one page of feed data: templates, a pagination marker, a hasMore flag that starts true, a
 * data map and a Video. The static helpers work on raw maps of that data: hasShop tests for a
 * usable first shop, and preprocessContentString removes line breaks from text fields in place.
 */
package me.ele.warlock.o2olifecircle.video.model;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.Map;

/**
 * POST模型。
 */
public class Post {

    public Map<String, String> templates;

    public boolean hasMore = true;

    public String paginationSymbol;

    public Map<String, Object> data;

    public Post() {
        InstantFixClassMap.get(7963, 40487);
    }

    /**
     * Returns true only when "shops" is a JSONArray whose first element is not null; an empty
     * array, a null first element, any other type or a null map all give false.
     */
    public static boolean hasShop(@Nullable Map<String, Object> thiz) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(7963, 40488);
        if (incrementalChange != null) {
            return (boolean) incrementalChange._access$dispatch(40488, thiz);
        }

        if (thiz != null) {
            Object value = thiz.get("shops");
            if (value instanceof JSONArray) {
                JSONArray shops = (JSONArray) value;
                return shops.isEmpty() ? false : shops.get(0) != null;
            }
        }

        return false;
    }

    /**
     * Removes every "\n" from "content" and "contentDesc" when they are strings, writing the
     * results back into the same map, so the map must be mutable; for example, "a\nb" becomes
     * "ab".
     */
    private static void preprocessContentString(Map<String, Object> thiz) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(7963, 40489);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(40489, thiz);
            return;
        }

        if (thiz != null) {
            Object value = thiz.get("content");
            if (value instanceof String) {
                thiz.put("content", ((String) value).replace("\n", ""));
            }

            value = thiz.get("contentDesc");
            if (value instanceof String) {
                thiz.put("contentDesc", ((String) value).replace("\n", ""));
            }
        }
    }

    public static class Video {
        public String source = null;

        public Video() {
            InstantFixClassMap.get(7962, 40486);
        }
    }

    /**
     * Starts as an empty Video with a null source rather than null, so callers can read
     * video.source without a null check on video.
     */
    public Video video = new Video();

}
