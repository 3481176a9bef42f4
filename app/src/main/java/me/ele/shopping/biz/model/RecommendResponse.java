/*
 * Gson model of the similar-recommend response: a ranking meta, the recommended shops, and a
 * header shop. SimilarRecommendApi returns it.
 */
package me.ele.shopping.biz.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecommendResponse {

    @SerializedName("meta")
    private Meta meta;

    @SerializedName("restaurants")
    private List<Shop2> restaurants;

    @SerializedName("header")
    private Shop2 header;

    public Meta getMeta() {
        return meta;
    }

    public List<Shop2> getRestaurants() {
        return restaurants;
    }

    public Shop2 getHeader() {
        return header;
    }

    public static class Meta {

        @SerializedName("rank_id")
        private String rankId;

        public String getRankId() {
            // Null or empty rank ids become "", so callers can pass the value on without a null
            // check.
            return TextUtils.isEmpty(rankId) ? "" : rankId;
        }
    }
}
