package com.taobao.android.searchbaseframe.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the search params that a page was opened with.
 */
public final class ParamParseUtil {
    private ParamParseUtil() {
    }

    /** The query params of the intent's uri, then its string extras, which win on a clash. */
    @Nullable
    public static Map<String, String> parseParamsFromIntent(@Nullable Intent intent) {
        if (intent == null) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        Uri uri = intent.getData();
        if (uri != null && uri.isHierarchical()) {
            for (String key : uri.getQueryParameterNames()) {
                String value = uri.getQueryParameter(key);
                if (value != null) {
                    params.put(key, value);
                }
            }
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String) {
                    params.put(key, (String) value);
                }
            }
        }
        return params;
    }
}
