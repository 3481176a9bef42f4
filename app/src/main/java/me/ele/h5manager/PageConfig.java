/*
 * Holds one page entry mapped by Gson from JSON, with the keys given by the annotations, and
 * derives values from the raw fields: the URL to load, the resource type, the query separator and
 * the manifest lifetime. The weex-enabled flag steers two of them, picking the Weex URL and the
 * WEEX type over the plain URL and the manifest setting. Keys absent from the JSON leave Java
 * defaults, so the booleans read false and navType 0.
 */
package me.ele.h5manager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class PageConfig {
    private static transient IpChange $ipChange;
    private static final String QUERY_TYPE_FRAGMENT = "fragment";
    private static final String QUERY_TYPE_QUERY = "query";
    @SerializedName("legacies")
    private Map<String, String> legacies;
    @SerializedName("manifest")
    private boolean manifest;
    @SerializedName("manifest-age")
    private long manifestAge;
    private SitemapConfig.ResourceType packageType;
    @SerializedName("queryType")
    private String queryType;
    /**
     * Has no JSON key annotation and is written here only through setResolvedUrl; it is kept apart
     * from url, which getUrl and getEffectiveUrl return.
     */
    private String resolvedUrl;
    @SerializedName("navColor")
    private String navColor;
    @SerializedName("navType")
    private int navType;
    @SerializedName("url")
    private String url;
    @SerializedName("weex-enabled")
    private boolean weexEnabled;
    @SerializedName("weex-minimal-version")
    private String weexMinimalVersion;
    @SerializedName("weex-url")
    private String weexUrl;

    static {
        ReportUtil.addClassCallTime(-16412354);
    }

    public String getResolvedUrl() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "62928") ? (String) ipChange.ipc$dispatch("62928", new Object[]{this}) : this.resolvedUrl;
    }

    public void setResolvedUrl(String resolvedUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63013")) {
            ipChange.ipc$dispatch("63013", new Object[]{this, resolvedUrl});
            return;
        }
        this.resolvedUrl = resolvedUrl;
    }

    /**
     * weex-enabled wins: when it is true the Weex URL is returned even if it is null; otherwise
     * the plain url is returned.
     */
    public String getEffectiveUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62981")) {
            return (String) ipChange.ipc$dispatch("62981", new Object[]{this});
        } else if (this.weexEnabled) {
            return this.weexUrl;
        } else {
            return this.url;
        }
    }

    public String getUrl() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "62992") ? (String) ipChange.ipc$dispatch("62992", new Object[]{this}) : this.url;
    }

    public boolean isManifest() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "63003") ? ((Boolean) ipChange.ipc$dispatch("63003", new Object[]{this})).booleanValue() : this.manifest;
    }

    /**
     * Matching ignores case: "query" or "QUERY" gives "?", while "fragment", an unknown value or a
     * missing queryType all give "#".
     */
    public String getQuerySeparator() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "62963") ? (String) ipChange.ipc$dispatch("62963", new Object[]{this}) : QUERY_TYPE_QUERY.equalsIgnoreCase(this.queryType) ? "?" : QUERY_TYPE_FRAGMENT.equalsIgnoreCase(this.queryType) ? "#" : "#";
    }

    /**
     * Checked in order: a page with both weex-enabled and manifest true is WEEX, manifest alone
     * gives MANIFEST, and neither gives NONE.
     */
    public SitemapConfig.ResourceType getPackageType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62977")) {
            return (SitemapConfig.ResourceType) ipChange.ipc$dispatch("62977", new Object[]{this});
        } else if (this.weexEnabled) {
            return SitemapConfig.ResourceType.WEEX;
        } else {
            if (this.manifest) {
                return SitemapConfig.ResourceType.MANIFEST;
            }
            return SitemapConfig.ResourceType.NONE;
        }
    }

    public long getManifestAge() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62905")) {
            return ((Long) ipChange.ipc$dispatch("62905", new Object[]{this})).longValue();
        }
        // For example a configured 0 or -5 gives the fallback, while 3600 is returned unchanged.
        long age = this.manifestAge;
        // Falls back to 604800 when no positive age is configured
        return age <= 0 ? 604800L : age;
    }

    public String getWeexUrl() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "62998") ? (String) ipChange.ipc$dispatch("62998", new Object[]{this}) : this.weexUrl;
    }

    public boolean isWeexEnabled() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "63008") ? ((Boolean) ipChange.ipc$dispatch("63008", new Object[]{this})).booleanValue() : this.weexEnabled;
    }

    /**
     * Returned as the raw string; no version comparison is made here.
     */
    public String getWeexMinimalVersion() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "62993") ? (String) ipChange.ipc$dispatch("62993", new Object[]{this}) : this.weexMinimalVersion;
    }

    /**
     * Null when the JSON has no legacies object.
     */
    public Map<String, String> getLegacies() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "62890") ? (Map) ipChange.ipc$dispatch("62890", new Object[]{this}) : this.legacies;
    }

    public String getNavColor() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "62946") ? (String) ipChange.ipc$dispatch("62946", new Object[]{this}) : this.navColor;
    }

    public int getNavType() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "62960") ? ((Integer) ipChange.ipc$dispatch("62960", new Object[]{this})).intValue() : this.navType;
    }
}
