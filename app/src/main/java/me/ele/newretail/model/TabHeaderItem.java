/*
 * Tab header entry that adds a subtitle, title image URL, marker URL and insert flag to TabInfo,
 * bound by fastjson names, plus tag and checked, which carry no JSONField mapping.
 */
package me.ele.newretail.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.magex.agent.tab.TabInfo;

public class TabHeaderItem extends TabInfo {

    @JSONField(name="subTitleName")
    public String subTitleName;
    @JSONField(name="titleUrl")
    public String titleUrl;
    @JSONField(name="markerUrl")
    public String markerUrl;
    @JSONField(name="insertFlag")
    public boolean insertFlag;

    public String tag;
    public boolean checked;

    static {
        ReportUtil.addClassCallTime(-2015546530);
    }

}
