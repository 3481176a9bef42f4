package com.taobao.android.muise_sdk.module.builtin.storage;

import android.support.annotation.Nullable;

import com.taobao.android.weex_framework.bridge.MUSCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Answers a storage call that cannot reach the adapter: a failed result, as the adapter's own
 * failures, with the reason as its data.
 */
public final class StorageResultHandler {

    private StorageResultHandler() {
    }

    public static void handleInvalidParam(@Nullable MUSCallback callback) {
        fail(callback, "invalid_param");
    }

    public static void handleNoHandlerError(@Nullable MUSCallback callback) {
        fail(callback, "no_handler");
    }

    private static void fail(@Nullable MUSCallback callback, String reason) {
        if (callback == null) {
            return;
        }
        Map<String, Object> result = new HashMap<>();
        result.put("result", "failed");
        result.put("data", reason);
        callback.invoke(result);
    }
}
