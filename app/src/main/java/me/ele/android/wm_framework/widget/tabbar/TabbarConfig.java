/*
 * Tab bar settings mapped from the addon's "attr" value, with edges and spacing in dp. When
 * enableAdjust is set, the two edge fields may be overwritten in place to center the tabs.
 */
package me.ele.android.wm_framework.widget.tabbar;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class TabbarConfig {

    /**
     * Used as the starting tab only when the host returns -1.
     */
    @JSONField(name = "defaultIndex")
    public int defaultIndex;

    @JSONField(name = "enableAdjust")
    public boolean enableAdjust;

    @JSONField(name = "contentEdgeLeft")
    public float contentEdgeLeft;

    @JSONField(name = "contentEdgeRight")
    public float contentEdgeRight;

    @JSONField(name = "itemSpacing")
    public float itemSpacing;

    // indicator
    @JSONField(name = "indicator")
    public IndicatorConfig indicator;

    // item template
    @JSONField(name = "itemTemplate")
    public String itemTemplate;

    // items
    @JSONField(name = "items")
    public List<Object> items;
}
