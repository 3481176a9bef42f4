/*
 * Plain holder for one file request. Only the cloud id and md5 have getters, and the download
 * service reads only those two. The business type, business id, scheme flag and expiry are set
 * here but have no getter in this class.
 */
package me.ele.warlock.o2olifecircle.mist.blockSystem;

/**
 * Describes one template file to fetch: its cloud id, md5, business names, scheme and expiry.
 */
public class FileReq {
    /**
     * Public as well as behind a getter, and the download service reads it both ways, so the field
     * and its accessors must keep the same value.
     */
    public String cloudId;
    private String md5;
    private String bizType;
    private String businessId;
    private boolean https;
    private long expiredTime;

    public String getCloudId() {
        return cloudId;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setHttps(boolean https) {
        this.https = https;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }
}
