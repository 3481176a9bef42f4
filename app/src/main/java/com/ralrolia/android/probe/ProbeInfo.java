/*
 * Carries one probe update: its type and version, plus either a CDN URL with its md5 for download
 * or content already in hand. Probe checks it with isValid before passing it to listeners, and
 * stores downloaded content back through setCdnContent.
 */
package com.ralrolia.android.probe;

import com.alibaba.analytics.utils.StringUtils;

public class ProbeInfo {
    private String type;
    private long version;
    private String minIncrVersion;
    private String cdnUrl;
    private String cdnContent;
    private String md5;

    /**
     * Needs a non-blank type and either both cdnUrl and md5 or a non-blank cdnContent. For
     * example, a URL with no md5 and no content is invalid.
     */
    public boolean isValid() {
        return StringUtils.isNotBlank(type)
                && ((StringUtils.isNotBlank(cdnUrl) && StringUtils.isNotBlank(md5)) || StringUtils.isNotBlank(cdnContent));
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getCdnUrl() {
        return cdnUrl;
    }

    public void setCdnUrl(String cdnUrl) {
        this.cdnUrl = cdnUrl;
    }

    public String getCdnContent() {
        return cdnContent;
    }

    public void setCdnContent(String cdnContent) {
        this.cdnContent = cdnContent;
    }

    public String getMinIncrVersion() {
        return minIncrVersion;
    }

    public void setMinIncrVersion(String minIncrVersion) {
        this.minIncrVersion = minIncrVersion;
    }
}
