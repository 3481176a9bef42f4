/*
 * Gson model for one action entry: display text, a tag, an optional TagFlag badge, a scheme
 * string, a toast text and tracking data. Each field is public and also has a getter and a setter,
 * so code may read or replace it either way. A key absent from the JSON leaves its field null.
 */
package me.ele.orderdetail.mtop.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class OrderDetailCancelRetainAction {
    @SerializedName("flag")
    public TagFlag flag;

    public TagFlag getFlag() {
        return flag;
    }

    public void setFlag(TagFlag flag) {
        this.flag = flag;
    }

    @SerializedName("text")
    public String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @SerializedName("tag")
    public String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Kept as a raw string; nothing in this class parses or validates it.
     */
    @SerializedName("scheme")
    public String scheme;

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    @SerializedName("toast")
    public String toast;

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    @SerializedName("userTrack")
    public Map<String, Object> userTrack;

    public Map<String, Object> getUserTrack() {
        return userTrack;
    }

    public void setUserTrack(Map<String, Object> userTrack) {
        this.userTrack = userTrack;
    }

}
