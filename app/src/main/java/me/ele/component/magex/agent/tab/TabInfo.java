/*
 * One tab's settings, filled by fastjson from the JSON names in the JSONField annotations;
 * TabViewPagerCell.buildTabInfos then sets index and rawJson.
 */
package me.ele.component.magex.agent.tab;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

public class TabInfo {

    @JSONField(name = "id")
    public String id;
    @JSONField(name = "fromPage")
    public String fromPage;
    @JSONField(name = "flavors")
    public String flavors;
    /**
     * Boolean flags stay false when the key is absent.
     */
    @JSONField(name = "isAnchorPoint")
    public boolean isAnchorPoint;
    @JSONField(name = "pageScene")
    public String pageScene;
    @JSONField(name = "title")
    public String title;
    @JSONField(name = "pageCode")
    public String pageCode;
    @JSONField(name = "pageType")
    public String pageType;
    @JSONField(name = "cornerMarker")
    public String cornerMarker;
    @JSONField(name = "isMtop")
    public boolean isMtop;
    @JSONField(name = "rankPageType")
    public String rankPageType;
    @JSONField(name = "spmABC")
    public String spmABC;
    // position of the tab in the items array and its raw JSON
    public int index;
    /**
     * The element's own JSON object, so fields not mapped above can still be read.
     */
    public JSONObject rawJson;

    @Override
    public String toString() {
        // Includes only title, corner marker, page code, page type and page scene; id and the
        // remaining fields are left out.
        return "TabInfo{" +
                "title='" + title + '\'' +
                ", cornerMarker='" + cornerMarker + '\'' +
                ", pageCode='" + pageCode + '\'' +
                ", pageType='" + pageType + '\'' +
                ", pageScene='" + pageScene + '\'' +
                '}';
    }
}
