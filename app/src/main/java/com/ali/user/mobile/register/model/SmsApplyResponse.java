/*
 * RPC response typed to carry an SmsApplyResult; it declares no members beyond a static block.
 */
package com.ali.user.mobile.register.model;

import com.ali.user.mobile.rpc.RpcResponse;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SmsApplyResponse extends RpcResponse<SmsApplyResult> {
    static {
        ReportUtil.addClassCallTime(1255388672);
    }
}
