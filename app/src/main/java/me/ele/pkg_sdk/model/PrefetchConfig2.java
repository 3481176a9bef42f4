/*
 * Fastjson-mapped prefetch configuration whose fields take snake_case JSON keys. findRes looks up
 * the resource entry for a page by scanning the sync list before the async list of
 * prefetchResources, and a feature switch read on each call picks how URLs are compared.
 */
package me.ele.pkg_sdk.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.ele.pkg_sdk.config.FeatureSwitches;
import me.ele.pkg_sdk.io.PkgUtils;

public class PrefetchConfig2 implements Serializable {
  private final static String TAG = "a";
  @JSONField(name = "version")
  public String version;

  @JSONField(name = "expires")
  public String expires;

  @JSONField(name = "max_age")
  public Integer maxAge;

  /**
   * tabBar and pages start as empty objects rather than null when their keys are absent from the
   * JSON.
   */
  @JSONField(name = "tab_bar")
  public TabBarConfig tabBar = new TabBarConfig();

  @JSONField(name = "data_prefetch")
  public JSON dataPrefetch;

  @JSONField(name = "enforce_use_cache")
  public Boolean enforceCache;

  @JSONField(name = "pages")
  public List<PageInfo2> pages = new ArrayList<>();

  @JSONField(name = "prefetch_resources")
  public PrefetchResources prefetchResources;

  @JSONField(name = "compat_rsc_min_ver")
  public String compatRscMinVer;

  @JSONField(name = "is_fallback")
  public boolean isFallback;

  @JSONField(name = "fallback_url")
  public String fallbackUrl;

  @JSONField(name = "params_config")
  public JSONObject paramsConfig;

  @JSONField(name = "cache_query_params")
  public JSONArray cacheQueryParams;

  /**
   * 根据pageUrl查找对应的res
   */
  public PrefetchResources.Resource findRes(String pageUrl) {
    // Stays null for an empty pageUrl, when no resources are configured, or when nothing matches.
    PrefetchResources.Resource result = null;
    if (!TextUtils.isEmpty(pageUrl)) {
      List<PrefetchResources.Resource> urlKeys = new ArrayList<>();
      if (prefetchResources != null) {
        if (prefetchResources.sync != null) {
          urlKeys.addAll(prefetchResources.sync);
        }
        if (prefetchResources.async != null) {
          urlKeys.addAll(prefetchResources.async);
        }
      }
      // The first match wins, so a sync entry shadows an async entry for the same page; null
      // entries are skipped.
      for (PrefetchResources.Resource res : urlKeys) {
        if (res == null) {
          continue;
        }
        // With the switch on, pageUrl is passed as oldUrl and matches when it shares the root of
        // url or extension_url and holds all of that URL's query values; with it off, either field
        // must equal pageUrl exactly.
        boolean cond = FeatureSwitches.isResurlContainsCheckEnabled() ? (PkgUtils.isSameUrlWithParams(pageUrl, res.url) || PkgUtils.isSameUrlWithParams(pageUrl, res.extension_url)) :
            TextUtils.equals(res.url, pageUrl) || TextUtils.equals(res.extension_url, pageUrl);
        if (cond) {
          result = res;
          break;
        }
      }
    }

    return result;
  }
}
