/*
 * Serializable, fastjson-mapped schedule entry with a title, page type and code, schedule id,
 * marker and title URLs, and selection, insert and display flags.
 */
package me.ele.newretail.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ScheduleItem implements Serializable {

    @JSONField(name = "selected")
    public boolean selected;

    @JSONField(name = "titleName")
    public String titleName;

    @JSONField(name = "pageType")
    public String pageType;

    @JSONField(name = "pageCode")
    public String pageCode;

    @JSONField(name = "scheduleId")
    public String scheduleId;

    @JSONField (name = "markerUrl")
    public String markerUrl;

    @JSONField (name = "subTitleName")
    public String subTitleName;

    @JSONField (name = "titleUrl")
    public String titleUrl;

    @JSONField (name = "insertFlag")
    public boolean insertFlag;

    /**
     * The explicit name ties the JSON key "isShow" to this boolean field.
     */
    @JSONField (name = "isShow")
    public boolean isShow;

    /**
     * The selected flag is public, so it can be changed directly as well as through this setter
     * and isSelected.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

}
