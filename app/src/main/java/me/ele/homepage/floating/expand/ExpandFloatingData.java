/*
 * Holds values that fastjson fills in from a JSON object, with each field bound to the key named
 * in its JSONField annotation, so the Java names can differ from keys such as "img".
 */
package me.ele.homepage.floating.expand;

import com.alibaba.fastjson.annotation.JSONField;

public class ExpandFloatingData {

    @JSONField(name = "img")
    public String image;

    @JSONField(name = "expandPic")
    public String expandPic;

    @JSONField(name = "barrierfree")
    public String barrierFree;

    /**
     * These timing values stay as text, exactly as they arrive; nothing here turns them into
     * numbers.
     */
    @JSONField(name = "displaySeconds")
    public String displaySeconds;

    @JSONField(name = "staySeconds")
    public String staySeconds;

    @JSONField(name = "displayFrequency")
    public String displayFrequency;

    @JSONField(name = "_alsc_ad_info")
    public String alscAdInfo;

    @JSONField(name = "targetUrl")
    public String targetUrl;

    /**
     * As a primitive, this field stays false when the key is missing.
     */
    @JSONField(name = "isNeedCDPFeedBack")
    public boolean needCDPFeedBack;

    @JSONField(name = "cdpFeedBackCode")
    public String cdpFeedBackCode;

    @JSONField(name = "cdpFeedBackId")
    public String cdpFeedBackId;
}
