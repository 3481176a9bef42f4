/*
 * RPC response with no typed payload; the error code and message, a success flag held as a string,
 * and a JSON module are public fields.
 */
package com.taobao.android.sns4android.model;

import com.ali.user.mobile.rpc.RpcResponse;
import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SnsBindResult  extends RpcResponse<Void> {

    public String errorMsg;
    public String errorCode;
    public String success;
    public JSONObject module;

    static {
        ReportUtil.addClassCallTime(-1977464387);
    }
}
