/*
 * Per-node display and loading settings parsed by fastjson; both LayoutNode and BizData reference
 * it through their meta field.
 */
package me.ele.android.lmagex.convert.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PageMeta implements Serializable {

    @JSONField(name = "moduleName")
    public String moduleName;

    @JSONField(name = "position")
    public String position;

    @JSONField(name = "hasMore")
    public boolean hasMore;

    @JSONField(name = "popupName")
    public String popupName;

    @JSONField(name = "downgradeStrategy")
    public String downgradeStrategy;

    @JSONField(name = "downloadStrategy")
    public String downloadStrategy;

    @JSONField(name = "horizontalFullScreen")
    public boolean horizontalFullScreen;

    /**
     * Kept as a string; "-1" remains when the JSON has no columnSize.
     */
    @JSONField(name = "columnSize")
    public String columnSize = "-1";

    /**
     * The JSON key here is "requireNewTemplate", unlike the "isRequireNewTemplate" key PageInfo2
     * uses for its field of the same name.
     */
    @JSONField(name = "requireNewTemplate")
    public boolean isRequireNewTemplate;

    @JSONField(name = "scrollMode")
    public ScrollConfig scrollMode;
}
