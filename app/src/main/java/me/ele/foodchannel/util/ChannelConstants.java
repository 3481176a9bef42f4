/*
 * Shared identifiers and sizes for the food channel page: block and template keys that name page
 * modules, page and tab-sub-page field names, a stop-view resource id, and spacing values. The two
 * pixel gaps are converted from dp once, when the interface is first loaded, with the rounding
 * helper, so they reflect the density at that moment.
 */
package me.ele.foodchannel.util;

import me.ele.R;
import me.ele.base.utils.ScreenUtils2;

public interface ChannelConstants {
    /**
     * 9dp rounded to pixels, e.g. 27 at a density of 3.
     */
    public static final int BOTTOM_GAP_PX = ScreenUtils2.dp2pxRounded(9.0f);
    public static final String BRAND_MODULE_BLOCK = "ele_channel_brand_module";
    public static final String CATEGORY_TAB_BLOCK = "wm_channel_category_tab";
    public static final String CHANNEL_717_TEMPLATE_ID = "tsfm_wm_channel_717";
    public static final String CHANNEL_SUBTAB_717_TEMPLATE_ID = "tsfm_wm_channel_subtab_717";
    public static final String CHANNEL_TEMPLATE_ID = "tsfm_wm_channel";
    public static final String HEADER_BLOCK = "wm_channel_header";
    public static final String HOT_WORD_BLOCK = "hot_word";
    public static final String MARKETING_REQUEST_KEY = "request_marketing";
    public static final String PAGE_ID = "11834756";
    public static final String PAGE_TEMPLATE_ID = "tsfm-channel-page-v2";
    public static final String REC_NATIVE_BLOCK = "wm_chl_rec_native";
    public static final String SHOP_LIST_FLOW_BLOCK = "shop_list_block_flow";
    public static final String SHOP_LIST_PAGE_NAME = "Page_ShopList";
    public static final int STOP_VIEW_ID = R.id.chl_stopview;
    /**
     * 8dp rounded to pixels, e.g. 24 at a density of 3.
     */
    public static final int TOP_GAP_PX = ScreenUtils2.dp2pxRounded(8.0f);
    public static final String TAB_SUB_PAGE_FIELD = "tab_sub_page";
    /**
     * Holds the same string as TAB_SUB_PAGE_FIELD.
     */
    public static final String TAB_SUB_PAGE_KEY = "tab_sub_page";
    public static final int ITEM_SPACING = 40;
    public static final int ITEM_RADIUS = 23;
    public static final String SHOP_FILTER_BAR_KEY = "get_shop_filter_bar";
    public static final String SHOP_BLANK_ITEM = "shop_blank_item";
    public static final int DEFAULT_TAB_HEIGHT = 32;
    public static final String BANNER_BLOCK = "wm_channel_banne";
    public static final String SHOP_LIST_BLOCK_V2 = "channel_shop_list_v2";
    public static final String SHOP_LIST_BLOCK = "channel_shop_list";
    public static final String SHOP_FILTER_BLOCK_V2 = "channel_shop_filter_v2";
    public static final String SHOP_FILTER_BLOCK = "channel_shop_filter";
    public static final String PREFILTER_BLANK_ITEM = "prefilter_blank_item";
}
