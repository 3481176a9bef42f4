// Stand-in for the mini-app kernel's API (com.alibaba.triver.preload): the kernel is not had here.
package com.alibaba.triver.preload;

import com.alibaba.fastjson.JSONObject;

public class IDynamicPluginParam {

    public JSONObject addParam() { return null; }
}
