/*
 * Response envelope for a tab animation click; Bean holds a result string, its code, a business
 * success flag and a trace id.
 */
package me.ele.warlock.o2olifecircle.net.response;

import me.ele.warlock.o2olifecircle.util.BaseResponse;

public class TabAnimaClickResponse extends BaseResponse<TabAnimaClickResponse.Bean> {

    public static class Bean {
        public String result;
        public String resultCode;
        public boolean businessSuccess;
        public String traceId;
    }
}
