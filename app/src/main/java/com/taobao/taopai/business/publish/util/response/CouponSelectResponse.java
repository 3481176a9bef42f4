/*
 * Response type for a coupon list: Bean carries status fields and a list of CouponModel entries.
 */
package com.taobao.taopai.business.publish.util.response;

import com.taobao.taopai.business.publish.util.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class CouponSelectResponse extends BaseResponse<CouponSelectResponse.Bean> {

    public static class Bean {

        public String errorCode;
        public String errorMsg;
        public String resultCode;
        public String traceId;
        public List<CouponModel> data;
    }

    public static class CouponModel implements Serializable {
        public String cardTag;
        public String cardType;
        public boolean isSelect;
        public String itemId;
        public String itemName;
        public String itemType;
        public String logo;
        /**
         * Defaults to true, so an entry whose JSON lacks isEnable stays enabled.
         */
        public boolean isEnable = true;
    }
}
