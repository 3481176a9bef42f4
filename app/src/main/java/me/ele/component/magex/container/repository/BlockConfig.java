/*
 * Describes one block's configuration as plain public fields: a Style for its look (background
 * colour, animation type, margin, corner radii, mask colour and page parameters) plus
 * RepositoryRequest params. Every nested type implements Serializable, so the whole tree can be
 * serialized with the outer object. Any field that is never set stays null, or zero for ints.
 */
package me.ele.component.magex.container.repository;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class BlockConfig implements Serializable {

    static {
        // Runs once when the class is initialized and passes fixed ids to
        // ReportUtil.addClassCallTime; the second id is the same one used by every nested class
        // here.
        ReportUtil.addClassCallTime(-736665666);
        ReportUtil.addClassCallTime(1028243835);
    }

    public static class Margin implements Serializable {
        public int left, right, top, bottom;

        static {
            ReportUtil.addClassCallTime(1444992372);
            ReportUtil.addClassCallTime(1028243835);
        }
    }

    public static class CornerRadius implements Serializable {
        /**
         * fastjson maps the hyphenated JSON key to this field, because "top-left" cannot be a Java
         * name; the other three corners work the same way.
         */
        @JSONField(name = "top-left")
        public int topLeft;
        @JSONField(name = "top-right")
        public int topRight;
        @JSONField(name = "bottom-left")
        public int bottomLeft;
        @JSONField(name = "bottom-right")
        public int bottomRight;

        static {
            ReportUtil.addClassCallTime(1891097229);
            ReportUtil.addClassCallTime(1028243835);
        }
    }

    public static class MaskStyle implements Serializable {
        public String color;

        static {
            ReportUtil.addClassCallTime(-2063298510);
            ReportUtil.addClassCallTime(1028243835);
        }
    }

    public static class Style implements Serializable {
        public String backgroundColor;
        public String animationType;
        public Margin margin;
        /**
         * Typed as PageParams, so it carries a pageName and spmb pair.
         */
        public PageParams userTracker;
        public CornerRadius cornerRadius;
        public MaskStyle mask;

        static {
            ReportUtil.addClassCallTime(468368683);
            ReportUtil.addClassCallTime(1028243835);
        }
    }

    public static class PageParams implements Serializable {
        public String pageName;
        public String spmb;

        static {
            ReportUtil.addClassCallTime(889672935);
            ReportUtil.addClassCallTime(1028243835);
        }
    }

    public Style style;
    public RepositoryRequest params;
}
