// Stand-in for the mini-app kernel's API (com.alibaba.ariver.commonability.core.adapter): the kernel is not had here.
package com.alibaba.ariver.commonability.core.adapter;

import com.alibaba.ariver.app.api.mtop.SendMtopResponse;

import com.alibaba.fastjson.JSONObject;

public class Callback {

    public Object onTrigger(JSONObject p0, int p1) { return null; }

    public Object onResult(SendMtopResponse p0) { return null; }
}
