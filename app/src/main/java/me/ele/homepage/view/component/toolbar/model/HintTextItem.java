/*
 * Gson-mapped item of ToolbarVO.homeBgTextList, holding separate display and search text, a url
 * and two factor strings kept unparsed.
 */
package me.ele.homepage.view.component.toolbar.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HintTextItem implements Serializable {
    @SerializedName("factors4Box")
    public String factors4Box;
    @SerializedName("factors4Button")
    public String factors4Button;
    @SerializedName("searchText")
    public String searchText;
    @SerializedName("showText")
    public String showText;
    @SerializedName("url")
    public String url;
}
