package com.alibaba.ariver.commonability.map.app.api;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.fastjson.JSONObject;

/**
 * 表示Map支持的API方法
 */
public abstract class H5MapAPI {

    /**
     * 执行的操作
     *
     * @param viewParams 执行操作传递的参数
     */
    public abstract void call(H5MapContainer mapContainer, JSONObject viewParams, H5JsCallback callback);
}
