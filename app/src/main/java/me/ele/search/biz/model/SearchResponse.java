package me.ele.search.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.ele.base.utils.StringUtils2;

public class SearchResponse {

    /**
     * Getters return fields as parsed. Text and keyword may be null, and rewriteType is 0 when
     * absent.
     */
    public static class KeywordSearchTips {
        @SerializedName("boldKeyword")
        public String boldKeyword;
        @SerializedName("rewriteType")
        public int rewriteType;
        @SerializedName("tipsText")
        public String tipsText;

        public String getTipsText() {
            return tipsText;
        }

        public String getKeyword() {
            return boldKeyword;
        }

        public int getRewriteType() {
            return rewriteType;
        }
    }

    public static class BrandFilter {

        @SerializedName("icon")
        public String icon;
        @SerializedName("isSearchFilter")
        public boolean isSearchFilter;
        @SerializedName("bubbleText")
        public String bubbleText;
        @SerializedName("keyword")
        public String keyword;
        @SerializedName("label")
        public String label;
        @SerializedName("type")
        public String type;
        @SerializedName("values")
        public List<String> values;

        /**
         * May be null when the payload has no values; it is not replaced by an empty list.
         */
        public List<String> getValues() {
            return values;
        }

        /**
         * The only getter here that goes through nullToEmpty. Icon and type may be null.
         */
        public String getLabel() {
            return StringUtils2.nullToEmpty(label);
        }

        public String getIcon() {
            return icon;
        }

        public String getType() {
            return type;
        }

        public boolean isSearchFilter() {
            return isSearchFilter;
        }
    }
}
