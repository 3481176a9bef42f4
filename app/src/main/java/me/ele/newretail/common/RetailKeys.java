/*
 * Holds only string constants, with no methods or state, so every caller uses one spelling for
 * each key or name. Most values are the constant name in lower or camel case. The exceptions are
 * the upper-case container names and the two Chinese labels near the end. These are compile-time
 * constants that get inlined into the classes that read them, so changing a value needs those
 * classes recompiled.
 */
package me.ele.newretail.common;

public class RetailKeys {
    public static final String RETAIL_REC_ALG_COMMODITYLIST = "retail_rec_alg_commoditylist";
    /**
     * Three preload keys that share the pre_load_ prefix.
     */
    public static final String PRE_LOAD_PAGE_WHOLE = "pre_load_page_whole";
    public static final String PRE_LOAD_EMART_TAB = "pre_load_emart_tab";
    public static final String PRE_LOAD_BRAND = "pre_load_brand";
    public static final String RETAIL_GOODS_RECOMMOND = "retail_goods_recommond";
    public static final String CELL = "cell";
    /**
     * Each target gets four keys, for method, version, params and host: shop detail, market, eshop
     * and muise.
     */
    public static final String RETAIL_SHOP_DETAIL_METHOD = "retail_shop_detail_method";
    public static final String RETAIL_SHOP_DETAIL_VERSION = "retail_shop_detail_version";
    public static final String RETAIL_SHOP_DETAIL_PARAMS = "retail_shop_detail_params";
    public static final String RETAIL_SHOP_DETAIL_HOST = "retail_shop_detail_host";
    public static final String RETAIL_MARKET_METHOD = "retail_market_method";
    public static final String RETAIL_MARKET_VERSION = "retail_market_version";
    public static final String RETAIL_MARKET_PARAMS = "retail_market_params";
    public static final String RETAIL_MARKET_HOST = "retail_market_host";
    public static final String RETAIL_ESHOP_METHOD = "retail_eshop_method";
    /**
     * Eshop has a parallel _v2 set, where each key sits next to its v2 twin, so eight keys cover
     * both versions.
     */
    public static final String RETAIL_ESHOP_METHOD_V2 = "retail_eshop_method_v2";
    public static final String RETAIL_ESHOP_VERSION = "retail_eshop_version";
    public static final String RETAIL_ESHOP_VERSION_V2 = "retail_eshop_version_v2";
    public static final String RETAIL_ESHOP_PARAMS = "retail_eshop_params";
    public static final String RETAIL_ESHOP_PARAMS_V2 = "retail_eshop_params_v2";
    public static final String RETAIL_ESHOP_HOST = "retail_eshop_host";
    public static final String RETAIL_ESHOP_HOST_V2 = "retail_eshop_host_v2";
    public static final String RETAIL_MUISE_METHOD = "retail_muise_method";
    public static final String RETAIL_MUISE_VERSION = "retail_muise_version";
    public static final String RETAIL_MUISE_PARAMS = "retail_muise_params";
    public static final String RETAIL_MUISE_HOST = "retail_muise_host";
    public static final String TRANSFORMER_PAGE_TYPE = "transformer_page_type";
    /**
     * A page name and short name pair: the page form has the Page_ prefix and the short form is
     * lower case.
     */
    public static final String PAGE_TWOCITY = "Page_twocity";
    public static final String TWOCITY = "twocity";
    public static final String EHEALTH = "ehealth";
    public static final String CHANNEL = "channel";
    /**
     * Three order-detail names in different casing styles. Each value is distinct, so they cannot
     * be swapped for one another.
     */
    public static final String PAGE_NEWRETAIL_ORDER_DETAIL = "Page_NewretailOrderDetail";
    public static final String PAGE_ORDER_DETAIL = "Page_Order_Detail";
    public static final String NR_ORDER_DETAIL = "nr_order_detail";
    public static final String ERROR_PAGE_TITLE_TYPE = "error_page_title_type";
    public static final String TEMPLATE_NAME = "template_name";
    /**
     * Camel-case values such as extInfo and channelCode must be matched exactly. Keys are case
     * sensitive, so channel and channelCode are separate keys.
     */
    public static final String EXT_INFO = "extInfo";
    public static final String THEME_COLOR = "theme_color";
    public static final String THEME_MID_COLOR = "theme_mid_color";
    public static final String CHANNEL_CODE = "channelCode";
    public static final String AFTER_PURCHASE = "after_purchase";
    public static final String S_TO_MIST = "sToMist";
    public static final String NORMAL_PAGE_TITLE_TYPE = "normal_page_title_type";
    public static final String FROM = "from";
    public static final String SOURCE_PAGE = "sourcePage";
    public static final String BIZ_CHANNEL = "bizChannel";
    public static final String DOMAIN = "domain";
    public static final String USE_CACHE = "useCache";
    public static final String IS_AUTO_SIGN_IN = "isAutoSignIn";
    public static final String CONFIG_ID = "configId";
    public static final String BUSINESS_KINGKONG_ID = "businessKingKongId";
    public static final String EXT_FOR_CLOUD_THEME = "extForCloudTheme";


    /**
     * The value is identical to the constant name, in upper case.
     */
    public static final String RETAIL_CELL_4B3_AUTHORIZE_STATUS = "RETAIL_CELL_4B3_AUTHORIZE_STATUS";
    public static final String RETAIL_BIZ_PARAMS = "retail_biz_params";


    /**
     * Container names are upper case, except ELEME_RETAIL_KINGKONG_PAGEIN_CONTAINER, whose value
     * is lower case. Elder variants add _ELDER to the base name.
     */
    public static final String ELEME_RETAIL_FLOWER_WHOLE = "ELEME_RETAIL_FLOWER_WHOLE";

    public static final String ELEME_RETAIL_FRUITS_WHOLE = "ELEME_RETAIL_FRUITS_WHOLE";

    public static final String ELEME_RETAIL_VEGETABLE_WHOLE = "ELEME_RETAIL_VEGETABLE_WHOLE";

    public static final String ELEME_RETAIL_VEGETABLE_WHOLE_ELDER = "ELEME_RETAIL_VEGETABLE_WHOLE_ELDER";

    public static final String ELEME_RETAIL_MEDICINE_WHOLE = "ELEME_RETAIL_MEDICINE_WHOLE";

    public static final String ELEME_RETAIL_SUPERMARKET_ELDER = "ELEME_RETAIL_SUPERMARKET_ELDER";

    public static final String ELEME_RETAIL_GOODS_CONTAINER = "ELEME_RETAIL_GOODS_CONTAINER";

    public static final String ELEME_RETAIL_KINGKONG_PAGEIN_CONTAINER = "eleme_retail_kingkong_pagein_container";

    public static final String ELEME_RETAIL_SUPERMARKET_WHOLE = "ELEME_RETAIL_SUPERMARKET_WHOLE";

    public static final String ELEME_RETAIL_AREA_WHOLE = "ELEME_RETAIL_AREA_WHOLE";

    public static final String ELEME_RETAIL_BRAND_WHOLE = "ELEME_RETAIL_BRAND_WHOLE";

    public static final String ELEME_RETAIL_WELFARE_WHOLE = "ELEME_RETAIL_WELFARE_WHOLE";

    public static final String ELEME_NEWRETAIL_ORDER_DETAIL = "ELEME_NEWRETAIL_ORDER_DETAIL";

    /**
     * Page and short name pairs, for example Page_Emart_Elder with emartElder and Page_BigMarket
     * with bigMarket.
     */
    public static final String PAGE_EMART = "Page_Emart";
    public static final String EMART = "emart";
    public static final String PAGE_EMART_ELDER = "Page_Emart_Elder";
    public static final String EMART_ELDER = "emartElder";
    public static final String PAGE_TMALL = "Page_tmall";
    public static final String TMALL = "tmall";
    public static final String PAGE_BRAND = "Page_Brand";
    public static final String BRAND = "brand";
    public static final String PAGE_MINE = "Page_Mine";
    public static final String MINE = "mine";
    public static final String PAGE_BIG_MARKET = "Page_BigMarket";
    public static final String BIG_MARKET = "bigMarket";
    public static final String BUYER_ID = "buyerId";
    public static final String REQUEST_BUBBLE = "requestBubble";
    public static final String MARKET_UPDATE_SHOP_LIST = "market_update_shop_list";
    public static final String RETAIL_PICKSHOPLIST = "retail_pickshoplist";
    /**
     * Lower-case channel names. ELDER_SUPERMARKET puts the words in the opposite order from
     * RETAIL_SUPERMARKET_ELDER.
     */
    public static final String SUPERMARKET = "supermarket";
    public static final String ELDER_SUPERMARKET = "elder_supermarket";
    public static final String HEALTH = "health";
    public static final String FLOWER = "flower";
    public static final String FRESH = "fresh";
    public static final String KITCHEN = "kitchen";
    public static final String CATEGORY = "category";
    public static final String KINGKONG_PAGE_IN = "kingkongPageIn";
    /**
     * Names with the retail_ prefix. RETAIL_EFLOWER is retail_eflower, while FLOWER is plain
     * flower, so the two are different strings.
     */
    public static final String RETAIL_SUPERMARKET = "retail_supermarket";
    public static final String RETAIL_SUPERMARKET_ELDER = "retail_supermarket_elder";
    public static final String RETAIL_EFLOWER = "retail_eflower";
    public static final String RETAIL_MEDICINE = "retail_medicine";
    public static final String RETAIL_FRUIT = "retail_fruit";
    public static final String RETAIL_VEGETABLE = "retail_vegetable";
    public static final String RETAIL_WELFARE = "retail_welfare";
    public static final String RETAIL_BRAND = "retail_brand";
    public static final String EMART_MIX_LIST = "emart_mix_list";
    public static final String RETAIL_SUPERMARKET_SHOPLIST = "retail_supermarket_shoplist";
    public static final String RETAIL_CHANNEL = "retail_channel";

    /**
     * Two Chinese text labels meaning nearby merchants and featured. Unlike the ASCII keys above,
     * any comparison with them must use the same characters exactly.
     */
    public static final String NEARBY_SHOPS = "附近商家";
    public static final String FEATURED = "精选";
    public static final String EMART_INSERT_RECOMMEND_CARD = "emart_insert_recommend_card";
    public static final String RETAIL_REC_ALG_SHOPLIST = "retail_rec_alg_shoplist";

}
