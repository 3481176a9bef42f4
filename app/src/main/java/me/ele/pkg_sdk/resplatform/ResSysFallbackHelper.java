/*
 * Reads the fallback switch from a PrefetchConfig2 and turns it into values the rest of the loader
 * uses. One is the fallback URL, returned directly or delivered after loading the manifest for a
 * page URL. The others are NetworkResponse2 objects whose URL field carries a marker string
 * instead of a real address. containsSysError recognizes two of those markers in a main-resource
 * URL; the RES_SYS_FALLBACK marker set by buildFallbackResult is not among them.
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

import me.ele.pkg_sdk.prefetch.PkgApiImpl;
import me.ele.pkg_sdk.monitor.PrefetchScene;
import me.ele.pkg_sdk.network.NetworkResponse2;
import me.ele.pkg_sdk.io.PkgUtils;
import me.ele.pkg_sdk.manifest.ManifestResult;
import me.ele.pkg_sdk.model.PrefetchConfig2;

/**
 * 资源平台超级开关帮助器
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ResSysFallbackHelper {

    /**
     * 强制降级
     */
    public static final String CLIENT_ERROR = "RES_SYS_CLIENT_ERROR";

    /**
     * 业务方降级
     */
    public static final String BIZ_DEGRADE_ERROR = "RES_SYS_BIZ_DEGRADE_ERROR";

    /**
     * 超级开关
     */
    private static final String SYS_FALLBACK = "RES_SYS_FALLBACK";

    /**
     * 是否触发了超级开关
     */
    public static boolean isFallback(@Nullable PrefetchConfig2 model) {
        return null != model && model.isFallback;
    }

    /**
     * 获取超级开关的降级地址，未触发时返回null
     */
    public static String getFallbackUrl(@Nullable PrefetchConfig2 model) {
        if (isFallback(model)) {
            return model.fallbackUrl;
        }
        return null;
    }

    /**
     * Converts the page URL to its manifest URL and loads that manifest through PkgApiImpl with
     * caching enabled. It then passes the result to notifyFallbackUrl, so the callback receives
     * the fallback URL when the switch is on and null otherwise.
     */
    public static void requestFallbackUrl(@NonNull String originalUrl, @NonNull final ValueCallback<String> callback) {
        final String manifestUrl = PkgUtils.toManifestUrl(originalUrl);
        if (TextUtils.isEmpty(manifestUrl) && null != callback) {
            callback.onReceiveValue(null);
        }

        // The answer arrives through this listener, so callback runs when loadManifestWithCache
        // calls back and not before this method returns.
        PkgApiImpl.getInstance().loadManifestWithCache(manifestUrl, true, true, PrefetchScene.unknow.name(),
                new ValueCallback<ManifestResult>() {
                    @Override
                    public void onReceiveValue(ManifestResult value) {
                        notifyFallbackUrl(callback, value);
                    }
                }, false);
    }

    /**
     * A null callback is ignored. A null result, or a result without a manifest model, counts as
     * no fallback and reports null.
     */
    private static void notifyFallbackUrl(ValueCallback<String> callback, ManifestResult manifestResult) {
        if (null == callback) {
            return;
        }

        PrefetchConfig2 manifestModel = null;
        if (null != manifestResult) {
            manifestModel = manifestResult.manifestModel;
        }

        if (isFallback(manifestModel)) {
            callback.onReceiveValue(manifestModel.fallbackUrl);
        } else {
            callback.onReceiveValue(null);
        }
    }


    /**
     * 构建mainResouce用于降级事件
     */
    public static NetworkResponse2 buildFallbackResult(@NonNull PrefetchConfig2 config) {
        // The fallback URL travels as a Location header under the RES_SYS_FALLBACK marker URL. If
        // the config's switch is off, getFallbackUrl returns null and the header list holds a
        // single null.
        NetworkResponse2 response = new NetworkResponse2();
        response.setUrl(ResSysFallbackHelper.SYS_FALLBACK);
        Map<String, List<String>> headers = new HashMap<String, List<String>>();
        List<String> fields = new ArrayList<>();
        fields.add(getFallbackUrl(config));
        headers.put("Location", fields);
        response.setResponseHeaders(headers);
        return response;
    }


    /**
     * 构建mainResouce用于客户端三方触发的降级事件
     */
    public static NetworkResponse2 buildClientErrorResult(String tescase) {
        // A switch on a String throws NullPointerException for a null tescase, and any value other
        // than CLIENT_ERROR returns null. The response built here carries only the CLIENT_ERROR
        // marker as its URL, which containsSysError detects.
        switch (tescase) {
            case ResSysFallbackHelper.CLIENT_ERROR:
                NetworkResponse2 response = new NetworkResponse2();
                response.setUrl(ResSysFallbackHelper.CLIENT_ERROR);
                return response;
        }

        return null;
    }

    /**
     * 根据mainResource的url判断是否包含了业务降级和强制降级信息
     */
    public static boolean isSysErrorCode(int code, String mainResource) {
        return containsSysError(mainResource);
    }

    public static boolean containsSysError(String mainResource) {
        if (TextUtils.isEmpty(mainResource)) {
            return false;
        }
        // These are substring checks, so a marker is found anywhere in the URL; for example, a URL
        // ending in RES_SYS_CLIENT_ERROR matches. Null or empty input gives false.
        return mainResource.contains(ResSysFallbackHelper.CLIENT_ERROR) ||
                mainResource.contains(ResSysFallbackHelper.BIZ_DEGRADE_ERROR);
    }


}
