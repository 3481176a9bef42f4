/*
 * Request holder carrying a login token, tid, userId, access-token hash and identifier, plus a
 * list of EncodeBizTokenInfo entries; all fields start null and nothing here fills or checks them.
 */
package com.alipay.android.phone.inside.barcode.rpc.mobilecodec;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class FetchBatchM2CodesRequest extends ToString {

    public String                         bizLoginToken;
    public String                         tid;
    public String                         userId;
    public String                         accessTokenHash;
    public String                         bizIdentifier;
    public List<EncodeBizTokenInfo>               encodeBizTokens;

    static {
        ReportUtil.addClassCallTime(-97745859);
    }
}
