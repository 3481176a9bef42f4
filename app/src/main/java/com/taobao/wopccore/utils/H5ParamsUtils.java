/*
 * Parses a JSON string into a WopcParams request. It returns null when the string is empty or
 * unparseable, or when it lacks an apiName, a methodName or an app key.
 */
package com.taobao.wopccore.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wopccore.wopcsdk.h5.WopcParams;

/**
 * 简单的字符串转对象 ，把参数转换为h5 的参数 .
 * json字符串->WopcParams
 */
public class H5ParamsUtils {

    /**
     * 把string 转化为 h5 参数对象
     */
    public static WopcParams str2WopcParams(String paramStr){
        if(TextUtils.isEmpty(paramStr)) {
            return null;
        }
        WopcParams params = new WopcParams();

        try{
            JSONObject json = JSONObject.parseObject(paramStr);

            String apiName  = json.getString("apiName");
            String methodName = json.getString("methodName");
            String appKey = json.getString("appKey");
            // An app key under the lowercase key appkey is accepted when appKey is absent or
            // empty.
            if(TextUtils.isEmpty(appKey)){
                //兼容小写的 appkey
                appKey = json.getString("appkey");
            }

            // eventName and isAsync are set before validation, but a failed check still returns
            // null, so the caller never sees them in that case.
            params.eventName = json.containsKey("eventName")?json.getString("eventName"):"";
            params.isAsync = json.getBooleanValue("isAsync");

            if(TextUtils.isEmpty(apiName)||TextUtils.isEmpty(methodName)){
                return null;
            }

            if(TextUtils.isEmpty(appKey)){
                return null;
            }

            params.apiName = apiName;
            params.methodName = methodName;
            params.appKey = appKey;

            Object methodParamString = json.get("methodParam");
            // An object methodParam gains appKey only when it has none, while eventName and
            // isAsync are always overwritten from the parsed fields. For example, {"x":1} with app
            // key k and no isAsync becomes an object holding x, appKey k, eventName and isAsync
            // false.
            if(methodParamString instanceof JSONObject){
                JSONObject methodParamObject = (JSONObject) methodParamString;
                if(!methodParamObject.containsKey("appKey")){
                    methodParamObject.put("appKey",appKey);
                }
                methodParamObject.put("eventName",params.getEventName());
                methodParamObject.put("isAsync",params.isAsync);
                params.methodParam = methodParamObject.toJSONString();
            }else if(methodParamString instanceof String){
                params.methodParam = (String)methodParamString;
            }else{
                params.methodParam = "{}";
            }
            return  params;
        }catch (Exception e){
            return null;
        }
    }
}
