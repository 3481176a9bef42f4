/*
 * Holds one shop-list row as public fields with snake_case names, plus a few view-state flags
 * (expanded, branch list expanded, branch list shown) that callers toggle through setters. Most
 * accessors return raw strings. A few derive values: sales parsed to int with a -1 fallback,
 * rating parsed to float, prices prefixed with "￥", a free-delivery check, and the logistics code
 * mapped to PEISONG_TYPE. Identity is shop_id through getId, which compareTo uses before deferring
 * to the base class. getRankData packs rank data into a small JSON string, and mExt carries
 * arbitrary extra values.
 */
package me.ele.star.homepage.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

import me.ele.star.common.waimaihostutils.model.BaseListItemModel;
import me.ele.star.common.waimaihostutils.model.ShopListGuessModel;
import me.ele.star.common.waimaihostutils.model.WelfareActInfo;
import me.ele.star.common.waimaihostutils.utils.TypeUtil;
import me.ele.star.common.waimaihostutils.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 列表item基本信息.
 */
public class ShopItemModel extends BaseShopItemModel {

    /**
     * Row kinds stored in type by ShopItemModel(int) and read back by getType; the no-argument
     * constructor leaves type at 0, which equals ITEM_TYPE_DUMMY_BTM.
     */
    public static final int ITEM_TYPE_DUMMY_BTM = 0;
    public static final int ITEM_TYPE_DUMMY_CATE_GUIDE = 1;
    public static final int ITEM_TYPE_SHOP_RANK = 2;
    public static final int ITEM_TYPE_SHOP_LIST = 3;
    public static final int ITEM_TYPE_TOTAL_COUNT = 4;
    public static final String RANK_SHOP_ID = "-10";

    public static final long serialVersionUID = 1L;
    /**
     * Open key/value store for extra per-item data; if it is ever set to null, addExt silently
     * drops writes and getExt returns null for every key.
     */
    public HashMap<String, Object> mExt = new HashMap<>();
    public int type;
    /**
     * 距离xx米
     */
    public int distance;
    /**
     * 商家id
     */
    public String ele_shop_id;
    /**
     * 商家id
     */
    public String shop_id;
    /**
     * 商家名字
     */
    public String shop_name;
    /**
     * 商家类目名称
     */
    public String shop_category_name;
    /**
     * 商家描述
     */
    public String business_text_string;
    /**
     * 店铺自定义标签
     */
    public String shop_tag;
    public String promotion_tag;
    public String is_brand;
    /*
     * 是否为新店
     */
    public String is_new;
    public String recommend;
    public String sp_recommend;
    public String punctuality;
    public String category_flag;
    public String recommended_reason;
    public String advert_msg;
    public String rank_str;
    public String bdwm_url;
    public String selection;
    public String food_list;
    public String jump_url;
    /**
     * getTopHotDish hands out this array itself, so changes a caller makes to its elements are
     * seen by this item.
     */
    public String[] top_hot_dish;
    public String release_id;
    public String logo_url;
    public String end_time;
    public String is_online;
    /**
     * 送达时间
     */
    public String delivery_time;
    public String business_status;
    public String businessStatusWeight;
    public String sort;
    public String saled_month;
    public String saled;
    public String is_certificated;
    public String peak_cutdown_msg;
    /**
     * 该商家是否被收藏
     */
    public String is_favorited;
    public String average_score;
    public String average_dish_score;
    public DiscountInfo discount_info;
    public String comment_num;
    public String takeout_cost;
    public String takeout_cost_original;
    /**
     * 商家公告
     */
    public String shop_announcement;
    public String takeout_price;
    public int advance_need_order_day;
    public InvoiceInfo invoice_info;
    /**
     * 服务评分数
     */
    public String average_service_score;
    /**
     * 商品评分数
     */
    public String comment_dish_num;
    /**
     * 服务评价数
     */
    public String comment_service_num;
    public String start_dispatch_text;
    public List<String> keywd;
    /**
     * Starts false, so an item shows no average price until a caller sets the flag.
     */
    public boolean avg_price_show = false;
    public ShopListGuessModel mGuessModel;
    /**
     * View state rather than row data: isExpanded reads it and setExpanded writes it, and every
     * new item starts collapsed.
     */
    public boolean mExpanded = false;
    /**
     * 分店列表
     */
    public List<BrandCombineShops> brand_combine_shops;
    /**
     * Separate from mExpanded; tracks only whether the brand branch list is open, through
     * isShopCombineExpand and setShopCombineExpand.
     */
    public boolean mShopCombineExpand = false;
    /**
     * Lets a caller record that the branch list has already been shown, through
     * isBrandCombineShowed and setBrandCombineShowed; starts false.
     */
    public boolean isBrandCombineShowed = false;

    /**
     * 福利信息
     */
    public List<WelfareInfo> welfare_info;

    /**
     * Returned as-is by getWelfareBasicInfos; may be null if never filled, so callers must check
     * before iterating.
     */
    public List<WelfareBasicInfo> welfare_basic_info;
    /**
     * Returned as-is by getWelfareActInfos, with the same null possibility as welfare_basic_info.
     */
    public List<WelfareActInfo> welfare_act_info;

    /**
     * 前台物流类型，参考{@code PEISONG_TYPE}.
     */
    public String front_logistics_type;
    public String front_logistics_text;

    public String shop_mark_pic;

    public String customize_recommended_reason;

    /**
     * A non-static inner class, so each instance keeps a reference to an enclosing ShopItemModel
     * and can only be created through one. Its distance is a String, unlike the outer item's int
     * distance.
     */
    public class BrandCombineShops {
        /**
         * 商家id
         */
        public String shop_id;
        /**
         * 商家名称
         */
        public String shop_name;
        /**
         * 商家logo
         */
        public String logo_url;
        /**
         * 送达用时
         */
        public String delivery_time;
        /**
         * 距离
         */
        public String distance;
        /**
         * 链接
         */
        public String bdwm_url;
        /**
         * 饿商家ID
         */
        public String ele_shop_id;
        /**
         * 跳转url
         */
        public String jump_url;

        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public String getLogo_url() {
            return logo_url;
        }

        public void setLogo_url(String logo_url) {
            this.logo_url = logo_url;
        }

        public String getDelivery_time() {
            return delivery_time;
        }

        public void setDelivery_time(String delivery_time) {
            this.delivery_time = delivery_time;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getBdwm_url() {
            return bdwm_url;
        }

        public void setBdwm_url(String bdwm_url) {
            this.bdwm_url = bdwm_url;
        }

        public String getEle_shop_id() {
            return ele_shop_id;
        }

        public void setEle_shop_id(String ele_shop_id) {
            this.ele_shop_id = ele_shop_id;
        }

        public String getJump_url() {
            return jump_url;
        }

        public void setJump_url(String jump_url) {
            this.jump_url = jump_url;
        }


    }

    /**
     * The type argument is expected to be one of the ITEM_TYPE_* constants; no range check is
     * made.
     */
    public ShopItemModel(int type) {
        this.type = type;
    }

    public ShopItemModel() {

    }

    public int getType() {
        return type;
    }

    /**
     * Follows HashMap rules: a repeated key replaces the earlier value, and null keys and values
     * are accepted.
     */
    public void addExt(String key, Object value) {
        if (mExt == null) {
            return;
        }

        mExt.put(key, value);
    }

    /**
     * A null result cannot tell an absent key from a key stored with a null value.
     */
    public Object getExt(String key) {
        if (mExt == null) {
            return null;
        }

        return mExt.get(key);
    }

    public String getEle_shop_id() {
        return ele_shop_id;
    }

    public void setEle_shop_id(String ele_shop_id) {
        this.ele_shop_id = ele_shop_id;
    }

    /**
     * Reads business_text_string despite the different spelling of the accessor name; the setter
     * below writes the same field.
     */
    public String getBussiness_text_string() {
        return business_text_string;
    }

    public void setBussiness_text_string(String bussiness_text_string) {
        this.business_text_string = bussiness_text_string;
    }

    public String getPromotion_tag() {
        return promotion_tag;
    }

    public void setPromotion_tag(String promotion_tag) {
        this.promotion_tag = promotion_tag;
    }

    public String getRecommend() {
        return recommend;
    }

    public String getSp_recommend() {
        return sp_recommend;
    }

    public String getPunctuality() {
        return punctuality;
    }

    public String getRecommended_reason() {
        return recommended_reason;
    }

    public String getAdvert_msg() {
        return advert_msg;
    }

    public String getRank_str() {
        return rank_str;
    }

    public String getSelection() {
        return selection;
    }

    public String getShop_tag() {
        return shop_tag;
    }

    public String getBdwmUrl() {
        return bdwm_url;
    }

    public String getFood_list() {
        return food_list;
    }

    public void setFood_list(String food_list) {
        this.food_list = food_list;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public String getIs_new() {
        return is_new;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public String getIs_brand() {
        return is_brand;
    }

    public void setIs_brand(String is_brand) {
        this.is_brand = is_brand;
    }

    public void setSelection(String selection) {
        this.selection = selection;
    }

    public String getShopMarkPic() {
        return shop_mark_pic;
    }

    public String[] getTopHotDish() {
        return top_hot_dish;
    }

    /**
     * is_store and the other fields used from here on are declared near the end of the class,
     * after the nested types.
     */
    public void setIs_store(int is_store) {
        this.is_store = is_store;
    }

    @Override
    public int getIs_store() {
        return is_store;
    }

    public double getShop_lng() {
        return shop_lng;
    }

    public void setShop_lng(double shop_lng) {
        this.shop_lng = shop_lng;
    }

    public double getShop_lat() {
        return shop_lat;
    }

    public void setShop_lat(double shop_lat) {
        this.shop_lat = shop_lat;
    }

    /**
     * Uses PEISONG_TYPE.getType, so the match is exact and case-sensitive: "self" gives SELF,
     * while "Self", an unknown code, or a null field gives null.
     */
    public PEISONG_TYPE getFront_logistics_type() {
        return PEISONG_TYPE.getType(front_logistics_type);
    }

    @Override
    public String getFront_logistics_text() {
        return front_logistics_text;
    }

    @Override
    public String getHighCostMsg() {
        return highcost_msg;
    }

    public void setHighCostMsg(String highcost_msg) {
        this.highcost_msg = highcost_msg;
    }

    @Override
    public String getPeakCutdownMsg() {
        return peak_cutdown_msg;
    }

    public void setPeak_cutdown_msg(String peak_cutdown_msg) {
        this.peak_cutdown_msg = peak_cutdown_msg;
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
     * Returns -1 as a sentinel when saled_month is null or empty, or fails Utils.isNumber, so "no
     * data" stays distinct from zero sales. For example, "120" gives 120 and "" gives -1.
     */
    @Override
    public int getSaledMonth() {


        if (!TextUtils.isEmpty(saled_month) && Utils.isNumber(saled_month)) {

            // Integer.valueOf boxes the value and then auto-unboxes it to the int return type.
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

    public boolean isShopCombineExpand() {
        return mShopCombineExpand;
    }

    public void setShopCombineExpand(boolean mShopCombineExpand) {
        this.mShopCombineExpand = mShopCombineExpand;
    }

    @Override
    public void setExpanded(boolean mExpanded) {
        this.mExpanded = mExpanded;
    }

    public String getIsOnline() {
        return is_online;
    }

    @Override
    public String getDeliveryTime() {
        return delivery_time;
    }

    public void setDeliveryTime(String delivery_time) {
        this.delivery_time = delivery_time;
    }

    public String getSort() {
        return sort;
    }

    @Override
    public String getReleaseId() {
        return release_id;
    }

    public String getBusinessStatusWeight() {
        return businessStatusWeight;
    }

    @Override
    public String getIsFavorited() {
        return is_favorited;
    }

    @Override
    public String getTakeout_cost_original() {
        return takeout_cost_original;
    }


    @Override
    public String getTakeoutCost() {
        return takeout_cost;
    }

    /**
     * Plain concatenation with no empty check: "5" gives "￥5", and a null takeout_cost gives
     * "￥null".
     */
    @Override
    public String getTakeoutCostWithRMB() {
        return "￥" + takeout_cost;
    }

    @Override
    public String getAvgPrice() {
        return avg_price;
    }

    /**
     * Same formatting as getTakeoutCostWithRMB, applied to avg_price, which is declared at the end
     * of the class.
     */
    @Override
    public String getAvgPriceWithRMB() {
        return "￥" + avg_price;
    }

    /**
     * Treats the delivery fee as absent when the string is empty or parses below one cent. For
     * example, "" and "0.00" give true, while "0.5" gives false.
     */
    @Override
    public boolean hasNoTakeoutCost() {
        if (TextUtils.isEmpty(takeout_cost)) {
            return true;
        } else if (TypeUtil.parseDouble(takeout_cost) < 0.01) {
            return true;
        }

        return false;
    }

    public String getShop_category_name() {
        return shop_category_name;
    }

    public void setTakeoutCost(String takeout_cost) {
        this.takeout_cost = takeout_cost;
    }

    public String getIsCollected() {
        return is_collected;
    }

    @Override
    public String getBussinessStatus() {
        return business_status;
    }

    public void setBussinessStatus(String business_status) {
        this.business_status = business_status;
    }

    public String getCommentServiceNum() {
        return comment_service_num;
    }

    @Override
    public String getLogoUrl() {
        return logo_url;
    }

    public void setLogoUrl(String logo_url) {
        this.logo_url = logo_url;
    }

    public InvoiceInfo getInvoiceInfo() {
        return invoice_info;
    }

    @Override
    public String getShopId() {
        return shop_id;
    }

    public void setShopId(String shop_id) {
        this.shop_id = shop_id;
    }

    public DiscountInfo getDiscountInfo() {
        return discount_info;
    }

    public String getAverageScore() {
        return average_score;
    }

    public void setAverageScore(String average_score) {
        this.average_score = average_score;
    }

    /**
     * average_score stays a string field; the float is parsed through TypeUtil on every call, so
     * nothing is cached.
     */
    @Override
    public float getRating() {
        return TypeUtil.parseFloat(average_score);
    }

    @Override
    public String getShopName() {
        return shop_name;
    }

    public void setShopName(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getCommentDishNum() {
        return comment_dish_num;
    }

    public String getAverageServiceScore() {
        return average_service_score;
    }

    public String getEndTime() {
        return end_time;
    }

    public String getBrand() {
        return brand;
    }


    @Override
    public String getStartTime() {
        return start_time;
    }

    public String getCommentNum() {
        return comment_num;
    }


    @Override
    public List<WelfareBasicInfo> getWelfareBasicInfos() {
        return welfare_basic_info;
    }

    @Override
    public List<WelfareActInfo> getWelfareActInfos() {
        return welfare_act_info;
    }

    public List<BrandCombineShops> getBrandCombineShops() {
        return brand_combine_shops;
    }


    @Override
    public String getTakeoutPrice() {
        return takeout_price;
    }

    /**
     * Same "￥" prefixing as the other price getters; a null takeout_price yields "￥null".
     */
    @Override
    public String getTakeoutPriceWithRMB() {
        return "￥" + takeout_price;
    }


    public void setTakeoutPrice(String takeout_price) {
        this.takeout_price = takeout_price;
    }


    @Override
    public String getSaled() {
        return saled;
    }

    public String getIsCertificated() {
        return is_certificated;
    }

    public String getShopAnnouncement() {
        return shop_announcement;
    }

    public String getAverageDishScore() {
        return average_dish_score;
    }

    public int getIs_star_search_shop() {
        return is_star_search_shop;
    }

    public void setIs_star_search_shop(int is_star_search_shop) {
        this.is_star_search_shop = is_star_search_shop;
    }

    public String getTop_list_tag() {
        return top_list_tag;
    }

    public void setTop_list_tag(String top_list_tag) {
        this.top_list_tag = top_list_tag;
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

    @Override
    public String getStatusText() {
        return bussiness_status_text;
    }

    @Override
    public int getAdvanceDay() {
        return advance_need_order_day;
    }

    /**
     * Two items with the same non-null shop_id compare as 0 no matter how the base ordering would
     * rank them. Any other pair falls through to BaseListItemModel.compareTo. rhs must not be
     * null, because rhs.getId() is called whenever this item's id is non-null.
     */
    @Override
    public int compareTo(BaseListItemModel rhs) {
        if (getId() != null && getId().equals(rhs.getId())) {
            return 0;
        }

        return super.compareTo(rhs);
    }

    /**
     * Identity is shop_id, not ele_shop_id; compareTo depends on this choice.
     */
    @Override
    public String getId() {
        return shop_id;
    }

    /**
     * Returns the int field; BrandCombineShops has a getDistance of the same name that returns a
     * String.
     */
    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    /**
     * Builds {"common":{"rank":"3","shop_id":...,"rank_str":...}} for rank 3, with the rank stored
     * as a string. If building the JSON throws JSONException, the exception is swallowed and the
     * empty string set first is returned.
     */
    public String getRankData(int rank) {
        String data = "";
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonCommon = new JSONObject();
            jsonCommon.put("rank", String.valueOf(rank));
            // With org.json, put with a null value removes the key instead of storing null, so a
            // missing shop_id or rank_str is omitted from the output.
            jsonCommon.put("shop_id", getShopId());
            jsonCommon.put("rank_str", getRank_str());
            jsonObject.put("common", jsonCommon);
            data = jsonObject.toString();
        } catch (JSONException e) {
        }
        return data;
    }

    public ShopListGuessModel getGuessModel() {
        return mGuessModel;
    }

    public void setGuessModel(ShopListGuessModel guessModel) {
        mGuessModel = guessModel;
    }

    public boolean isBrandCombineShowed() {
        return isBrandCombineShowed;
    }

    public void setBrandCombineShowed(boolean brandCombineShowed) {
        isBrandCombineShowed = brandCombineShowed;
    }

    /**
     * Maps logistics codes to constants through value; getType does the reverse lookup and
     * showExpressTag picks which constants get an express tag.
     */
    public enum PEISONG_TYPE {

        PETERPAN("peterpan"), SELF("self"), BAIDU_LOGISTICS("baidulogistics");

        public final String value;

        PEISONG_TYPE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Linear scan over values() using exact String.equals. A null argument never matches,
         * because the call is type.value.equals(null), so null returns null and the scan cannot
         * throw.
         */
        public static PEISONG_TYPE getType(String value) {
            for (PEISONG_TYPE type : PEISONG_TYPE.values()) {
                if (type.value.equals(value)) {
                    return type;
                }
            }

            return null;
        }

        /**
         * True only for PETERPAN and BAIDU_LOGISTICS; SELF and null both give false, so an unknown
         * code from getType shows no tag.
         */
        public static boolean showExpressTag(PEISONG_TYPE type) {
            return (type == PETERPAN || type == BAIDU_LOGISTICS);
        }
    }

    /**
     * A static nested holder, unlike BrandCombineShops, so it needs no enclosing item; all of its
     * fields are strings, exposed through getters only.
     */
    public static class WelfareInfo {
        public String type;
        public String msg;
        public String url;
        public String adesc;
        public String aid;
        public String start_time;
        public String end_time;
        public String type_desc;

        public String getTypeDesc() {
            return type_desc;
        }

        public String getEndTime() {
            return end_time;
        }

        public String getStartTime() {
            return start_time;
        }

        public String getAid() {
            return aid;
        }

        public String getType() {
            return type;
        }

        public String getMsg() {
            return msg;
        }

        public String getUrl() {
            return url;
        }

        public String getAdesc() {
            return adesc;
        }
    }

    /**
     * Plain instance fields declared after the nested types; accessors above, such as setIs_store
     * and getShop_lng, read and write them.
     */
    public int is_store;
    public String start_time;
    /**
     * 商家经度
     */
    public double shop_lng;
    /**
     * 商家纬度
     */
    public double shop_lat;
    public String brand;
    public String is_collected;
    public String highcost_msg;
    public int is_star_search_shop;
    public String top_list_tag;
    public List<String> special_shop_tags;
    /**
     * Returned by getStatusText; it is a separate field from business_status, which
     * getBussinessStatus returns.
     */
    public String bussiness_status_text;
    public String avg_price;

}
