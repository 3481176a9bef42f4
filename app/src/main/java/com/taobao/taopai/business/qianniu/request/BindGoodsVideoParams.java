/*
 * Serializable request body for binding a video to a goods item, made of plain public fields for
 * media info and for item and seller ids. It also holds an AnchorInfoParam that carries a list of
 * Anchor entries, each pairing a tag name with a time string. rippleType starts as "itemBind", and
 * the nested constructors only assign their arguments.
 */
package com.taobao.taopai.business.qianniu.request;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class BindGoodsVideoParams implements Serializable {

    public String aspect;

    public String content;

    public String cover;

    public String duration;

    public String fileId;

    public String itemId;

    public String rippleType = "itemBind";

    public String sellerId;

    public String title;

    /**
     * Left null unless the caller builds one; nothing here requires it.
     */
    public AnchorInfoParam anchorInfo;

    static {
        ReportUtil.addClassCallTime(-219664949);
        ReportUtil.addClassCallTime(1028243835);
    }

    public static class AnchorInfoParam implements Serializable {

        public String itemId;

        public String mainCateId;

        public ArrayList<Anchor> anchors;

        static {
            ReportUtil.addClassCallTime(14367825);
            ReportUtil.addClassCallTime(1028243835);
        }

        public AnchorInfoParam(String itemId, String mainCateId, ArrayList<Anchor> anchors) {
            this.itemId = itemId;
            this.mainCateId = mainCateId;
            this.anchors = anchors;
        }
    }


    /**
     * Both values are kept as strings, and no time format is checked.
     */
    public static class Anchor implements Serializable {

        public String tagName;
        public String time;

        static {
            ReportUtil.addClassCallTime(1376897998);
            ReportUtil.addClassCallTime(1028243835);
        }

        public Anchor(String tagName, String time) {
            this.tagName = tagName;
            this.time = time;
        }
    }

}
