/*
 * Serializable holder for theme colors and background image URLs. Each field is bound to the same
 * JSON key for both fastjson and Gson. Values stay as raw strings with no parsing here, so absent
 * keys remain null.
 */
package me.ele.newretail.gate.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GateTheme implements Serializable {
    @JSONField(name = "subjectColor")
    @SerializedName("subjectColor")
    public String subjectColor;
    @JSONField(name = "selectColor")
    @SerializedName("selectColor")
    public String selectColor;

    @JSONField(name = "backgroundImageUrl")
    @SerializedName("backgroundImageUrl")
    public String backgroundImageUrl;

    @JSONField(name = "scrollBackgroundImageUrl")
    @SerializedName("scrollBackgroundImageUrl")
    public String scrollBackgroundImageUrl;
}
