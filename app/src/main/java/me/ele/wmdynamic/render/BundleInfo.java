/*
 * A mutable holder describing one render bundle: its id, name, type, checksum, version, local
 * path, remote URL and raw bytes. It is passed to MusRenderer.render and on to WeexRenderWrapper.
 * Every field starts null and has a plain getter and setter, and nothing is checked on set.
 */
package me.ele.wmdynamic.render;

public class BundleInfo {
    private String bundleId;
    private String bundleName;
    private String bundleType;
    /**
     * Stored as given; nothing here computes it or compares it with bundleData.
     */
    private String bundleMd5;
    private String bundleVersion;
    private String bundlePath;
    private String bundleUrl;
    /**
     * The array reference is kept as given, so later changes the caller makes to the array show
     * through getBundleData().
     */
    private byte[] bundleData;

    public String getBundleType() {
        return bundleType;
    }

    public void setBundleType(String bundleType) {
        this.bundleType = bundleType;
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

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public String getBundleId() {
        return bundleId;
    }

    public byte[] getBundleData() {
        return bundleData;
    }

    public void setBundleData(byte[] bundleData) {
        this.bundleData = bundleData;
    }

    public String getBundlePath() {
        return bundlePath;
    }

    public void setBundlePath(String bundlePath) {
        this.bundlePath = bundlePath;
    }
}
