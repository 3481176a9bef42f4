/*
 * Serializable result of a goods detail query, holding the returned items as a GoodsDetail array
 * in result.
 */
package com.taobao.taopai.business.request.share;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class GoodsDetailQueryResult implements Serializable {
    public GoodsDetail[] result;

    static {
        ReportUtil.addClassCallTime(193687575);
        ReportUtil.addClassCallTime(1028243835);
    }
}
