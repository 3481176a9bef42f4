package me.ele.booking.ui.checkout.dynamic.util;

import com.alibaba.fastjson.JSON;

import me.ele.newbooking.checkout.bean.MtopTradeOrderBuildRequest;

/**
 * Readies a checkout build request before it is sent ahead of the page.
 */
public final class BuildRequestUtils {

    private BuildRequestUtils() {
    }

    /**
     * A request whose ext params were never built gets empty ones, so it goes out with the same
     * fields as one built from a page.
     */
    public static void prepare(MtopTradeOrderBuildRequest request) {
        if (request != null && request.getExParams() == null) {
            request.buildExParams("");
        }
    }

    /**
     * The same for the page's own build request, whose ext params travel as JSON text.
     */
    public static void prepare(me.ele.booking.ui.checkout.dynamic.entertao.mtop.MtopTradeOrderBuildRequest request) {
        if (request != null && request.getExParams() == null) {
            request.setExParams(JSON.toJSONString(MtopTradeOrderBuildRequest.buildExParamsReal("")));
        }
    }
}
