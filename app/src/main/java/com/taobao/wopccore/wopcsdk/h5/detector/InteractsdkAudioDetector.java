/*
 * Adapts calls to the WVInteractsdkAudio bridge plugin. The license is just apiName.methodName,
 * for example "WVInteractsdkAudio.play". After authorization, a play call whose JSON contains a
 * voiceUrl key is rewritten into resourceurl, remote, loop, identifier and volume fields. A stop
 * call gets only the identifier, so play and stop carry the same identifier value.
 */
package com.taobao.wopccore.wopcsdk.h5.detector;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wopccore.core.BaseDetector;
import com.taobao.wopccore.wopcsdk.h5.PluginAuthContext;

public class InteractsdkAudioDetector implements BaseDetector<PluginAuthContext> {

    private static final String IDENTIFIER = "identifier20150520222645";

    @Override
    public String getLicense(PluginAuthContext context) {
        if(context == null ||
                TextUtils.isEmpty(context.params.apiName) ||
                TextUtils.isEmpty(context.params.methodName))
            return null;
        return context.params.apiName + "." + context.params.methodName;
    }

    @Override
    public void onAfterAuth(PluginAuthContext context) {
        // Methods other than play and stop keep their methodParam unchanged.
        if("play".equals(context.params.methodName)){
            String methodParam = context.params.methodParam;
            // The quoted-key substring test skips parsing when voiceUrl is not mentioned; if the
            // text matches but no top-level voiceUrl exists, resourceurl is written as null.
            if(!TextUtils.isEmpty(methodParam) && methodParam.contains("\"voiceUrl\"")){
                JSONObject jsonObject = JSONObject.parseObject(methodParam);
                if(jsonObject != null){
                    String voiceUrl = jsonObject.getString("voiceUrl");
                    // clear drops every original field, so only the five values put below reach
                    // the audio plugin.
                    jsonObject.clear();
                    jsonObject.put("resourceurl", voiceUrl);
                    jsonObject.put("remote", "1");
                    jsonObject.put("loop", "0");
                    jsonObject.put("identifier", "identifier20150520222645");
                    jsonObject.put("volume", "1");
                    context.params.methodParam = jsonObject.toJSONString();
                }
            }
        }else if("stop".equals(context.params.methodName)){
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("identifier", IDENTIFIER);
            context.params.methodParam = jsonObject.toJSONString();
        }
    }
}
