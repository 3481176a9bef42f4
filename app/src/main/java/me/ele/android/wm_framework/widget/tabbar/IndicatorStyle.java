/*
 * Holds the tab indicator style read by fastjson. Width and height are strings so they can be
 * "auto" or a dp number, while radius and widthIncrement are plain dp values.
 */
package me.ele.android.wm_framework.widget.tabbar;

import com.alibaba.fastjson.annotation.JSONField;

public class IndicatorStyle {


    @JSONField(name = "position")
    public String position;
    @JSONField(name = "width")
    public String width;
    @JSONField(name = "height")
    public String height;
    @JSONField(name = "color")
    public String color;
    @JSONField(name = "radius")
    public float radius;

    @JSONField(name = "verticalMargin")
    public int verticalMargin;
    @JSONField(name = "widthIncrement")
    public float widthIncrement;

}
