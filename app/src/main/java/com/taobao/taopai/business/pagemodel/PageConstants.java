/*
 * String constants shared by page code: a page input key, the "1" and "0" flag values, a log tag,
 * and three filter bar type names.
 */
package com.taobao.taopai.business.pagemodel;

public class PageConstants {

    public static final String KEY_PAGE_INPUT = "page_input";

    public static final String PARAM_TRUE = "1";
    public static final String PARAM_FALSE = "0";

    public static final String LOG_TAG = "taopai_biz_router";

    public static final String FILTER_BAR_TYPE_ORDER_BY = "order_by";
    public static final String FILTER_BAR_TYPE_CATEGORY = "category";
    public static final String FILTER_BAR_TYPE_FILTER = "filter";


}
