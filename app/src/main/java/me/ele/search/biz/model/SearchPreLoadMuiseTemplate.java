/*
 * Holds one search preload template entry that Gson fills, with each field mapped to the matching
 * JSON key. Every field is a String, including isAll, version and listHeight, so callers do any
 * parsing themselves.
 */
package me.ele.search.biz.model;

import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchPreLoadMuiseTemplate {
    @SerializedName("bizType")
    public String bizType;
    @SerializedName("platform")
    public String platform;
    @SerializedName("isAll")
    public String isAll;
    @SerializedName("bucketName")
    public String bucketName;
    @SerializedName("templateName")
    public String templateName;
    @SerializedName("templateDItemType")
    public String templateDItemType;
    @SerializedName("version")
    public String version;
    @SerializedName("url")
    public String url;
    @SerializedName("md5")
    public String md5;
    @SerializedName("listHeight")
    public String listHeight;

    static {
        ReportUtil.addClassCallTime(1956394861);
    }
}
