package me.ele.newretail.common.log;

/**
 * 埋点Key统一管理
 *
 * <p>
 * Define Key for tracking as constants
 * </p>
 *
 */
public class TrackKeys {


    //Lmagex页面异常埋点
    //lmagex page error tracking point
    public static final String LMAGEX_PAGE_ERROR = "nr_lmagex_page_error";


    //订单详情PV统计埋点
    //order detail PV statistical tracking point
    public static final String ORDER_DETAIL_PV = "nr_order_detail_pv";

    //订单详情Map渲染异常埋点
    //order detail map render error tracking point
    public static final String ORDER_DETAIL_MAP_RENDER_ERROR = "nr_order_detail_map_render_error";

    //下单时Na传参解析异常埋点
    //checkout na params parse error tracking point
    public static final String CHECKOUT_NAPARAMS_PARSE = "nr_checkout_naparams_parse";


}
