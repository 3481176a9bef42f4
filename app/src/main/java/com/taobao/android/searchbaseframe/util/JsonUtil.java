package com.taobao.android.searchbaseframe.util;

/**
 * The frame's JSON helpers; the result page loads the class early, before it is needed.
 */
public final class JsonUtil {
    private JsonUtil() {
    }
}
