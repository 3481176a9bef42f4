/*
 * Response type for a point report; Bean carries a boolean result plus result and error codes, a
 * message and a trace ID.
 */
package com.taobao.taopai.business.publish.util.response;

import com.taobao.taopai.business.publish.util.BaseResponse;

public class XiaMiPointReportResponse extends BaseResponse<XiaMiPointReportResponse.Bean> {
    public static class Bean {
        public boolean result;
        public String resultCode;
        public String errorCode;
        public String errorMsg;
        public String traceId;
    }
}
