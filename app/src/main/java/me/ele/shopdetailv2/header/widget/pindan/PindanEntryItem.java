/*
 * An entry item read by fastjson that is shown as an image when type is 2 and otherwise treated as
 * non-image, with its color string turned into an ARGB int.
 */
package me.ele.shopdetailv2.header.widget.pindan;

import android.graphics.Color;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PindanEntryItem implements Serializable {

    @JSONField(name = "type")
    public int type;
    @JSONField(name = "url")
    public String url;
    @JSONField(name = "width")
    public int width;
    @JSONField(name = "height")
    public int height;
    @JSONField(name = "text")
    public String text;
    @JSONField(name = "color")
    public String color;

    public boolean isImage() {
        return type == 2;
    }

    /**
     * A string such as "#1A2B3C" parses to that color; null or an unparseable string gives opaque
     * 0xFF02B6FD.
     */
    public int getTitleColor() {
        return parseColor(color, 0xFF02B6FD);
    }

    public int parseColor(String color, int defaultColor) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return defaultColor;
        }
    }
}
