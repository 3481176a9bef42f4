/*
 * Turns one search response into the flat row list a search results screen renders, giving each
 * row a view type: 1 or 3 for in-range shops, 4 for out-of-range shops and their marker, 2 for
 * recommendation markers, and 5 for the brand shop marker. getDataSet reads the nested Result and
 * rebuilds resultTotal on every call. It writes the chosen prompt mode back into
 * Result.out_range_type and copies the response's welfare icon map into the static
 * WELFARE_ICON_INFO_MAP. getWelfareInfoIconUrl reads that static map, so a lookup finds names only
 * after a getDataSet call on a response with a non-null welfare_icon. The other static classes
 * hold brand shop, poster, dish, category and wish list data.
 */
package me.ele.star.homepage.model.SearchModel;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.star.common.waimaihostutils.model.DataSetJSONModel;
import me.ele.star.common.waimaihostutils.utils.Utils;
import me.ele.star.homepage.fragment.searchFragment.a;
import me.ele.star.homepage.model.ShopListModel;

public class SearchResultListModel extends DataSetJSONModel<SearchResultShopItemModel> {
    public final static int BRANK_SHOP_TYPE_ONLY = 3;  //品牌商户,只有魔方
    public final static int OUT_RANGE_TYPE_ONLY = 1;  //缺省提示词，只有配送范围外的提示，无正常营业提示
    public final static int OUT_RANGE_TYPE_BOTH = 2;  //配送范围外提示和正常营业提示都满足
    /**
     * Response payload. When it is null, getDataSet returns null and the size getters return 0.
     */
    private Result result;
    /**
     * Rows handed to the list. getDataSet clears or replaces it on every call, so it never keeps
     * rows from an earlier call.
     */
    private ArrayList<SearchResultShopItemModel> resultTotal = new ArrayList<>();
    /**
     * Shared by all instances and by the static helpers. Each getDataSet call on a response that
     * carries welfare icons overwrites it, so the newest response's map wins.
     */
    public static HashMap<String, String> WELFARE_ICON_INFO_MAP;

    @Override
    public List<SearchResultShopItemModel> getDataSet() {
        if (result != null) {
            if (result.welfare_icon != null) {
                // The static map is refreshed only when the response carries one, so a response
                // without icons keeps the previous map.
                setWelfareIconMap(result.welfare_icon);
            }
            // Emptied first so that a repeated call does not append the marker rows a second time.
            if (resultTotal != null) {
                resultTotal.clear();
            } else {
                resultTotal = new ArrayList<>();
            }
            if (!Utils.isListEmpty(result.shop_info)) {
                for (SearchResultShopItemModel model : result.shop_info) {//若此条件成立，add到resultTotal。此部分为shop_info中获取到的搜索结果。
                    // Each in-range shop gets type 3 when display_dish_ui is exactly 1, and type 1
                    // for any other value, including the default 0.
                    if (result.display_dish_ui == 1) {//display_dish_ui为1时的搜索UI样式
                        model.setItem_view_type(3);
                    } else {//默认搜索UI样式
                        model.setItem_view_type(1);
                    }
                }
                // ArrayList.clone makes a shallow copy of the list. The marker rows appended below
                // go into resultTotal without growing result.shop_info, while the shop objects
                // themselves are shared.
                resultTotal = (ArrayList<SearchResultShopItemModel>) result.shop_info.clone();
            } else if (getOutOfRangeShopList() != null && Utils.isEmpty(result.bdwm_url_trevi)) { //只有配送范围外的提示,出现软提示缺省内容
                result.setOut_range_type(OUT_RANGE_TYPE_ONLY);
                // getOutOfRangeShopList returned non-null, so out_range_shop_info is known to be
                // non-empty here.
                for (SearchResultShopItemModel model : result.out_range_shop_info) {
                    model.setItem_view_type(4);
                }
                resultTotal = (ArrayList<SearchResultShopItemModel>) result.out_range_shop_info.clone();
            }

            // When both lists are non-empty, the rows came from shop_info in the first branch, so
            // the out-of-range shops are not listed. Only this single marker row follows the
            // in-range shops.
            if (!Utils.isListEmpty(getOutOfRangeShopList()) && !Utils.isListEmpty(result.shop_info)) {//同时满足两个条件，可显示支持配送的提示语，也显示软提示
                result.setOut_range_type(OUT_RANGE_TYPE_BOTH);
                // ITEM_TYPE_OOR is a static instance, so its view type is set each time just
                // before it is added.
                SearchResultShopItemModel model = SearchResultShopItemModel.ITEM_TYPE_OOR;
                model.setItem_view_type(4);
                resultTotal.add(model);
            }

            // Runs after whichever branch above was taken, so recommendation rows always follow
            // the shop and marker rows.
            if (!Utils.isListEmpty(getSearchRecommend())) {//三种情况均有可能展示推荐数据
                //推荐商户全部标记为推荐，第一个默认选中并带上推荐原因
                for (int i = 0; i < getSearchRecommend().size(); i++) {
                    if (i == 0) {
                        getSearchRecommend().get(0).setSelected(true);
                        if (!Utils.isEmpty(result.getRecommend_reason())) {//推荐原因存在才展示
                            getSearchRecommend().get(0).setItem_recommend_reason(result.getRecommend_reason());
                        }
                    }
                    // The recommended shops themselves are only flagged. resultTotal gets one
                    // ITEM_TYPE_RECOMMEND marker per shop, so 3 recommendations add 3 rows of type
                    // 2.
                    getSearchRecommend().get(i).setRecommend(true);
                    SearchResultShopItemModel model = SearchResultShopItemModel.ITEM_TYPE_RECOMMEND;
                    model.setItem_view_type(2);
                    resultTotal.add(model);
                }
            }
            // Fallback row, added only when no shop, out-of-range or recommendation row exists,
            // brand_shop_info is present and its brand type passes a.a.
            if (resultTotal.size() == 0 && result.getBrand_shop_info() != null && a.a(result.getBrand_shop_info().getBrand_type())) {
                SearchResultShopItemModel model = SearchResultShopItemModel.ITEM_TYPE_BRAND_SHOP;
                model.setItem_view_type(5);
                resultTotal.add(model);
            }
            // Returns the same list object held in resultTotal, so a later getDataSet call can
            // clear or replace what an earlier caller is holding.
            return resultTotal;
        }
        // Null, not an empty list, when there is no response payload.
        return null;
    }

    /**
     * Turns a missing or empty recommend list into null, so one null check covers both cases.
     */
    public ArrayList<SearchResultShopItemModel> getSearchRecommend() {
        return (result == null || result.recommend == null || result.recommend.size() <= 0) ? null : result.recommend;
    }

    /**
     * Same null-for-empty rule for out-of-range shops. The fallback branch in getDataSet uses it
     * to tell an empty list from a populated one.
     */
    public ArrayList<SearchResultShopItemModel> getOutOfRangeShopList() {
        return (result == null || result.out_range_shop_info == null || result.out_range_shop_info.size() <= 0) ? null : result.out_range_shop_info;
    }

    /**
     * Besides response data, it holds out_range_type, which getDataSet writes back into it.
     */
    public class Result {
        private ArrayList<SearchResultShopItemModel> shop_info;//搜索结果,搜索到且在配送范围内的店
        private int total;// 列表长度
        private ArrayList<SearchResultShopItemModel> recommend;  //推荐店
        private int out_range_type; // 判断提示词的显示类型，默认顺序：先判断是否显示支持配送的提示，如果支持配送的提示显示，当下判断是否显示配送范围外的提示
        private ArrayList<SearchResultShopItemModel> out_range_shop_info; //超出配送范围的店
        private ShopListModel.ShopFilter shopfilter;  //搜索返回结果的所有筛选器
        private ArrayList<String> redword;//运营位标签，暂无用
        private String recommend_reason;//推荐店列表第一个显示的推荐原因。
        private HashMap<String, String> welfare_icon;// 福利名到icon地址的映射
        private ArrayList<SearchResultTagModel> dish_tags;
        private BrandShopInfo brand_shop_info = null;   //品牌商户实体
        private WishList wish_list;//楼下部分实体信息
        private String scene_flags;
        private String bdwm_url_trevi;     //软提示下的一起吃跳转
        private int display_dish_ui; // 根据display_dish_ui是否等于1来判断UI样式
        private int has_next_page;

        public ArrayList<SearchResultShopItemModel> getList() {
            return shop_info;
        }

        public ArrayList<SearchResultShopItemModel> getRecommend() {
            return recommend;
        }

        public int getOut_range_type() {
            return out_range_type;
        }

        public void setOut_range_type(int out_range_type) {
            this.out_range_type = out_range_type;
        }

        public String getRecommend_reason() {
            return recommend_reason;
        }

        public void setRecommend_reason(String recommend_reason) {
            this.recommend_reason = recommend_reason;
        }

        public ArrayList<SearchResultTagModel> getDish_tags() {
            return dish_tags;
        }

        public void setDish_tags(ArrayList<SearchResultTagModel> dish_tags) {
            this.dish_tags = dish_tags;
        }

        public String getScene_flags() {
            return scene_flags;
        }

        public void setScene_flags(String scene_flags) {
            this.scene_flags = scene_flags;
        }

        public ShopListModel.ShopFilter getShopfilter() {
            return shopfilter;
        }

        /**
         * Returns the flag as text, for example "1" for the dish UI and "0" by default.
         */
        public String isDisplay_dish_ui() {
            return String.valueOf(display_dish_ui);
        }

        public BrandShopInfo getBrand_shop_info() {
            return brand_shop_info;
        }

        public void setBrand_shop_info(BrandShopInfo brand_shop_info) {
            this.brand_shop_info = brand_shop_info;
        }

        public WishList getWish_list() {
            return wish_list;
        }

        public void setWish_list(WishList wish_list) {
            this.wish_list = wish_list;
        }
    }

    /**
     * Counts only in-range shops, not the rows built by getDataSet. Returns 0 when result or its
     * list is absent.
     */
    public int getResultListSize() {
        return (result == null || result.shop_info == null) ? 0 : result.shop_info.size();
    }

    /**
     * Raw recommend count. Unlike getSearchRecommend, it reports 0 rather than null for an empty
     * list.
     */
    public int getRecommendListSize() {
        return (result == null || result.recommend == null) ? 0 : result.recommend.size();
    }

    /**
     * Reads result without a null check, so call it only once result is set.
     */
    public int getTotal() {
        return result.total;
    }

    public Result getResult() {
        return result;
    }

    /**
     * 根据福利名获取对应icon地址，并按宽高转换
     */
    public static String getWelfareInfoIconUrl(String currentWelfare, int w, int h) {
        // Returns the empty string, never null, when the map was never filled or no welfare name
        // is given.
        if (WELFARE_ICON_INFO_MAP == null || TextUtils.isEmpty(currentWelfare)) {
            return "";
        }
        String URL = WELFARE_ICON_INFO_MAP.get(currentWelfare);
        // An unknown welfare name or an empty URL also gives the empty string.
        if (TextUtils.isEmpty(URL)) {
            return "";
        }
        // Only a URL that was found is passed on to Utils.convertURLNew, together with the
        // requested width and height.
        return Utils.convertURLNew(URL, w, h);
    }

    /**
     * Like getTotal, reads result directly.
     */
    public String getBdwm_url_trevi() {
        return result.bdwm_url_trevi;
    }


    /**
     * 将获取到的福利icon信息表存入本地公用static中，以后直接读取使用
     */
    public static void setWelfareIconMap(HashMap<String, String> map) {
        // Created on first use and reused afterwards. Clearing it before putAll removes keys that
        // are absent from the new map. map must be non-null, because HashMap.putAll throws on
        // null.
        if (WELFARE_ICON_INFO_MAP == null) {
            WELFARE_ICON_INFO_MAP = new HashMap<>();
        } else {
            WELFARE_ICON_INFO_MAP.clear();
        }
        WELFARE_ICON_INFO_MAP.putAll(map);
    }

    /*
    * 返回当前存储的福利icon静态数据
    * */
    public static HashMap<String, String> getWelfareIconInfoMap() {
        // Hands out the live static map, not a copy, and it is null until setWelfareIconMap has
        // run once.
        return WELFARE_ICON_INFO_MAP;
    }

    /**
     * Brand shop block. getDataSet reads only its brand type, to decide on the fallback brand row.
     */
    public static class BrandShopInfo {
        private String shop_name;
        private String logo_url;
        private String offical_brand_name;
        private String shop_brand;
        private int saled_month;
        private String delivery_time;
        private String average_score;
        private String bussiness_status;
        private String jump_url;
        private String brand_type;
        private Poster poster;//魔方
        private ArrayList<SingleDish> single_dish;//一品多商户
        private ArrayList<Categorys> categorys;//品类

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

        public String getOffical_brand_name() {
            return offical_brand_name;
        }

        public void setOffical_brand_name(String offical_brand_name) {
            this.offical_brand_name = offical_brand_name;
        }

        public String getShop_brand() {
            return shop_brand;
        }

        public void setShop_brand(String shop_brand) {
            this.shop_brand = shop_brand;
        }

        public int getSaled_month() {
            return saled_month;
        }

        public void setSaled_month(int saled_month) {
            this.saled_month = saled_month;
        }

        public String getDelivery_time() {
            // Turns a missing delivery time into the empty string.
            return delivery_time == null ? "" : "" + delivery_time;
        }

        public void setDelivery_time(String delivery_time) {
            this.delivery_time = delivery_time;
        }

        public String getAverage_score() {
            return "" + average_score;
        }

        public void setAverage_score(String average_score) {
            this.average_score = average_score;
        }

        public String getBussiness_status() {
            return bussiness_status;
        }

        public void setBussiness_status(String bussiness_status) {
            this.bussiness_status = bussiness_status;
        }

        public String getJump_url() {
            return jump_url;
        }

        public void setJump_url(String jump_url) {
            this.jump_url = jump_url;
        }

        public String getBrand_type() {
            return brand_type;
        }

        public void setBrand_type(String brand_type) {
            this.brand_type = brand_type;
        }

        public Poster getPoster() {
            return poster;
        }

        public void setPoster(Poster poster) {
            this.poster = poster;
        }

        public ArrayList<SingleDish> getSingle_dish() {
            return single_dish;
        }

        public void setSingle_dish(ArrayList<SingleDish> single_dish) {
            this.single_dish = single_dish;
        }

        public ArrayList<Categorys> getCategorys() {
            return categorys;
        }

        public void setCategorys(ArrayList<Categorys> categorys) {
            this.categorys = categorys;
        }
    }

    public static class Poster {
        private String shop_id;    //品牌商户id
        private String shoptopic_id; //品牌专属id
        private String banner_icon;//图片
        private String jump_url;

        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public String getShoptopic_id() {
            return shoptopic_id;
        }

        public void setShoptopic_id(String shoptopic_id) {
            this.shoptopic_id = shoptopic_id;
        }

        public String getBanner_icon() {
            return banner_icon;
        }

        public void setBanner_icon(String banner_icon) {
            this.banner_icon = banner_icon;
        }

        public String getJump_url() {
            return jump_url;
        }

        public void setJump_url(String jump_url) {
            this.jump_url = jump_url;
        }
    }

    /**
     * Dish entry of a brand shop: ids, image, prices, link and name.
     */
    public static class SingleDish {
        private String id;
        private String url;
        private String origin_price;
        private String current_price;
        private String jump_url;
        private String dish_name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getOrigin_price() {
            return origin_price;
        }

        public void setOrigin_price(String origin_price) {
            this.origin_price = origin_price;
        }

        public String getCurrent_price() {
            return current_price;
        }

        public void setCurrent_price(String current_price) {
            this.current_price = current_price;
        }

        public String getJump_url() {
            return jump_url;
        }

        public void setJump_url(String jump_url) {
            this.jump_url = jump_url;
        }

        public String getDish_name() {
            return dish_name;
        }

        public void setDish_name(String dish_name) {
            this.dish_name = dish_name;
        }
    }

    /**
     * Category entry with the same fields as SingleDish.
     */
    public static class Categorys {
        private String id;
        private String url;
        private String origin_price;
        private String current_price;
        private String jump_url;
        private String dish_name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getOrigin_price() {
            return origin_price;
        }

        public void setOrigin_price(String origin_price) {
            this.origin_price = origin_price;
        }

        public String getCurrent_price() {
            return current_price;
        }

        public void setCurrent_price(String current_price) {
            this.current_price = current_price;
        }

        public String getJump_url() {
            return jump_url;
        }

        public void setJump_url(String jump_url) {
            this.jump_url = jump_url;
        }

        public String getDish_name() {
            return dish_name;
        }

        public void setDish_name(String dish_name) {
            this.dish_name = dish_name;
        }
    }

    public static class WishList { //楼下部分
        private String jump_url;
        private String show_text;
        private String show_img;

        public String getJump_url() {
            return jump_url;
        }

        public void setJump_url(String jump_url) {
            this.jump_url = jump_url;
        }

        public String getShow_text() {
            return show_text;
        }

        public void setShow_text(String show_text) {
            this.show_text = show_text;
        }

        public String getShow_img() {
            return show_img;
        }

        public void setShow_img(String show_img) {
            this.show_img = show_img;
        }
    }
}
