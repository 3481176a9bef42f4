/*
 * RPC response whose typed payload is an ExtraBindResult, with a boolean success flag added as a
 * public field.
 */
package com.taobao.android.sns4android.model;

import com.ali.user.mobile.rpc.RpcResponse;
import com.taobao.android.sns4android.rpc.ExtraBindResult;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SnsCainiaoBindResult extends RpcResponse<ExtraBindResult> {
    public boolean success;

    static {
        ReportUtil.addClassCallTime(-931422485);
    }
}
