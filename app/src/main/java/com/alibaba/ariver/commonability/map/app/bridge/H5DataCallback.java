package com.alibaba.ariver.commonability.map.app.bridge;

import com.alibaba.fastjson.JSONObject;

public class H5DataCallback<T> {

    public void callback(JSONObject response) { }
}
