/*
 * Holds one shop entry from search results as a data model: the public fields take values from
 * parsed response data, and the overrides supply BaseShopItemModel's accessors from those raw
 * string fields. Several getters convert text when read, such as the store flag, monthly sales,
 * rating and takeout cost, and each has its own rule for empty or non-numeric text. Dishes arrive
 * in the nested DishList and KaDishList holders. setPriceMaxLength scans a dish list once and
 * caches the longest current-price length, which getDishMaxCurrentPrice later returns. The shop id
 * serves as the identity used for comparison.
 */
package me.ele.star.homepage.model.SearchModel;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import me.ele.star.common.waimaihostutils.model.BaseListItemModel;
import me.ele.star.common.waimaihostutils.model.WelfareActInfo;
import me.ele.star.common.waimaihostutils.utils.TypeUtil;
import me.ele.star.common.waimaihostutils.utils.Utils;
import com.google.gson.annotations.SerializedName;
import me.ele.star.homepage.model.BaseShopItemModel;
import me.ele.star.homepage.model.DiscountInfo;
import me.ele.star.homepage.model.InvoiceInfo;
import me.ele.star.homepage.model.WelfareBasicInfo;

public class SearchResultShopItemModel extends BaseShopItemModel {
    public static final long serialVersionUID = 1;

    /**
     * Row view kinds stored in item_view_type; that field starts at 0, which matches none of these
     * until setItem_view_type is called.
     */
    public static final int ITEM_VIEW_NORMAL = 1;
    public static final int ITEM_VIEW_RECOMMEND = 2;
    public static final int ITEM_VIEW_DISH = 3;
    public static final int ITEM_VIEW_OOR = 4;
    public static final int ITEM_VIEW_BRAND_SHOP = 5;
    
    
    /**
     * Three shared instances built once at class load, with every field at its default; as
     * distinct objects they can be told apart by reference from any parsed item.
     */
    public static final SearchResultShopItemModel ITEM_TYPE_OOR = new SearchResultShopItemModel();
    public static final SearchResultShopItemModel ITEM_TYPE_RECOMMEND = new SearchResultShopItemModel();
    public static final SearchResultShopItemModel ITEM_TYPE_BRAND_SHOP = new SearchResultShopItemModel();

    /**
     * Boxed, so it can hold null as well as true or false; it starts as true.
     */
    public Boolean isHideMoreResult = true;

    public String search_word;
    public String front_logistics_text;
    public String category_flag;
    public String customize_recommended_reason;

    public String jump_url;

    public String punctuality;

    public int distance;

    public String is_new;
    public String brand;

    /**
     * shop_id doubles as the item id through getId, so compareTo treats two entries with equal
     * shop_id as equal; ele_shop_id takes no part in that.
     */
    public String shop_id;
    public String ele_shop_id;
    public String shop_name;

    public InvoiceInfo invoice_info;
    public String end_time;
    public String start_time;
    public String saled_month;
    public String average_score;
    public String release_id;
    public String is_favorited;
    public String business_status;
    public List<WelfareActInfo> welfare_act_info;
    public List<WelfareBasicInfo> welfare_basic_info;

    /**
     * hot_dishes holds DishList entries and is what getDish_list returns; ka_dish_list holds
     * KaDishList entries.
     */
    public ArrayList<DishList> hot_dishes;

    public ArrayList<KaDishList> ka_dish_list;

    public String saled;
    public int purchased;
    public String search_tag;
    public String takeout_cost;
    public String takeout_cost_original;
    public String avg_price;
    public String takeout_price;
    public String bussiness_status_text;
    public String business_text_string;

    public String highcost_msg;

    public String peak_cutdown_msg;

    public String is_store;
    public List<String> keywd;

    public int advance_need_order_day;

    public String logo_url;
    public String delivery_time;
    public String alter_wd;
    public String[] top_hot_dish;
    public int out_of_range_shops_num;

    public DiscountInfo discount_info;

    public String food_list;

    public String selection;

    public int item_view_type;

    /**
     * Cached longest current-price length, written only through the private setter called from
     * setPriceMaxLength; it stays 0 until that runs.
     */
    public int dishMaxCurrentPrice = 0;

    public String bdwm_url;
    public String highlight;
    public String shop_mark_pic;
    public String recommend;
    public String sp_recommend;
    public String item_recommend_reason;

    public int ka_extend_id;
    public String shop_tag;

    public int is_star_search_shop;
    public String top_list_tag;

    public List<String> special_shop_tags;
    
    public String promotion_tag;
    public String is_brand;
    
    public String rank_str;

    public boolean isRecommend;


    public ArrayList<DishList> getDish_list() {
        return hot_dishes;
    }

    /**
     * 记录菜品中当前价格字符串的最大长度；恰好3个菜品时记为0
     */
    public void setPriceMaxLength(ArrayList<DishList> dish_list) {
        // The list must be non-null because size() is read first. Example: prices "12.5" and "8"
        // give 4; prices "12.5", "8" and "100.25" give 0 because three dishes skip the scan
        // entirely; an empty list also gives 0.
        int maxLenth=0;
        if (dish_list.size() !=3) {
            for (int index = 0, size = dish_list.size(); index < size; index++) {
                DishList dish = dish_list.get(index);
                // getCurrentPrice falls back to origin_price, so a dish with an empty now_price
                // counts by its original price; a dish with neither price is skipped.
                if (!TextUtils.isEmpty(dish.getCurrentPrice())) {
                    if (maxLenth < dish.getCurrentPrice().length())
                        maxLenth = dish.getCurrentPrice().length();
                }
            }
        }
        // Stored even when it is 0, so a call with a new list replaces any earlier value.
        setDishMaxCurrentPrice(maxLenth);
    }

    public ArrayList<KaDishList> getKa_dish_list() {
        return ka_dish_list;
    }
    /**
     * Can return null if setHideMoreResult was given null, in which case unboxing the result to
     * boolean throws.
     */
    public Boolean getHideMoreResult() {
        return isHideMoreResult;
    }

    public void setHideMoreResult(Boolean hideMoreResult) {
        isHideMoreResult = hideMoreResult;
    }

    public int getItem_view_type() {
        return item_view_type;
    }

    public void setItem_view_type(int item_view_type) {
        this.item_view_type = item_view_type;
    }

    public int getOOR_Num() {
        return out_of_range_shops_num;
    }

    public String getAlter_wd() {
        return alter_wd;
    }

    public String[] getTopHotDish() {
        return top_hot_dish;
    }

    @Override
    public int getIs_store() {
        // Null or empty text counts as 0. Any other value must be integer text, because
        // Integer.valueOf throws NumberFormatException otherwise; for example "1" gives 1.
        if (TextUtils.isEmpty(is_store)) {
            return 0;
        }
        return Integer.valueOf(is_store);
    }

    @Override
    public String getFront_logistics_text() {
        return front_logistics_text;
    }

    @Override
    public String getHighCostMsg() {
        return highcost_msg;
    }

    public void setHighCostMsg(String msg) {
        highcost_msg = msg;
    }

    @Override
    public String getPeakCutdownMsg() {
        return peak_cutdown_msg;
    }

    public void setPeak_cutdown_msg(String msg) {
        peak_cutdown_msg = msg;
    }

    public void setFront_logistics_text(String front_logistics_text) {
        this.front_logistics_text = front_logistics_text;
    }

    @Override
    public String getStartDispatchText() {
        return start_dispatch_text;
    }

    @Override
    public void setStartDispatchText(String start_dispatch_text) {
        this.start_dispatch_text = start_dispatch_text;
    }

    /**
     * Declared after its accessors, which Java allows; it starts as null.
     */
    public String start_dispatch_text;

    @Override
    public int getSaledMonth() {
        // Returns -1 for null text, empty text or text that Utils.isNumber rejects, so a missing
        // count stays distinct from a real count of 0.
        if (!TextUtils.isEmpty(saled_month)) {
            if (Utils.isNumber(saled_month))
                return Integer.valueOf(saled_month);
        }
        return -1;
    }

    public List<String> getKeywd() {
        return keywd;
    }

    public void setKeywd(List<String> keywd) {
        this.keywd = keywd;
    }

    @Override
    public String getCategory_flag() {
        return category_flag;
    }

    public void setCategory_flag(String category_flag) {
        this.category_flag = category_flag;
    }

    @Override
    public boolean isExpanded() {
        return mExpanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    /**
     * Backs isExpanded and setExpanded; it is false for each new instance.
     */
    public boolean mExpanded = false;

    @Override
    public String getDeliveryTime() {
        return delivery_time;
    }

    @Override
    public String getReleaseId() {
        return release_id;
    }

    @Override
    public String getIsFavorited() {
        return is_favorited;
    }

    @Override
    public String getTakeoutCost() {
        // String.valueOf turns a null takeout_cost into the text "null" rather than returning
        // null; getAverageScore and getTakeoutPrice behave the same way.
        return String.valueOf(takeout_cost);
    }

    @Override
    public String getTakeout_cost_original() {
        return takeout_cost_original;
    }

    @Override
    public String getAvgPrice() {
        return avg_price;
    }

    @Override
    public String getAvgPriceWithRMB() {
        // Plain concatenation, so a null avg_price yields the RMB sign followed by "null"; the
        // takeout cost and takeout price variants work the same way.
        return "￥" + avg_price;
    }

    @Override
    public String getTakeoutCostWithRMB() {
        return "￥" + takeout_cost;
    }

    @Override
    public boolean hasNoTakeoutCost() {
        // takeout_cost must hold number text, since Double.valueOf throws on null or unparsable
        // input. Any value below 0.01 counts as no cost: "0" and "0.005" return true, and "0.01"
        // returns false.
        return Double.valueOf(takeout_cost) < 0.01;
    }

    @Override
    public String getBussinessStatus() {
        return business_status;
    }

    public String getBussiness_text_string() {
        return business_text_string;
    }

    @Override
    public String getLogoUrl() {
        return logo_url;
    }

    public void setLogoUrl(String logoUrl) {this.logo_url = logoUrl;}

    public InvoiceInfo getInvoiceInfo() {
        return invoice_info;
    }

    @Override
    public String getShopId() {
        return shop_id;
    }

    public String getEle_shop_id() {
        return ele_shop_id;
    }

    public void setEle_shop_id(String ele_shop_id) {
        this.ele_shop_id = ele_shop_id;
    }

    public void setShopId(String shop_id) {this.shop_id = shop_id;}

    public DiscountInfo getDiscountInfo() {
        return discount_info;
    }

    public String getAverageScore() {
        return String.valueOf(average_score);
    }

    public String getFood_list() {
        return food_list;
    }

    public void setFood_list(String foodList) {
        this.food_list = foodList;
    }

    @Override
    public float getRating() {
        // Parsing is left to TypeUtil.parseFloat, whereas getAverageScore returns the same field
        // as text.
        return TypeUtil.parseFloat(average_score);
    }

    @Override
    public String getShopName() {
        return shop_name;
    }

    public void setShopName(String shopName) {this.shop_name = shopName;}

    public String getRecommend() {
        return recommend;
    }

    public String getSp_recommend() {
        return sp_recommend;
    }

    public void setSp_recommend(String sp_recommend) {
        this.sp_recommend = sp_recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    @Override
    public List<WelfareActInfo> getWelfareActInfos() {
        return welfare_act_info;
    }

    public void setWelfare_act_infos(List<WelfareActInfo> welfare_act_info) {
        this.welfare_act_info = welfare_act_info;
    }

    public String getEndTime() {
        return end_time;
    }

    public String getBrand(){
        return brand;
    }
    
    @Override
    public String getStartTime() {
        return start_time;
    }

    @Override
    public List<WelfareBasicInfo> getWelfareBasicInfos() {
        return welfare_basic_info;
    }

    @Override
    public String getTakeoutPrice() {
        return String.valueOf(takeout_price);
    }


    @Override
    public String getTakeoutPriceWithRMB() {
        return "￥" + takeout_price;
    }

    @Override
    public String getSaled() {
        return saled;
    }

    public int getPurchased() {
        return purchased;
    }

    public void setPurchased(int purchased) {
        this.purchased = purchased;
    }

    public String getSearch_tag() {
        return search_tag;
    }

    public void setSearch_tag(String searchTag) {
        search_tag = searchTag;
    }

    public String getSearch_word() {
        return search_word;
    }

    public void setSearch_word(String search_word) {
        this.search_word = search_word;
    }

    public int getDishMaxCurrentPrice() {
        return dishMaxCurrentPrice;
    }

    /**
     * Private, so the cached length changes only through setPriceMaxLength.
     */
    private void setDishMaxCurrentPrice(int dishMaxCurrentPrice) {
        this.dishMaxCurrentPrice = dishMaxCurrentPrice;
    }

    @Override
    public String getStatusText() {
        return bussiness_status_text;
    }

    @Override
    public int getAdvanceDay() {
        return advance_need_order_day;
    }

    @Override
    public int compareTo(BaseListItemModel another) {
        // Two items with the same non-null id compare as 0 no matter what their other fields hold;
        // a null id or differing ids fall through to the base comparison.
        if (getId() != null && getId().equals(another.getId()))
            return 0;
        return super.compareTo(another);
    }

    @Override
    public String getId() {
        // Returns shop_id, which compareTo relies on to detect the same shop.
        return shop_id;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

   public static class KaDishList{
        public String id;
        public String name;

        public String current_price;

        public String origin_price;
        public String category_id;
        public String url;
        public String bdwm_url;

		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getCurrent_price() {
			return current_price;
		}
		public void setCurrent_price(String current_price) {
			this.current_price = current_price;
		}

        public String getOrigin_price() {
            return origin_price;
        }

        public void setOrigin_price(String origin_price) {
            this.origin_price = origin_price;
        }

        public String getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getBdwm_url() {
            return bdwm_url;
        }

        public void setBdwm_url(String bdwm_url) {
            this.bdwm_url = bdwm_url;
        }
    }

    public static class DishList{
        public static final long serialVersionUID = 7715690925444539622L;

        public String item_id;
        @SerializedName("dish_name")
        public String name;
        @SerializedName("now_price")
        public String current_price;
        @SerializedName("origin_price")
        public String origin_price;
        
        @SerializedName("avg_score")
        public String avgScore;
        @SerializedName("dish_pic")
        public String url;
        @SerializedName("category_id")
        public String category_id;

        public String stock;
        public String is_store;
        @SerializedName("jump_url")
        public String bdwm_url;
        
        @SerializedName("sales_num")
        public String month_sale;

        @SerializedName("ele_shop_id")
        public String ele_shop_id;

        public DrugInfo drug_info;

        @SerializedName("act_desc")
        public String manjian;

        @SerializedName("highlight")
        public String highlight;

        public String recommend_num;

        public String getEle_shop_id() {
            return ele_shop_id;
        }

        public void setEle_shop_id(String ele_shop_id) {
            this.ele_shop_id = ele_shop_id;
        }

        public String getDishId() {
            return dishId;
        }

        public void setDishId(String dishId) {
            this.dishId = dishId;
        }

        /**
         * Filled from "dish_id" and kept separate from item_id, which getId returns.
         */
        @SerializedName("dish_id")
        public String dishId;

        public String getName() {
            return name;
        }

        /**
         * Returns item_id, not dishId.
         */
        public String getId() {
            return item_id;
        }

        /**
         * 实际售价，如果返回为空，则取原价
         */
        public String getCurrentPrice() {
            // Example: current_price "" and origin_price "20" give "20"; current_price "15" gives
            // "15" whatever the original price is. If both are empty, the original value is
            // returned even when it is null.
            return TextUtils.isEmpty(current_price) ? origin_price : current_price;
        }
        public String getAvgScore() {
        	return avgScore;
        }

        public void setAvgScore(String avgScore) {
        	 this.avgScore = avgScore;
        }

        public String getCategory_id() {
            return category_id;
        }
        public String getStock() {
            return stock;
        }
        public String getIs_store() {
            return is_store;
        }

        public String getBdwm_url() {
            return bdwm_url;
        }

        /**
         * Returns the field filled from the "dish_pic" key.
         */
        public String getDishpic_url() {
            return url;
        }

        public String getOrigin_price() {
            return origin_price;
        }

        public DrugInfo getDrug_info() {return drug_info; }

        public String getMonth_sale() {
            return month_sale;
        }

        public String getRecommend_num() { return recommend_num; }

        public String getManjian() {
            return manjian;
        }

        public String getHighlight() {
            return highlight;
        }
    }

    /**
     * 处方药详情类
     */
    public static class DrugInfo{
        public String prescription_type;
        public String prescription_type_text;

        public String getPrescriptionText() {
            return prescription_type_text;
        }

        public String getPrescription_type(){
            return prescription_type;
        }
    }

    public int getIs_star_search_shop() {
        return is_star_search_shop;
    }

    public void setIs_star_search_shop(int is_star_search_shop) {
        this.is_star_search_shop = is_star_search_shop;
    }

    public int getKa_extend_id() {
        return ka_extend_id;
    }

    public void setKa_extend_id(int ka_extend_id) {
        this.ka_extend_id = ka_extend_id;
    }

    /**
     * Returns the shop-level bdwm_url, which is separate from the bdwm_url fields of DishList and
     * KaDishList.
     */
    public String getBdwmUrl() {
        return bdwm_url;
    }

    /**
     * 获取推荐语字段
     */
    public String getItem_recommend_reason() {
        return item_recommend_reason;
    }

    public void setItem_recommend_reason(String item_recommend_reason) {
        this.item_recommend_reason = item_recommend_reason;
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    /**
     * Writes the boolean isRecommend. The String overload setRecommend writes the recommend field
     * instead, so the argument type decides which value changes.
     */
    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }
    public String getShopMarkPic() {
         return shop_mark_pic;
    }

    public String getHighlight() {
        return highlight;
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    public String getShop_tag() {
        return shop_tag;
    }

    public void setShop_tag(String shop_tag) {
        this.shop_tag = shop_tag;
    }
    
    public String getTop_list_tag() {
        return top_list_tag;
    }
    
    /**
     * This setter and the ones below store their argument as given, with no checks or conversion.
     */
    public void setTop_list_tag(String s) {
        top_list_tag = s;
    }

    public List<String> getSpecial_shop_tags() {
        return special_shop_tags;
    }

    public void setSpecial_shop_tags(List<String> special_shop_tags) {
        this.special_shop_tags = special_shop_tags;
    }

    public String getCustomize_recommended_reason() {
        return customize_recommended_reason;
    }

    public void setCustomize_recommended_reason(String customize_recommended_reason) {
        this.customize_recommended_reason = customize_recommended_reason;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getPunctuality() {
        return punctuality;
    }
    
    public String getPromotion_tag() {
        return promotion_tag;
    }

    public void setPromotion_tag(String s) {
        promotion_tag = s;
    }

    public String getSelection() {
        return selection;
    }

    public void setSelection(String s) {
        selection = s;
    }
    
    /**
     * is_brand and is_new stay String flags, unlike is_store, which getIs_store converts to int.
     */
    public String getIs_brand() {
        return is_brand;
    }

    public void setIs_brand(String s) {
        is_brand = s;
    }
    
    public String getIs_new() {
        return is_new;
    }

    public void setIs_new(String s) {
        is_new = s;
    }
    
    public String getRank_str() {
        return rank_str;
    }

    public void setRank_str(String s) {
        rank_str = s;
    }
    
}
