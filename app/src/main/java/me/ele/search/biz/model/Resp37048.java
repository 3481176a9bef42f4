/*
 * Gson model for a card response: a card info object plus its display index and style type. The
 * card holds icons, links and a list of recommend texts. Each object carries a transient exposure
 * flag that starts false.
 */
package me.ele.search.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Resp37048 {

    @SerializedName("cardInfo")
    public CardInfoDTO cardInfo;
    @SerializedName("displayIndex")
    public int displayIndex;
    @SerializedName("styleType")
    public int styleType;

    public static class CardInfoDTO {

        @SerializedName("agentContent")
        public String agentContent;
        @SerializedName("benefitTextUrl")
        public String benefitTextUrl;
        @SerializedName("iconJumpUrl")
        public String iconJumpUrl;
        @SerializedName("iconUrl")
        public String iconUrl;
        @SerializedName("tightIconUrl")
        public String tightIconUrl;
        @SerializedName("titleImage")
        public String titleImage;
        @SerializedName("recommendTextInfo")
        public List<RecommendTextInfo> recommendTextInfo;

            /**
             * Transient, so Gson never reads or writes it. It starts false on each new object and
             * is set at runtime.
             */
            public transient boolean isEntryExposed = false;
    }

    public static class RecommendTextInfo {

        @SerializedName("agentContent")
        public String agentContent;
        @SerializedName("link")
        public String link;
        @SerializedName("text")
        public String text;

        /**
         * The same runtime-only exposure flag, tracked separately for each recommend text.
         */
        public transient boolean isExposed =false;
    }
}
