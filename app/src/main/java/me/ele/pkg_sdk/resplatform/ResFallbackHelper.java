/*
 * Turns a manifest's fallback flag into results callers can act on: direct checks on a
 * PrefetchManifest, an asynchronous lookup from a page URL to its fallback URL, and synthetic
 * NetworkResponse2 objects. A fallback response carries RES_SYS_FALLBACK as its status code and
 * the fallback URL in a Location header, while a client-error response carries
 * RES_SYS_CLIENT_ERROR, which isClientError later detects as a substring.
 */
package me.ele.pkg_sdk.resplatform;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.pkg_sdk.api.PkgSdkApiImpl;
import me.ele.pkg_sdk.cache.ManifestResult;
import me.ele.pkg_sdk.monitor.PrefetchScene;
import me.ele.pkg_sdk.model.PrefetchManifest;
import me.ele.pkg_sdk.network.NetworkResponse2;
import me.ele.pkg_sdk.util.PkgSdkUtils;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ResFallbackHelper {

    /**
     * 兜底
     */
    private static final String FALLBACK_CODE = "RES_SYS_FALLBACK";
    /**
     * 客户端异常/错误，只存在于客户端
     */
    public static final String CLIENT_ERROR_CODE = "RES_SYS_CLIENT_ERROR";

    public static boolean isFallback(@Nullable PrefetchManifest prefetchManifest) {
        return prefetchManifest != null && prefetchManifest.isFallback;
    }

    /**
     * Returns null for a manifest not marked fallback, even when its fallbackUrl is set.
     */
    public static String getFallbackUrl(@Nullable PrefetchManifest prefetchManifest) {
        return isFallback(prefetchManifest) ? prefetchManifest.fallbackUrl : null;
    }

    /**
     * 兜底处理
     */
    public static void resolveFallbackUrl(@NonNull String pageUrl, @NonNull ValueCallback<String> callback) {
        String manifestUrl = PkgSdkUtils.pageUrlToManifestUrl(pageUrl);
        if (TextUtils.isEmpty(manifestUrl)) {
            if (callback != null) {
                callback.onReceiveValue(null);
            }
        }

        // Loads the manifest with both flags true and the unknown scene; the result goes through
        // notifyFallbackResult, so the callback receives the fallback URL or null.
        PkgSdkApiImpl.getInstance().loadManifest(manifestUrl, true, true, PrefetchScene.unknow.name(), result -> {
            notifyFallbackResult(callback, result);
        });

    }

    /**
     * 回调兜底结果
     */
    private static void notifyFallbackResult(ValueCallback callback, ManifestResult result) {
        if (callback != null) {
            // A missing result, a missing manifest or a non-fallback manifest all end in a null
            // value for the callback.
            PrefetchManifest manifest = result != null ? result.manifestModel : null;
            boolean isFallback = isFallback(manifest);

            if (isFallback) {
                callback.onReceiveValue(manifest.fallbackUrl);
            } else {
                callback.onReceiveValue(null);
            }
        }
    }

    /**
     * 构建兜底的返回response
     */
    public static NetworkResponse2 buildFallbackResponse(@NonNull PrefetchManifest prefetchManifest) {
        NetworkResponse2 networkResponse = new NetworkResponse2();
        networkResponse.setStatusCode(FALLBACK_CODE);

        Map<String, List<String>> headers = new HashMap<>();
        List<String> header = new ArrayList<>();
        // For a manifest not marked fallback the header list holds a single null entry.
        header.add(getFallbackUrl(prefetchManifest));

        // Location follows the HTTP redirect header name, pointing consumers at the fallback URL.
        headers.put("Location", header);
        networkResponse.setHeaders(headers);

        return networkResponse;
    }

    public static NetworkResponse2 buildClientErrorResponse() {
        NetworkResponse2 networkResponse = new NetworkResponse2();
        networkResponse.setStatusCode(CLIENT_ERROR_CODE);
        return networkResponse;
    }

    public static boolean isClientErrorWithCode(int code, String vid) {
        return isClientError(vid);
    }

    /**
     * Substring match, so any string containing the code counts, e.g. "x-RES_SYS_CLIENT_ERROR";
     * null or empty gives false.
     */
    public static boolean isClientError(String vid) {
        return !TextUtils.isEmpty(vid) && vid.contains(CLIENT_ERROR_CODE);
    }

}
