/*
 * Gson model of what can be modified: a modify type plus a prefix text and a description text.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class SupportModify {

    /**
     * Codes "0" ALL and "1" PHONE. Any other code leaves modifyType null.
     */
    public static enum ModifyType {
        @SerializedName("0")
        ALL,
        @SerializedName("1")
        PHONE
    }

    @SerializedName("modify_type")
    private ModifyType modifyType;
    @SerializedName("prefix_desc")
    private String prefixDesc;
    @SerializedName("desc")
    private String desc;

    public ModifyType getModifyType() {
        return modifyType;
    }

    public String getPrefixDesc() {
        return prefixDesc;
    }

    public String getDesc() {
        return desc;
    }
}
