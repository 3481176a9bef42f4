/*
 * A plain data holder for one activity entry that Gson fills from JSON using the keys named in
 * each SerializedName annotation. It is Serializable and also implements WelfareInterface, so
 * shared code can read its type, message and image URLs without knowing the concrete class.
 * Getters return the stored fields as they are, except the two URL getters, which pass the raw URL
 * through FrescoUtils.doubleBigUrl on every read.
 */
package me.ele.star.common.waimaihostutils.model;

import java.io.Serializable;
import java.util.List;

import me.ele.star.common.waimaihostutils.api.WelfareInterface;
import me.ele.star.common.waimaihostutils.utils.FrescoUtils;
import com.google.gson.annotations.SerializedName;

public class WelfareActInfo implements Serializable, WelfareInterface{

    /**
     * Fields are public as well as having setters, so code may write them directly; Gson leaves
     * any field null when its key is absent from the JSON.
     */
    @SerializedName("msg")
    public String mMsg;
    @SerializedName("type")
    public String type;
    @SerializedName("url")
    public String mUrl;
    @SerializedName("type_desc")
    public String  mTypeDesc;
    @SerializedName("end_time")
    public String mEndTime;
    @SerializedName("start_time")
    public String mStartTime;
    @SerializedName("aid")
    public String mAid;
    @SerializedName("adesc")
    public String mAdesc;
    @SerializedName("msg_brief")
    public String mMsgBrief;

    @SerializedName("act_type")
    public String act_type;//活动type
    @SerializedName("act_desc")
    public String act_desc;//活动描述
    @SerializedName("ele_act")
    public String ele_act;//参加老链活动的链接
    @SerializedName("icon_name")
    public String icon_name;//icon图标
    @SerializedName("icon_color")
    public String icon_color;//icon颜色
    /**
     * The list stays null when the JSON has no msg_short key. Both getmMsgShort and getMsgShort
     * hand out this same reference, so callers should check it for null before use.
     */
    @SerializedName("msg_short")
    public List<String> mMsgShort;

    public String getMsgBrief() {
        return mMsgBrief;
    }

    public String getTypeDesc() {
        return mTypeDesc;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public String getAid() {
        return mAid;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getMsg() {
        return mMsg;
    }

    public List<String> getmMsgShort() {
        return mMsgShort;
    }

    /**
     * The result is derived on each call rather than stored. A value passed to setUrl therefore
     * comes back through FrescoUtils.doubleBigUrl, not as it was set.
     */
    @Override
    public String getUrl() {
        return FrescoUtils.doubleBigUrl(mUrl);
    }

    public String getAdesc() {
        return mAdesc;
    }

    /**
     * The selected state gets the same derived URL as getUrl, because both read mUrl through
     * FrescoUtils.doubleBigUrl.
     */
    @Override
    public String getSelectedUrl() {
        return FrescoUtils.doubleBigUrl(mUrl);
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMsg(String mMsg) {
        this.mMsg = mMsg;
    }

    /**
     * Stores the raw URL. The FrescoUtils step is applied only when the URL is read.
     */
    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public void setTypeDesc(String mTypeDesc) {
        this.mTypeDesc = mTypeDesc;
    }

    public void setEndTime(String mEndTime) {
        this.mEndTime = mEndTime;
    }

    public void setStartTime(String mStartTime) {
        this.mStartTime = mStartTime;
    }

    public void setAid(String mAid) {
        this.mAid = mAid;
    }

    public String getAct_type() {
        return act_type;
    }

    public void setAct_type(String act_type) {
        this.act_type = act_type;
    }

    public String getAct_desc() {
        return act_desc;
    }

    public void setAct_desc(String act_desc) {
        this.act_desc = act_desc;
    }

    public String getEle_act() {
        return ele_act;
    }

    public void setEle_act(String ele_act) {
        this.ele_act = ele_act;
    }

    public String getIcon_name() {
        return icon_name;
    }

    public void setIcon_name(String icon_name) {
        this.icon_name = icon_name;
    }

    public String getIcon_color() {
        return icon_color;
    }

    public void setIcon_color(String icon_color) {
        this.icon_color = icon_color;
    }

    public void setAdesc(String mAdesc) {
        this.mAdesc = mAdesc;
    }

    public void setMsgBrief(String mMsgBrief) {
        this.mMsgBrief = mMsgBrief;
    }

    public List<String> getMsgShort() {
        return mMsgShort;
    }

    public void setMsgShort(List<String> mMsgShort) {
        this.mMsgShort = mMsgShort;
    }
}
