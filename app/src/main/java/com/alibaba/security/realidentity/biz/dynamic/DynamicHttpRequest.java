/*
 * Builds a request for the getwirelessconf API that carries the requested keys and names
 * DynamicHttpResponse as the class its reply maps to.
 */
package com.alibaba.security.realidentity.biz.dynamic;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.security.common.http.model.HttpRequest;

/**
 * Describe: 动态参数请求
 */
public class DynamicHttpRequest extends HttpRequest {

    /**
     * Serialized by fastjson under the name keys and stays null until a caller sets it.
     */
    @JSONField(name = "keys")
    public String               keys;

    public DynamicHttpRequest(String apiVersion, String sessionId){
        super(apiVersion, sessionId);
    }

    @Override
    public Class classType() {
        return DynamicHttpResponse.class;
    }

    /**
     * 获取接口名
     */
    @Override
    public String apiName() {
        return "mtop.verifycenter.rp.getwirelessconf";
    }

}
