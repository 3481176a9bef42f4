/*
 * Holds the request parameters and the visual style for one block: tracking page info, animation
 * type, a color mask, background color, margins and corner radii. Every class is Serializable so
 * the whole config can be passed as one object.
 */
package me.ele.component.magex.container.repository;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class MagexConfig implements Serializable {
    public RequestParams2 params;
    public BlockStyle style;

    public static class BlockStyle implements Serializable {
        public PageParams userTracker;
        public String animationType;
        public ColorMask mask;
        public String backgroundColor;
        public Margin margin;
        public CornerRadius cornerRadius;
    }

    public static class CornerRadius implements Serializable {
        /**
         * fastjson reads and writes the four radii under hyphenated keys such as "top-left",
         * because a Java field name cannot contain a hyphen; a missing key leaves its int at 0.
         */
        @JSONField(name = "top-left")
        public int topLeft;
        @JSONField(name = "top-right")
        public int topRight;
        @JSONField(name = "bottom-left")
        public int bottomLeft;
        @JSONField(name = "bottom-right")
        public int bottomRight;
    }

    public static class Margin implements Serializable {
        public int top;
        public int left;
        public int right;
        public int bottom;
    }

    public static class ColorMask implements Serializable {
        public String color;
    }

    public static class PageParams implements Serializable {
        public String spmb;
        public String pageName;
    }
}
