/*
 * Serializable result type for the bind-goods-video request, with no fields of its own.
 */
package com.taobao.taopai.business.qianniu.request;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class BindGoodsVideoResultModel implements Serializable {

    static {
        ReportUtil.addClassCallTime(1084128231);
        ReportUtil.addClassCallTime(1028243835);
    }

}
