/*
 * RPC response whose payload is a string array, held in a public field.
 */
package com.taobao.login4android.biz.getAlipayCookies.mtop;

import com.ali.user.mobile.rpc.RpcResponse;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class GetThirdCookiesResponseData extends RpcResponse<String[]> {
    public String[] returnValue;

    static {
        // Runs once, at class initialization.
        ReportUtil.addClassCallTime(222699144);
    }
}
