/*
 * RPC response typed to carry a RegisterResult; it adds no members of its own.
 */
package com.ali.user.mobile.register.model;

import com.ali.user.mobile.rpc.RpcResponse;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class RegisterResponseData extends RpcResponse<RegisterResult> {

    static {
        ReportUtil.addClassCallTime(375774680);
    }
}
