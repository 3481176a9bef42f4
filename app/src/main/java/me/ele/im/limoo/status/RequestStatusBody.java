/*
 * Shared request fields describing the calling app, device and user; the set-status and
 * batch-query bodies extend it, and all fields are plain public strings.
 */
package me.ele.im.limoo.status;

public class RequestStatusBody {
    public String sourceApp;
    public String startTime;
    public String domain;
    public String sysType;
    public String appName;
    public String appVersion;
    public String industryType;
    public String deviceId;
    public String imSdkVersion;

    //用户id
    public String userId;
    //用户类型
    public String userTypeCode;
}
