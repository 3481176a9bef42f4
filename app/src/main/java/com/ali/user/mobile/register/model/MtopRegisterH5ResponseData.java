/*
 * RPC response whose payload is a plain String; it declares nothing beyond a static block.
 */
package com.ali.user.mobile.register.model;

import com.ali.user.mobile.rpc.RpcResponse;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MtopRegisterH5ResponseData extends RpcResponse<String> {
    static {
        ReportUtil.addClassCallTime(1601647341);
    }
}
