/*
 * Gson-mapped item of ToolbarVO.homeHotTextList, with display and search text, a url, a hot flag
 * and type strings kept as plain text.
 */
package me.ele.homepage.view.component.toolbar.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HotTextItem implements Serializable {
    @SerializedName("isHot")
    public boolean isHot;
    @SerializedName("itemType")
    public String itemType;
    @SerializedName("recType")
    public String recType;
    @SerializedName("searchText")
    public String searchText;
    @SerializedName("showText")
    public String showText;
    @SerializedName("url")
    public String url;

}
