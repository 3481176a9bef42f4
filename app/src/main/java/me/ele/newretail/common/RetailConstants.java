/*
 * Holds string constants shared across the retail code: request parameter names, page and channel
 * identifiers, type names and two tab titles. All are public static final String literals, so Java
 * inlines them into each caller; changing a value means rebuilding every module that uses it. Any
 * code that compares against them must match the exact, case-sensitive text. No two constants here
 * share a value. In the shown code, only FROM_PARAM and BIZ_CHANNEL_PARAM are read, both by
 * MuisePageRouteHandler.buildRequestParams.
 */
package me.ele.newretail.common;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Suppresses the IDE inspection that would suggest narrowing the visibility of these public
 * members.
 */
@SuppressWarnings("WeakerAccess")
public class RetailConstants {

    public static final String REC_ALG_COMMODITY_LIST = "retail_rec_alg_commoditylist";

    public static final String PRE_LOAD_PAGE_WHOLE = "pre_load_page_whole";

    public static final String PRE_LOAD_EMART_TAB = "pre_load_emart_tab";
    public static final String PRE_LOAD_BRAND = "pre_load_brand";

    public static final String GOODS_RECOMMEND = "retail_goods_recommond";
    public static final String CELL = "cell";

    /**
     * The shop-detail keys and the Muise keys form parallel sets of method, version, params and
     * host. They differ only in the retail_shop_detail_ or retail_muise_ prefix, so the suffix
     * alone does not identify a set.
     */
    public static final String SHOP_DETAIL_METHOD = "retail_shop_detail_method";
    public static final String SHOP_DETAIL_VERSION = "retail_shop_detail_version";
    public static final String SHOP_DETAIL_PARAMS = "retail_shop_detail_params";
    public static final String SHOP_DETAIL_HOST = "retail_shop_detail_host";
    public static final String MUISE_METHOD = "retail_muise_method";
    public static final String MUISE_VERSION = "retail_muise_version";
    public static final String MUISE_PARAMS = "retail_muise_params";
    public static final String MUISE_HOST = "retail_muise_host";
    public static final String BIZ_PARAMS = "retail_biz_params";

    /**
     * The page identifiers in this block use upper-case ELEME_RETAIL_ values, unlike
     * KINGKONG_PAGEIN_CONTAINER below, whose value is lower-case; string comparison is
     * case-sensitive.
     */
    public static final String FLOWER_WHOLE_PAGE = "ELEME_RETAIL_FLOWER_WHOLE";
    public static final String FRUITS_WHOLE_PAGE = "ELEME_RETAIL_FRUITS_WHOLE";
    public static final String VEGETABLE_WHOLE_PAGE = "ELEME_RETAIL_VEGETABLE_WHOLE";
    public static final String VEGETABLE_WHOLE_ELDER_PAGE = "ELEME_RETAIL_VEGETABLE_WHOLE_ELDER";
    public static final String MEDICINE_WHOLE_PAGE = "ELEME_RETAIL_MEDICINE_WHOLE";
    public static final String SUPERMARKET_ELDER_PAGE = "ELEME_RETAIL_SUPERMARKET_ELDER";

    public static final String GOODS_CONTAINER_PAGE = "ELEME_RETAIL_GOODS_CONTAINER";
    public static final String KINGKONG_PAGEIN_CONTAINER = "eleme_retail_kingkong_pagein_container";

    public static final String SUPERMARKET_WHOLE_PAGE = "ELEME_RETAIL_SUPERMARKET_WHOLE";
    public static final String AREA_WHOLE_PAGE = "ELEME_RETAIL_AREA_WHOLE";
    public static final String BRAND_WHOLE_PAGE = "ELEME_RETAIL_BRAND_WHOLE";
    public static final String TRANSFORMER_PAGE_TYPE = "transformer_page_type";
    public static final String NORMAL_PAGE_TITLE_TYPE = "normal_page_title_type";
    /**
     * buildRequestParams reads the request's from value into bizChannel, then writes native under
     * this key; the URI's own from parameter can overwrite native.
     */
    public static final String FROM_PARAM = "from";
    /**
     * Key for the android.default.<from> value built in buildRequestParams; for example, the value
     * is android.default.default when from is absent.
     */
    public static final String BIZ_CHANNEL_PARAM = "bizChannel";
    public static final String DOMAIN_PARAM = "domain";
    public static final String USE_CACHE_PARAM = "useCache";

    public static final String CONFIG_ID_PARAM = "configId";

    public static final String BUSINESS_KINGKONG_ID_PARAM = "businessKingKongId";

    public static final String CELL_4B3_AUTHORIZE_STATUS = "RETAIL_CELL_4B3_AUTHORIZE_STATUS";
    public static final String BUYER_ID_PARAM = "buyerId";
    public static final String REQUEST_BUBBLE_PARAM = "requestBubble";

    public static final String WELFARE_WHOLE_PAGE = "ELEME_RETAIL_WELFARE_WHOLE";
    public static final String ORDER_DETAIL_WHOLE_PAGE = "ELEME_NEWRETAIL_ORDER_DETAIL";
    /**
     * Each Page_ value is paired with a lower-case *_PAGE_NAME value, for example EMART_PAGE
     * Page_Emart with EMART_PAGE_NAME emart. EHEALTH_PAGE_NAME has no Page_ partner in this class.
     */
    public static final String EMART_PAGE = "Page_Emart";
    public static final String EMART_PAGE_NAME = "emart";
    public static final String EMART_ELDER_PAGE = "Page_Emart_Elder";
    public static final String EMART_ELDER_PAGE_NAME = "emartElder";
    public static final String TMALL_PAGE = "Page_tmall";
    public static final String TMALL_PAGE_NAME = "tmall";
    public static final String BRAND_PAGE = "Page_Brand";
    public static final String BRAND_PAGE_NAME = "brand";
    public static final String MINE_PAGE = "Page_Mine";
    public static final String MINE_PAGE_NAME = "mine";
    public static final String TWOCITY_PAGE = "Page_twocity";
    public static final String TWOCITY_PAGE_NAME = "twocity";
    public static final String EHEALTH_PAGE_NAME = "ehealth";
    public static final String CHANNEL_PARAM = "channel";
    public static final String ORDER_DETAIL_PAGE_NEW = "Page_NewretailOrderDetail";
    public static final String ORDER_DETAIL_PAGE_OLD = "Page_Order_Detail";
    public static final String NR_ORDER_DETAIL_KEY = "nr_order_detail";
    public static final String ERROR_PAGE_TITLE_TYPE = "error_page_title_type";
    public static final String TEMPLATE_NAME_PARAM = "template_name";
    public static final String EXT_INFO_PARAM = "extInfo";
    public static final String THEME_COLOR_PARAM = "theme_color";
    public static final String THEME_MID_COLOR_PARAM = "theme_mid_color";
    public static final String CHANNEL_CODE_PARAM = "channelCode";
    public static final String S_TO_MIST_PARAM = "sToMist";
    public static final String MARKET_UPDATE_SHOP_LIST = "market_update_shop_list";
    public static final String PICK_SHOP_LIST = "retail_pickshoplist";
    /**
     * The *_TYPE values are bare words, while the matching *_CHANNEL values below add a retail_
     * prefix, for example supermarket versus retail_supermarket, so a type value never equals its
     * channel value.
     */
    public static final String SUPERMARKET_TYPE = "supermarket"; // 便利店
    public static final String ELDER_SUPERMARKET_TYPE = "elder_supermarket"; // 老年版便利店
    public static final String HEALTH_TYPE = "health"; // 医药馆
    public static final String FLOWER_TYPE = "flower"; // 花店
    public static final String FRESH_TYPE = "fresh"; // 生鲜
    public static final String KITCHEN_TYPE = "kitchen"; // 厨食
    public static final String CATEGORY_PARAM = "category";
    public static final String KINGKONG_PAGE_IN = "kingkongPageIn";

    /**
     * FLOWER_CHANNEL is retail_eflower, not retail_flower, so it cannot be derived from
     * FLOWER_TYPE by adding the prefix.
     */
    public static final String SUPERMARKET_CHANNEL = "retail_supermarket";
    public static final String ELDER_SUPERMARKET_CHANNEL = "retail_supermarket_elder";
    public static final String FLOWER_CHANNEL = "retail_eflower";
    public static final String MEDICINE_CHANNEL = "retail_medicine";
    public static final String FRUIT_CHANNEL = "retail_fruit";
    public static final String VEGETABLE_CHANNEL = "retail_vegetable";
    public static final String WELFARE_CHANNEL = "retail_welfare";
    public static final String BRAND_CHANNEL = "retail_brand";

    public static final String EMART_MIX_LIST = "emart_mix_list";
    public static final String SUPERMARKET_SHOP_LIST = "retail_supermarket_shoplist";

    public static final String RETAIL_CHANNEL = "retail_channel";

    /**
     * Unlike the other constants, these two hold Chinese display text rather than ASCII keys.
     */
    public static final String NEARBY_TAB_TITLE = "附近商家";
    public static final String FEATURED_TAB_TITLE = "精选";

    public static final String EMART_INSERT_RECOMMEND_CARD = "emart_insert_recommend_card";

    /**
     * Shares the retail_rec_alg_ prefix with REC_ALG_COMMODITY_LIST at the top of the class; only
     * the shoplist suffix differs.
     */
    public static final String REC_ALG_SHOP_LIST = "retail_rec_alg_shoplist";

    static {
        // Loading the class runs this ReportUtil call. Reading the inlined constants above does
        // not load the class, so it does not trigger this call.
        ReportUtil.addClassCallTime(591058919);
    }

}
