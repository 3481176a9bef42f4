/*
 * Groups resource entries into sync and async lists. Each entry carries URLs, version, checksums
 * and rsc_* metadata mapped from JSON, and getCacheKey derives the key that entry is stored under.
 */
package me.ele.pkg_sdk.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class PrefetchResources implements Serializable {
  public List<Resource> sync;

  public List<Resource> async;

  public static class Resource implements Serializable {

    @Keep
    public String url;
    @Keep
    public String version;
    @Keep
    public String md5;
    @Keep
    public String extension_url;
    /**
     * Defaults to false when the key is absent, so the cache key then ignores version.
     */
    @JSONField(name = "reload_accept")
    public boolean reloadAccept = false;

    @JSONField(name = "rsc_version")
    public String rscVersion;

    @JSONField(name = "rsc_md5")
    public String rscMD5;

    @JSONField(name = "rsc_status")
    public int rscStatus;

    @JSONField(name = "rsc_incr_url")
    public String rscIncrUrl;
    @JSONField(name = "rsc_has_incr")
    public boolean rscHasIncr;
    @JSONField(name = "rsc_min_version")
    public String rscMinVersion;

    @JSONField(name="rsc_cdn_url")
    public String rscCdnUrl;
    /**
     * publish id
     */
    @JSONField(name = "_ltracker_weex_publishid")
    public String publishID;

    @JSONField(name = "aplus_app_release_type")
    public String releaseType;

    @JSONField(name = "rsc_content_type")
    public String rscContentType;

    /**
     * A non-empty md5 wins; otherwise url plus version when reloadAccept is set, else url alone,
     * e.g. url "u" and version "3" give "u3" or "u".
     */
    public String getCacheKey() {
      if (!TextUtils.isEmpty(md5)) {
        return md5;
      }
      return reloadAccept ? url + version : url + "";
    }
  }
}
