/*
 * One popup text line with its title color; startIndex and endIndex carry no annotation, unlike
 * title and titleColor.
 */
package me.ele.service.booking.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PopupTextItem implements Serializable {

    @SerializedName("title")
    @JSONField(name = "title")
    public String title;

    @SerializedName("titleColor")
    @JSONField(name = "titleColor")
    public String titleColor;

    public int startIndex;

    public int endIndex;

}
