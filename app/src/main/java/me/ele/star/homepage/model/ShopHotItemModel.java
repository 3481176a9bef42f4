/*
 * Model of one shop in the home page hot ranking, fitting its own fields into the shop item
 * contract of BaseShopItemModel. Getters for shop identity, prices, delivery time, logistics text
 * and welfare activities read those fields. Getters for data this item does not carry return fixed
 * empty strings, zero or null. It also adds recommendation data and an expanded flag kept for the
 * UI, and it compares equal to any item with the same shop id.
 */
package me.ele.star.homepage.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import me.ele.star.common.waimaihostutils.model.BaseListItemModel;
import me.ele.star.common.waimaihostutils.model.WelfareActInfo;
import me.ele.star.common.waimaihostutils.utils.TypeUtil;

/**
 * 首页爆款排行商家
 */
public class ShopHotItemModel extends BaseShopItemModel {
    private String shop_id;
    private String shop_name;
    private String logo_url;
    private String takeout_cost;
    private String takeout_price;
    private String front_logistics_type;
    private String front_logistics_text;
    private String delivery_time;
    private List<WelfareActInfo> welfare_act_info;
    private String bdwm_url;
    private String recommend_temperature;
    private String recommend_views;
    private ArrayList<RecommendDish> recommend_dishes;
    /**
     * View state rather than shop data; it starts collapsed and changes only through setExpanded.
     */
    private boolean mExpanded = false;
    private ArrayList<String> recommend_texts;

    public String getBdwmUrl() {
        return bdwm_url;
    }

    /**
     * Parses the stored string with TypeUtil.parseFloat on each call, since the value arrives as
     * text.
     */
    public float getRecommendTemperature() {
        return TypeUtil.parseFloat(recommend_temperature);
    }

    public String getRecommendViews() {
        return recommend_views;
    }

    public ArrayList<RecommendDish> getRecommendDishes() {
        return recommend_dishes;
    }

    @Override
    public String getIsFavorited() {
        return "";
    }

    @Override
    public String getReleaseId() {
        return "";
    }

    @Override
    public String getShopId() {
        return shop_id;
    }

    @Override
    public String getShopName() {
        return shop_name;
    }

    @Override
    public String getLogoUrl() {
        return logo_url;
    }

    @Override
    public String getTakeoutCost() {
        return takeout_cost;
    }

    @Override
    public String getTakeoutPrice() {
        return takeout_price;
    }

    @Override
    public String getTakeoutPriceWithRMB() {
        // Prefixes the fullwidth yen sign U+FFE5, used for RMB, so a takeout_price of "20" gives
        // that sign followed by 20.
        return "\uffe5" + takeout_price;
    }

    @Override
    public String getTakeoutCostWithRMB() {
        return "\uffe5" + takeout_cost;
    }

    @Override
    public String getTakeout_cost_original() {
        return "";
    }

    @Override
    public boolean hasNoTakeoutCost() {
        // True when the cost is empty or parses below 0.01. For example, "0" gives 0.0 and true,
        // while "0.5" gives false, so any cost under one cent counts as none.
        return TextUtils.isEmpty(takeout_cost) || (TypeUtil.parseDouble(takeout_cost) < 0.01);
    }

    @Override
    public String getAvgPrice() {
        return "";
    }

    @Override
    public String getAvgPriceWithRMB() {
        return "";
    }

    @Override
    public String getDeliveryTime() {
        return delivery_time;
    }

    @Override
    public String getStartTime() {
        return "";
    }

    @Override
    public String getBussinessStatus() {
        return "";
    }

    @Override
    public String getSaled() {
        return "";
    }

    @Override
    public int getSaledMonth() {
        return 0;
    }

    @Override
    public float getRating() {
        return 0;
    }

    @Override
    public List<WelfareBasicInfo> getWelfareBasicInfos() {
        // Returns null rather than an empty list, so callers must check for null before iterating.
        return null;
    }

    @Override
    public List<WelfareActInfo> getWelfareActInfos() {
        return welfare_act_info;
    }

    @Override
    public boolean isExpanded() {
        return mExpanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    @Override
    public String getStatusText() {
        return "";
    }

    @Override
    public int getAdvanceDay() {
        return 0;
    }

    @Override
    public String getStartDispatchText() {
        return "";
    }

    /**
     * Ignores the text, so getStartDispatchText stays empty.
     */
    @Override
    public void setStartDispatchText(String text) {

    }

    @Override
    public String getCategory_flag() {
        return "";
    }

    @Override
    public int getIs_store() {
        return 0;
    }

    @Override
    public String getFront_logistics_text() {
        return front_logistics_text;
    }

    @Override
    public String getHighCostMsg() {
        return "";
    }

    @Override
    public String getPeakCutdownMsg() {
        return "";
    }

    /**
     * Two items with the same non-null shop id compare as 0 before the parent ordering is
     * consulted. Otherwise, including when this item's id is null, the parent's result is
     * returned.
     */
    @Override
    public int compareTo(BaseListItemModel baseShop) {
        if (getId() != null && getId().equals(baseShop.getId())) {
            return 0;
        }

        return super.compareTo(baseShop);
    }

    @Override
    public String getId() {
        return shop_id;
    }

    /**
     * Recommended dish shown with a hot shop, read-only, with a name, an item id, an image url and
     * a bdwm_url.
     */
    public static class RecommendDish {
        private String name;
        private String item_id;
        private String url;
        private String bdwm_url;

        public String getItemId() {
            return item_id;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getBdwmUrl() {
            return bdwm_url;
        }
    }
}
