/*
 * Holds a dish recommendation section and a list of rank positions from one response, reached
 * through null-tolerant getters on the outer model. Dishes carries a title, a link and DishData
 * items. Each DishData has display text, prices, ids and a floor position that a caller can
 * overwrite.
 */
package me.ele.star.homepage.model;

import java.util.ArrayList;

import me.ele.star.common.waimaihostutils.model.JSONModel;

public class TasteListModel extends JSONModel {
    private Result result;

    /**
     * Null when the response had no result.
     */
    public Dishes getDishes() {
        return result != null ? result.dishes : null;
    }

    /**
     * Null when result or its rank_positions list is missing; an empty list is returned unchanged.
     */
    public ArrayList<HomeShopStrategyModel.RankPosition> getRankPosition() {
        return result != null && result.rank_positions != null ? result.rank_positions : null;
    }

    /**
     * Has no accessors of its own, so its fields are read only through the outer getters.
     */
    public static class Result {
        private Dishes dishes;
        private ArrayList<HomeShopStrategyModel.RankPosition> rank_positions;
    }

    public static class Dishes {
        private String title;
        private String bdwm_url; //一起吃
        private ArrayList<DishData> data;

        public String getTitle() {
            return title;
        }

        public String getBdwm_url() {
            return bdwm_url;
        }

        public ArrayList<DishData> getData() {
            return data;
        }
    }

    public static class DishData {
        private String name;
        private String description;
        private String item_id;
        private String url;
        private String origin_price;
        private String current_price;
        private String wid;
        private String bdwm_url; //口味接力
        private String shop_name;
        private int position;  //菜品首页楼层位置

        public String getShopName() {
            return shop_name;
        }

        public String getItem_id() {
            return item_id;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getDescription() {
            return description;
        }

        public String getOrigin_price() {
            return origin_price;
        }

        public String getCurrent_price() {
            return current_price;
        }

        public String getBdwm_url() {
            return bdwm_url;
        }

        public String getWid() {
            return wid;
        }

        public int getPosition() {
            return position;
        }

        /**
         * The only setter in these holders. It lets a caller record or change the item's floor
         * position after loading.
         */
        public void setPosition(int position) {
            this.position = position;
        }
    }
}
