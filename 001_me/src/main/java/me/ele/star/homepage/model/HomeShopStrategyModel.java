/*
 * Holds the homepage hot-ranking payload: a Result with the ranked shop board, index suggestion
 * slots, rank position entries and a remind position. The outer getters check result and the
 * nested holder for null, so callers get null or 0 instead of an exception when that part is
 * absent. getDataSet exposes the board's shops as this model's data set. All nested classes are
 * Serializable, so the whole tree can be serialized with the model.
 */
package me.ele.star.homepage.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.ele.star.common.waimaihostutils.model.DataSetJSONModel;

public class HomeShopStrategyModel extends DataSetJSONModel<ShopHotItemModel> implements Serializable {

    private Result result;

    @Override
    public List<ShopHotItemModel> getDataSet() {
        // Null when result or the board is missing; otherwise the board's shop list as held, which
        // may itself be null.
        return (result != null && result.rank_board != null) ? result.rank_board.shops : null;
    }

    public ArrayList<IndexSugPosition> getIndexSugPosition() {
        return (result != null && result.index_sug_position != null) ? result.index_sug_position : null;
    }

    public ArrayList<RankPosition> getRankPosition() {
        return (result != null && result.rank_positions != null) ? result.rank_positions : null;
    }

    public int getRemindHotPos() {
        // 0 stands both for a missing result and for an explicit zero position.
        return result != null ? result.hot_remind_pos : 0;
    }

    /**
     * These fields have no accessors of their own; only the outer model's getters read them.
     */
    public static class Result implements Serializable {
        private RankBoard rank_board;
        private ArrayList<IndexSugPosition> index_sug_position;
        private ArrayList<RankPosition> rank_positions;
        private int hot_remind_pos;
    }

    public static class RankBoard implements Serializable {
        private ArrayList<ShopHotItemModel> shops;
    }

    /**
     * One ranking entry with a target link, position, picture, three text lines, content id and
     * follow orders. The setters let callers override fields after parsing.
     */
    public static class RankPosition implements Serializable {
        public static final String HOME_RANK_KEY = "home_rank_ext";

        private String rank_url;
        private int rank_position;
        private String rank_pic;
        private String rank_word1;
        private String rank_word2;
        private String rank_word3;
        private String content_id;
        private ArrayList<HomeModel.FollowOrder> follow_order;

        public String getContentId() {
            return content_id;
        }

        public String getRankUrl() {
            return rank_url;
        }

        public void setRankUrl(String rankUrl) {
            rank_url = rankUrl;
        }

        public int getRankPosition() {
            return rank_position;
        }

        public void setRankPosition(int rankPosition) {
            rank_position = rankPosition;
        }

        public String getRankPic() {
            return rank_pic;
        }

        public void setRankPic(String rankPic) {
            rank_pic = rankPic;
        }

        public String getRankWord1() {
            return rank_word1;
        }

        public void setRankWord1(String rankWord1) {
            rank_word1 = rankWord1;
        }

        public String getRankWord2() {
            return rank_word2;
        }

        public void setRankWord2(String rankWord2) {
            rank_word2 = rankWord2;
        }

        public String getRankWord3() {
            return rank_word3;
        }

        public void setRankWord3(String rankWord3) {
            rank_word3 = rankWord3;
        }

        public void setFollowOrder(ArrayList<HomeModel.FollowOrder> followOrder) {
            follow_order = followOrder;
        }

        /**
         * Returns the held list itself, so changes made through it show in this entry.
         */
        public ArrayList<HomeModel.FollowOrder> getFollow_order() {
            return follow_order;
        }
    }

    /**
     * A suggestion slot with a link, a title, a subtitle and its own list of shops.
     */
    public static class IndexSugPosition implements Serializable {
        private String url;
        private String title;
        private String subtitle;
        private ArrayList<Shops> shops;
        private String position_id;

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public ArrayList<Shops> getShops() {
            return shops;
        }

        public String getPosition_id() {
            // Falls back to "" for null or empty, so callers can compare or concatenate without a
            // null check.
            return TextUtils.isEmpty(position_id) ? "" : position_id;
        }
    }

    /**
     * A shop inside a suggestion slot. Position and the int search-shop flag are writable; the
     * other fields are read-only.
     */
    public static class Shops implements Serializable {
        private String shop_name;
        private String logo_url;
        private String recommend_text;
        private String wid;
        private String url;
        private int position;
        private String position_id;
        private int is_star_search_shop;

        public String getPosition_id() {
            // Same "" fallback as the slot's position id.
            return TextUtils.isEmpty(position_id) ? "" : position_id;
        }

        public String getUrl() {
            return url;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getLogo_url() {
            return logo_url;
        }

        public String getRecommend_text() {
            return recommend_text;
        }

        public String getWid() {
            return wid;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getIs_star_search_shop() {
            return is_star_search_shop;
        }

        public void setIs_star_search_shop(int is_star_search_shop) {
            this.is_star_search_shop = is_star_search_shop;
        }
    }
}
