/*
 * Holds one search promotion, readable by both Gson and fastjson. The two libraries fill
 * reasonType in different ways. Gson matches the numeric code against the enum's @SerializedName
 * values. Fastjson skips the field and calls setType, which maps the same three codes. The getters
 * turn a null id or iconName into "".
 */
package me.ele.search.biz.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.base.utils.StringUtils2;

public class SearchPromotion implements Serializable {
    public static final String ID_REACH_ON_TIME = "9";
    /**
     * A fixed serialVersionUID keeps Java serialization compatible when the class changes.
     */
    public static final long serialVersionUID = -6218166717131926633L;

    public enum Type {
        /**
         * Gson turns the JSON values 102, 109 and 103 into these constants. The same codes appear
         * as cases in setType.
         */
        @SerializedName("102")
        MAN_JIAN, //满减
        @SerializedName("109")
        CATEGORY, //品类补贴
        @SerializedName("103")
        NEW_USER //新客
    }

    @SerializedName("name")
    public String name;

    @SerializedName("id")
    public String id;

    @SerializedName("description")
    public String description;

    @SerializedName("border")
    public String border;

    @SerializedName("color")
    public String color;//字体颜色

    @SerializedName("iconName")
    public String iconName;

    @SerializedName("iconColor")
    public String iconColor;//icon颜色

    @SerializedName("tips")
    public String tips;

    @SerializedName("imageHash")
    public String imageHash;

    /**
     * With deserialize = false, fastjson leaves this field alone and routes the "reasonType" key
     * to setType instead.
     */
    @JSONField(deserialize = false)
    @SerializedName("reasonType")
    public Type reasonType;

    public boolean isSolid;

    public String getId() {
        return StringUtils2.nullToEmpty(id);
    }

    public String getIconName() {
        return StringUtils2.nullToEmpty(iconName);
    }

    public void setIsSolid(boolean isSolid) {
        this.isSolid = isSolid;
    }

    /**
     * Any code other than 102, 103 or 109 leaves reasonType unchanged, which is null on a fresh
     * object. For example, setType(109) sets CATEGORY.
     */
    @JSONField(name = "reasonType")
    public void setType(int type) {
        switch (type) {
            case 102:
                reasonType = Type.MAN_JIAN;
                break;
            case 103:
                reasonType = Type.NEW_USER;
                break;
            case 109:
                reasonType = Type.CATEGORY;
                break;
            default:
                break;
        }
    }

    public boolean isSolid() {
        return isSolid;
    }

    /**
     * A promotion rule whose discount subclasses work out from their own fields.
     */
    public abstract static class PromotionRule implements Serializable {
        public abstract double getDiscount();
    }
}
