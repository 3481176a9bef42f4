package com.alibaba.triver.kernel;

import com.alibaba.fastjson.JSONObject;

public class ISupportShareAppMessage {

    public JSONObject getShareInfo(String p0) { return null; }
}
