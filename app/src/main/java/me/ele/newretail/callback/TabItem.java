/*
 * Serializable tab model whose public fields fastjson binds to the JSON keys of the same names:
 * visibility, page type and code, titles, image URLs, a schedule id and an insert flag. Only
 * selected has accessors, and they read and write the public field directly.
 */
package me.ele.newretail.callback;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class TabItem implements Serializable {

    @JSONField(name = "selected")
    public boolean selected;
    @JSONField(name = "isShow")
    public boolean isShow;
    @JSONField(name = "pageType")
    public String pageType;
    @JSONField(name = "pageCode")
    public String pageCode;
    @JSONField(name = "titleName")
    public String titleName;
    @JSONField(name = "subTitleName")
    public String subTitleName;
    @JSONField(name = "titleUrl")
    public String titleUrl;
    @JSONField(name = "markerUrl")
    public String markerUrl;
    @JSONField(name = "scheduleId")
    public String scheduleId;
    @JSONField(name = "insertFlag")
    public boolean insertFlag;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
