/*
 * Serializable payload for a template text message, read and written by Gson. Each @SerializedName
 * key equals its field name, so the JSON keys match the field names. Its nested types carry a shop
 * card, text styles and keyed text rows. The constructor sets only type, so callers fill the other
 * fields directly.
 */
package me.ele.im.uikit.message.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import me.ele.im.base.entity.MsgTargetUrl2;

public class TemplateTextBean extends BaseSendCustomBean implements Serializable {
    /**
     * This is the only type value named here.
     */
    public static final int TYPE_FEEDBACK = 1;

    public int type;
    public String icon;
    public String schemaUrl;
    @SerializedName("titleColor")
    public String titleColor;
    @SerializedName("titleSize")
    public String titleSize;
    @SerializedName("title")
    public String title;

    @SerializedName("urlDispatchModels")
    public List<MsgTargetUrl2> urlDispatchModels;
    public String buttonText;

    @SerializedName("bizType")
    public String bizType;

    @SerializedName("shopCard")
    public ShopCard shopCard;

    /**
     * Its field names match those of TemplateTextMessage.shopCard, so one JSON object can fill
     * either class.
     */
    public static class ShopCard implements Serializable {
        @SerializedName("shopIcon")
        public String shopIcon;
        @SerializedName("shopName")
        public String shopName;
        @SerializedName("shopDes1")
        public String shopDes1;
        @SerializedName("shopDes2")
        public String shopDes2;
        @SerializedName("bottomLeft")
        public String bottomLeft;
        @SerializedName("bottomRight")
        public String bottomRight;

    }

    @SerializedName("kvs")
    public List<TextKV> kvs;
    // 整体文本的样式
    public TextStyle style;

    /**
     * Color and size are plain strings and are not checked or parsed here.
     */
    public static class TextStyle implements Serializable {
        public String color;
        public String size;
    }

    public static class TextKV implements Serializable {
        public String key;
        public List<String> value;
        public long sort;

        /**
         * The map has Integer keys, so Gson can only fill it when each JSON object key parses as
         * an integer.
         */
        public HashMap<Integer, TextStyle> valueStyle;
        public TextStyle style;// 整体文本的样式

        /**
         * Only key and value are set here, so sort stays 0 and both styles stay null.
         */
        public TextKV(String key, List<String> value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * Every other field stays null until it is assigned.
     */
    public TemplateTextBean(int type) {
        this.type = type;
    }
}
