/*
 * Style settings for the tab indicator line, mapped from JSON. Width and height are strings, so
 * "auto" or an empty width selects match-edge mode, and any other value is parsed as integer dp.
 */
package me.ele.android.wm_framework.widget.tabbar;

import com.alibaba.fastjson.annotation.JSONField;

public class IndicatorConfig {

    @JSONField(name = "color")
    public String color;

    @JSONField(name = "verticalMargin")
    public int verticalMargin;

    @JSONField(name = "width")
    public String width;

    @JSONField(name = "height")
    public String height;

    @JSONField(name = "radius")
    public float radius;

    @JSONField(name = "position")
    public String position;

    @JSONField(name = "widthIncrement")
    public float widthIncrement;

}
