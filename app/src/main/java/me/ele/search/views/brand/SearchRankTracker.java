/*
 * Builds and sends a search ranking tracking event. Callers fill a RankTrackParams through chained
 * setters and pass it to track, which copies shopId, rankId, rankType and keyWord, plus an
 * optional foodId, into one device event under a fixed page id. track only reads the holder, so
 * one instance can be passed to several calls.
 */
package me.ele.search.views.brand;

import me.ele.o2oads.track.DeviceEventBuilder;

public class SearchRankTracker {
    /**
     * Every event built by this class carries this page id.
     */
    private static final String PAGE_ID = "o2o_102307_100000_100000";

    /**
     * Reads the holder's fields directly, so a null trackParams throws NullPointerException before
     * any event is built. Null field values go to putParam unchanged. Each call builds and commits
     * one event.
     */
    public static void track(RankTrackParams trackParams, String foodId) {
        DeviceEventBuilder.create(false).setPageId(PAGE_ID)
                .putParam("shopId", trackParams.shopId)
                .putParam("rankId", trackParams.rankId)
                .putParam("rankType", trackParams.rankType)
                .putParam("keyWord", trackParams.keyWord)
                .putParam("foodId", foodId)
                .commit();
    }

    public static void track(RankTrackParams trackParams) {
        // Same event as the two-argument form, with foodId null, for callers that have no food id.
        track(trackParams, null);
    }

    /**
     * Fluent holder. Unset fields stay null and their getters return null. refer and content are
     * never sent by track; only callers read them (recommendTrack too).
     */
    public static class RankTrackParams {
        private String shopId, rankId, rankType, keyWord, refer, content;
        private String recommendTrack;

        /**
         * Returns a new holder with every field still null.
         */
        public static RankTrackParams create() {
            return new RankTrackParams();
        }

        /**
         * Each setter returns this so calls chain, e.g. create().setShopId(a).setRankId(b).
         * Calling the same setter again overwrites the earlier value.
         */
        public RankTrackParams setShopId(String shopId) {
            this.shopId = shopId;
            return this;
        }

        public RankTrackParams setRankId(String rankId) {
            this.rankId = rankId;
            return this;
        }

        public RankTrackParams setRankType(String rankType) {
            this.rankType = rankType;
            return this;
        }

        public RankTrackParams setKeyWord(String keyWord) {
            this.keyWord = keyWord;
            return this;
        }

        public RankTrackParams setRefer(String refer) {
            this.refer = refer;
            return this;
        }

        public RankTrackParams setContent(String content) {
            this.content = content;
            return this;
        }

        /** Kept for callers that read it; track does not send it. */
        public RankTrackParams setRecommendTrack(String recommendTrack) {
            this.recommendTrack = recommendTrack;
            return this;
        }

        public String getRecommendTrack() {
            return recommendTrack;
        }

        public String getRefer() {
            return refer;
        }

        public String getShopId() {
            return shopId;
        }

        public String getRankId() {
            return rankId;
        }

        public String getRankType() {
            return rankType;
        }

        public String getKeyWord() {
            return keyWord;
        }

        public String getContent() {
            return content;
        }
    }
}
