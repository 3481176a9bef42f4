/*
 * Holds a search-guess payload that Gson fills from JSON, matching keys by each field's
 * SerializedName rather than the Java field name. Top-level text fields sit beside two lists whose
 * items extend SearchFood and SearchShop with extra keys, and each shop can carry a nested styled
 * reason. Every class calls ReportUtil once, when it is first initialized.
 */
package me.ele.search.biz.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class GuessInfo {

    @SerializedName("content")
    public String content;

    @SerializedName("listTitle")
    public String listTitle;

    @SerializedName("wfTitle")
    public String wfTitle;

    /**
     * Stays null, not empty, when the key is missing from the JSON, so callers must null-check
     * before iterating.
     */
    @SerializedName("foods")
    public List<GuessFood> foods;

    @SerializedName("restaurants")
    public List<GuessShop> restaurants;

    public static class GuessFood extends SearchFood{

        @SerializedName("shopIdStr")
        public String shopIdStr;

        @SerializedName("discount")
        public String discount;

        @SerializedName("supportTag")
        public SearchSupportTag supportTag;

        static {
            ReportUtil.addClassCallTime(92505397);
        }
    }

    public static class GuessShop extends SearchShop{

        @SerializedName("shopIdStr")
        public String shopIdStr;

        @SerializedName("foodId")
        public String foodId;

        @SerializedName("foodPic")
        public String foodPic;

        @SerializedName("logo")
        public String logo;

        @SerializedName("itemId")
        public String itemId;

        /**
         * A single nested object, not a list, despite the plural key name.
         */
        @SerializedName("recommendReasons")
        public GuessReason recommendReasons;

        static {
            ReportUtil.addClassCallTime(92885965);
        }

        public static class GuessReason{

            @SerializedName("text")
            public String text;

            @SerializedName("color")
            public String color;

            @SerializedName("border")
            public String border;

            /**
             * Marked nullable, so readers must handle a missing background; the other style
             * strings are unannotated but are equally null when absent.
             */
            @Nullable
            @SerializedName("background")
            public String background;

            static {
                ReportUtil.addClassCallTime(-28794748);
            }
        }
    }

    static {
        ReportUtil.addClassCallTime(365440804);
    }
}
