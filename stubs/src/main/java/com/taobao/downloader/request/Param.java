/*
 * Stand-in for the downloader SDK's Param: how a download request is to be carried out.
 */
package com.taobao.downloader.request;

public class Param {

    public String bizId;
    public String fileStorePath;
    public String title;
    public String description;
    public String from;
    /** Networks allowed, as bits: 1 mobile, 2 Wi-Fi, 4 others; 7 is any. */
    public int network = 7;
    public int priority;
    public int callbackCondition;
    public int callbackType;
    public int downloadStrategy;
    public int retryTimes;
    public int notificationVisibility;
    public boolean notificationUI;
    public boolean useCache = true;
    public boolean fileValidityCheck = true;
    public boolean askIfNetLimit;
    public boolean foreground;
}
