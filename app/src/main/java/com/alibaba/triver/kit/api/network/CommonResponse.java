package com.alibaba.triver.kit.api.network;

import com.alibaba.fastjson.JSONObject;

public class CommonResponse<T> {

    public boolean success;

    public JSONObject successData;

    public String errorCode;

    public CharSequence errorMsg;
}
