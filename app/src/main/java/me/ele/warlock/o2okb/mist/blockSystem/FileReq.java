/*
 * Holds one file download request: the cloud id and md5 that MultimediaFileService passes to the
 * downloader, plus a business type, a business id, an https flag and an expiry time.
 */
package me.ele.warlock.o2okb.mist.blockSystem;

public class FileReq {

    private String md5;

    /**
     * Package-private so MultimediaFileService can read it directly; download turns away a request
     * whose id is null or empty.
     */
    String cloudId;//文件CloudId

    private String bizType;//业务类型
    public String businessId;//业务id
    private boolean https = false;
    /**
     * Defaults to Long.MAX_VALUE when it is never set.
     */
    private long expiredTime= Long.MAX_VALUE;

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getCloudId() {
        return cloudId;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public boolean isbHttps() {
        return https;
    }

    public void setHttps(boolean https) {
        this.https = https;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }
}
