/*
 * Serializable holder for one ding entry, identified by bizCode: whether it is dinged and enabled,
 * its channel name, image URL, type and guide text as a fastjson JSONObject. Fields are public and
 * also reachable through getters and setters. bizCode has a getter but no setter, so it is set by
 * the constructor or by writing the field directly.
 */
package me.ele.globalnavibar.ding;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class DingState implements Serializable {
    public String channelName;
    public JSONObject guideText;
    public String imgUrl;
    public boolean isDing;
    public boolean isEnable;
    public String type;
    public String bizCode;

    /**
     * Leaves every field null or false.
     */
    public DingState() {}

    public DingState(String bizCode) {
        this.bizCode = bizCode;
    }

    public void setDing(boolean isDing) {
        this.isDing = isDing;
    }

    public boolean isDing() {
        return isDing;
    }

    public String getBizCode() {
        return bizCode;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setGuideText(JSONObject guideText) {
        this.guideText = guideText;
    }

    public JSONObject getGuideText() {
        return guideText;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Null fields print as "null"; guideText is rendered through its own toString inside
        // quotes.
        return "DingState{bizCode='" + bizCode + "', isDing=" + isDing + ", isEnable=" + isEnable + ", channelName='"
                + channelName + "', type='" + type + "', imgUrl='" + imgUrl + "', guideText='" + guideText + "'}";
    }
}
