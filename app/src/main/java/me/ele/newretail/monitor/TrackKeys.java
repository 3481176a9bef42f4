/*
 * String constants naming tracked events, grouped by their "lmagex_" and "nr_" prefixes; the
 * static block passes a fixed id to ReportUtil.addClassCallTime when the class initializes.
 */
package me.ele.newretail.monitor;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class TrackKeys {
    public static final String PARTIAL_LOAD_ERROR = "lmagex_partial_load_error";
    public static final String PAG_ERROR = "lmagex_pag_error";
    public static final String ORDER_DETAIL_PV = "nr_order_detail_pv";
    public static final String ORDER_DETAIL_MAP_RENDER_ERROR = "nr_order_detail_map_render_error";

    static {
        ReportUtil.addClassCallTime(-422641546);
    }
}
