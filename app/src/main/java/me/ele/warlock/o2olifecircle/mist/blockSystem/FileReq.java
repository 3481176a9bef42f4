/*
 * Describes one file to download. MultimediaFileService reads its cloud id and md5, and refuses a
 * request whose cloud id is empty.
 */
package me.ele.warlock.o2olifecircle.mist.blockSystem;

/**
 * Dynamic 模板下载产品能力描述
 */
public class FileReq {
    // md5码
    private String md5;
    //云id
    String cloudId;
    private String bizType;
    /**
     * businessId is public and also has a getter and setter, so it can be changed either way.
     */
    public String businessId;
    /**
     * bHttps starts false and expiredTime starts at Long.MAX_VALUE; both keep these values until
     * their setters are called.
     */
    private boolean bHttps = false;
    private long expiredTime = Long.MAX_VALUE;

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
        return bHttps;
    }

    public void setHttps(boolean https) {
        bHttps = https;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }
}
