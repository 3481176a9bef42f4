/*
 * Holder for one bizToken and batchId, listed inside FetchBatchM2CodesRequest; canPay starts false
 * and batchId 0.
 */
package com.alipay.android.phone.inside.barcode.rpc.mobilecodec;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class EncodeBizTokenInfo {

    public String  bizToken;
    public long    batchId     = 0;
    public boolean canPay      = false;
    public String  extInfo;

    static {
        ReportUtil.addClassCallTime(59919577);
    }
}
