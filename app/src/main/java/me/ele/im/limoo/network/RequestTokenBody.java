/*
 * Mutable holder of ten public String fields, each null until assigned; it has no methods, checks
 * or defaults.
 */
package me.ele.im.limoo.network;

public class RequestTokenBody {
    public String deviceId;
    public String domain;
    public String sourceApp;
    public String appName;
    public String sysType;
    public String appVersion;
    public String startTime;
    public String industryType;
    public String userTypeCode;
    public String userId;
}
