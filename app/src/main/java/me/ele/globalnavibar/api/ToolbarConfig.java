/*
 * Holds the toolbar's seven layout values, each bound by fastjson to a JSON key of the same name,
 * so a remote config string maps straight onto the fields.
 */
package me.ele.globalnavibar.api;

import com.alibaba.fastjson.annotation.JSONField;

public class ToolbarConfig {
    @JSONField(name = "height")
    public float height;
    @JSONField(name = "fontSize")
    public float fontSize;
    @JSONField(name = "iconMargin")
    public float iconMargin;
    @JSONField(name = "iconShowSize")
    public float iconShowSize;
    @JSONField(name = "iconClickSize")
    public float iconClickSize;
    @JSONField(name = "marginTop")
    public float marginTop;
    @JSONField(name = "marginHorizontal")
    public float marginHorizontal;
}
