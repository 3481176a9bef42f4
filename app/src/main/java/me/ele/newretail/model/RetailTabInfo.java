/*
 * Extends the magex TabInfo with fastjson-mapped marker URL, subtitle, title URL and insert flag;
 * type and visible carry no JSONField name.
 */
package me.ele.newretail.model;

import com.alibaba.fastjson.annotation.JSONField;

public class RetailTabInfo extends me.ele.component.magex.agent.tab.TabInfo {

    public String type;

    @JSONField (name = "markerUrl")
    public String markerUrl;

    @JSONField (name = "subTitleName")
    public String subTitleName;

    @JSONField (name = "titleUrl")
    public String titleUrl;

    @JSONField (name = "insertFlag")
    public boolean insertFlag;

    public boolean visible;

}
