/*
 * Plain mutable holder for one render request: page name and URL, plus the bundle's name, URL,
 * version, MD5, signature and optional raw bytes. No field is checked or required here, so any may
 * be null when it reaches MusInstanceWrapper through WMDynamicLoader. Callers set only the fields
 * their loading path needs.
 */
package me.ele.wmdynamic.loader;

public class RenderRequest {
    private String pageName;
    private String bundleName;
    private String bundleUrl;
    private String bundleVersion;
    private String bundleMd5;
    private String pageUrl;
    private String bundleSignature;
    /**
     * The byte array is stored and returned by reference, so later changes to the caller's array
     * show through this request.
     */
    private byte[] bundleData;

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getBundleName() {
        return bundleName;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public String getBundleUrl() {
        return bundleUrl;
    }

    public void setBundleUrl(String bundleUrl) {
        this.bundleUrl = bundleUrl;
    }

    public String getBundleVersion() {
        return bundleVersion;
    }

    public void setBundleVersion(String bundleVersion) {
        this.bundleVersion = bundleVersion;
    }

    public String getBundleMd5() {
        return bundleMd5;
    }

    public void setBundleMd5(String bundleMd5) {
        this.bundleMd5 = bundleMd5;
    }

    public void setBundleSignature(String bundleSignature) {
        this.bundleSignature = bundleSignature;
    }

    public String getBundleSignature() {
        return bundleSignature;
    }

    public byte[] getBundleData() {
        return bundleData;
    }

    public void setBundleData(byte[] bundleData) {
        this.bundleData = bundleData;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

}
