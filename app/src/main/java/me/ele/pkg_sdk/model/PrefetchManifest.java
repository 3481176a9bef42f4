/*
 * Holds a prefetch manifest that fastjson deserializes, with each field bound to a snake_case JSON
 * key through @JSONField. It also finds the configured resource for a URL the client requests.
 * findRes merges the sync and async lists into one list and returns the first entry whose url
 * matches. A runtime switch picks the test: exact string equality, or the parameter-aware match in
 * PkgSdkUtils.
 */
package me.ele.pkg_sdk.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.ele.pkg_sdk.config.TempSwitches2;
import me.ele.pkg_sdk.util.PkgSdkUtils;

public class PrefetchManifest implements Serializable {

    private static final String TAG = "a";

    @JSONField(name = "version")
    public String version;

    @JSONField(name = "max_age")
    public Integer maxAge;

    @JSONField(name = "expires")
    public String expires;

    @JSONField(name = "fallback_url")
    public String fallbackUrl;

    @JSONField(name = "is_fallback")
    public boolean isFallback;

    @JSONField(name = "data_prefetch")
    public JSON dataPrefetch;

    @JSONField(name = "prefetch_resources")
    public PrefetchResources prefetchResources;

    @JSONField(name = "cache_query_params")
    public JSONArray cacheQueryParams;

    @JSONField(name = "compat_rsc_min_ver")
    public String compatRscMinVer;

    /**
     * @param resource the resource url request by client
     * @return the matched {@link PrefetchResources.Resource}
     */
    public PrefetchResources.Resource findRes(String resource) {
        // An empty or null request URL never matches, so the lists are not walked.
        if (TextUtils.isEmpty(resource)) {
            return null;
        }

        // 预下载配置的资源列表，包含sync和async的资源，合并到一个List进行统一遍历
        List<PrefetchResources.Resource> allConfigResources = new ArrayList<>();
        if (prefetchResources != null) {
            if (prefetchResources.sync != null) {
                allConfigResources.addAll(prefetchResources.sync);
            }

            if (prefetchResources.async != null) {
                allConfigResources.addAll(prefetchResources.async);
            }
        }

        // The switch is read once, so every entry in one lookup is tested in the same mode.
        final boolean reservedMatchEnable = TempSwitches2.isResurlContainsCheckEnabled();

        for (PrefetchResources.Resource res : allConfigResources) {
            if (res == null) {
                continue;
            }
            if (reservedMatchEnable) {
                // 开启匹配url参数的时候, 匹配url及url参数
                if (PkgSdkUtils.isUrlParamsMatch(resource, res.url)) {
                    return res; // 匹配到了， 返回
                }
            } else {
                if (TextUtils.equals(res.url, resource)) {
                    return res;
                }
            }
        }
        return null;
    }

}
