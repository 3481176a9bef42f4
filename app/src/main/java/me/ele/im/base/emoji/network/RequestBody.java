/*
 * Plain holder of nine public string fields, with no methods or checks; unassigned fields stay
 * null.
 */
package me.ele.im.base.emoji.network;

public class RequestBody {

    public String sourceApp;
    public String startTime;
    public String domain;
    public String sysType;
    public String appName;
    public String appVersion;
    public String industryType;
    public String userTypeCode;
    public String deviceId;
}
