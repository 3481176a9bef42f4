/*
 * Gson-mapped, serializable description of a group of display tags: a border color and a list of
 * tags, each with its own text, background color and text color. Fields are public and there is no
 * logic, so callers read and write them directly.
 */
package me.ele.service.shopping.model;

import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class ItemTagGroup implements Serializable {
    @SerializedName("borderColor")
    public String borderColor;
    @SerializedName("itemTags")
    public List<ItemTag> itemTags;

    /**
     * One tag in the group; its fields are filled from JSON keys of the same names.
     */
    public static class ItemTag implements Serializable {
        @SerializedName("bgColor")
        public String bgColor;
        @SerializedName("text")
        public String text;
        @SerializedName("textColor")
        public String textColor;

        static {
            ReportUtil.addClassCallTime(-1661744237);
            ReportUtil.addClassCallTime(1028243835);
        }
    }

    static {
        ReportUtil.addClassCallTime(1085809872);
        ReportUtil.addClassCallTime(1028243835);
    }
}
