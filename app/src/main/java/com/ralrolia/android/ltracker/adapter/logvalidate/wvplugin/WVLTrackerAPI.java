/*
 * Exposes a WindVane JS bridge action for log validation: for "startValidate" it parses the JSON
 * params, hands them to ValidateManager and sends the resulting boolean state back through the
 * callback.
 */
package com.ralrolia.android.ltracker.adapter.logvalidate.wvplugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.logtools.validate.ValidateManager;

public class WVLTrackerAPI extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        if("startValidate".equals(action)){
            JSONObject paramObj=JSON.parseObject(params);
            boolean result = ValidateManager.instance().startValidate(paramObj);
            WVResult wvResult=new WVResult();
            wvResult.addData("state",result);
            // When the start fails, the parsed parameters are returned with the state so the page
            // can see what was rejected.
            if(!result){
                wvResult.addData("params:",paramObj);
            }
            callbackContext.success(wvResult);
        }
        return false;
    }

}
