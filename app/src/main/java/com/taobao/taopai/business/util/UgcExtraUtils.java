package com.taobao.taopai.business.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.taopai.business.common.model.TaopaiParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Keeps what the user put into a post (the filter, the stickers) among the UGC extras of the
 * page parameters, which travel with the published content. Lists are stored comma-separated.
 * getValue reads the extras of the parameters that were last written.
 */
public class UgcExtraUtils {

    static final String KEY_FILTER_ID = "filter_id";
    static final String KEY_STICKER_ID = "sticker_id";
    static final String KEY_STICKER_URL = "sticker_url";

    private static Map<String, String> sCurrent = Collections.emptyMap();

    @Nullable
    public static String getValue(String key) {
        return sCurrent.get(key);
    }

    public static void setFilterId(TaopaiParams params, String filterId) {
        put(params, KEY_FILTER_ID, filterId);
    }

    public static void addStickerId(TaopaiParams params, String stickerId) {
        add(params, KEY_STICKER_ID, stickerId);
    }

    public static void clearStickerIds(TaopaiParams params) {
        put(params, KEY_STICKER_ID, null);
    }

    public static void setStickerUrl(TaopaiParams params, String url) {
        put(params, KEY_STICKER_URL, url);
    }

    public static void addStickerUrl(TaopaiParams params, String url) {
        add(params, KEY_STICKER_URL, url);
    }

    /**
     * Removes one occurrence of the URL.
     */
    public static void removeStickerUrl(TaopaiParams params, String url) {
        List<String> list = list(params, KEY_STICKER_URL);
        list.remove(url);
        put(params, KEY_STICKER_URL, list.isEmpty() ? null : TextUtils.join(",", list));
    }

    private static void add(TaopaiParams params, String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        List<String> list = list(params, key);
        list.add(value);
        put(params, key, TextUtils.join(",", list));
    }

    private static List<String> list(TaopaiParams params, String key) {
        String value = params.ugcExtraMap.get(key);
        ArrayList<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(value)) {
            list.addAll(Arrays.asList(value.split(",")));
        }
        return list;
    }

    private static void put(TaopaiParams params, String key, @Nullable String value) {
        if (value == null) {
            params.ugcExtraMap.remove(key);
        } else {
            params.ugcExtraMap.put(key, value);
        }
        sCurrent = params.ugcExtraMap;
    }
}
