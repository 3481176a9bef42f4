package me.ele.pkg_sdk.manifest;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import me.ele.pkg_sdk.PkgSdkManager;
import me.ele.pkg_sdk.io.HashUtils;

/**
 * The extra headers a manifest request sends, read from the SDK's config like the Accept header.
 * The config value "__manifest_request_headers__" is a JSON object that maps a manifest URL to
 * the object of headers sent with it; an unset, malformed or unmatched value gives none.
 */
public final class ManifestHeaderConfig {

    static final String KEY_REQUEST_HEADERS = "__manifest_request_headers__";

    private ManifestHeaderConfig() {
    }

    /**
     * The URL's headers as JSON text, or null when none are configured for it.
     */
    @Nullable
    public static String getRequestHeaders(@Nullable String url) {
        if (url == null) {
            return null;
        }
        JSONObject all = HashUtils.parseJSONObject(PkgSdkManager.getDataSource().getStringConfig(KEY_REQUEST_HEADERS));
        if (all == null) {
            return null;
        }
        Object headers = all.get(url);
        return headers instanceof JSONObject ? ((JSONObject) headers).toJSONString() : null;
    }
}
