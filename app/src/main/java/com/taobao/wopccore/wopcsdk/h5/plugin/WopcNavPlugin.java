/*
 * WindVane bridge plugin that turns a page's navigation call into a URI and opens it through the
 * INavService registered with WopcServiceManager. The constructor initializes the nav
 * configuration in WopcNavDataManager, which setNavName later queries by name for a URI template
 * and an H5 flag. execute converts the raw string to WopcParams, builds a WopcNavApiParam with
 * changeParam, expands the template with getNavUri, and reports SUCCESS or UNSUPPORTED_API
 * depending on whether navigation was accepted.
 */
package com.taobao.wopccore.wopcsdk.h5.plugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.wopccore.WopcServiceManager;
import com.taobao.wopccore.common.WopcError;
import com.taobao.wopccore.manager.WopcNavDataManager;
import com.taobao.wopccore.service.INavService;
import com.taobao.wopccore.utils.H5ParamsUtils;
import com.taobao.wopccore.wopcsdk.h5.WopcParams;

import org.json.JSONException;
import org.json.JSONObject;

public class WopcNavPlugin extends WVApiPlugin{

    public static final String WV_API_NAME = "WopcNavPlugin";

    public WopcNavPlugin() {
        super();
        WopcNavDataManager.getInstance().initNav();
    }

    @Override
    public boolean execute(String action, String params, final WVCallBackContext callback) {
        WopcParams param = H5ParamsUtils.str2WopcParams(params);
        WopcNavPlugin.WopcNavApiParam naParam = changeParam(param);
        // false is returned only here, after the error callback; every other path returns true.
        if(naParam == null){
            WVResult result = new WVResult();
            result.setResult("HY_FAILED");
            result.setData(WopcError.ErrorType.PARAM_ERROR.toH5Json());
            callback.error(result);
            return false;
        }else{
            //todo,需要核实旺旺的处理逻辑
            String uri = "";
            // For wangwang the raw nav parameter text is appended straight to the configured URI,
            // with no placeholder substitution or query building.
            if("wangwang".equals(naParam.getNavName())){
                uri = naParam.mNavUri + naParam.mNavParam;
            }else{
                uri = getNavUri(naParam);
            }
            INavService navService = WopcServiceManager.getService(INavService.class);
            boolean result = false;
            // Boolean.TRUE.equals treats a null mIsH5, which happens when no config matched the
            // name, as not H5.
            if(Boolean.TRUE.equals(naParam.mIsH5)){
                result = navService.navigateToUri(uri, true);
            }else{//todo细化
                result = navService.navigateToUri(uri, true);
            }
            if(result){
                callSuccess(callback, "SUCCESS");
            }else{
                callError(callback, WopcError.ErrorType.UNSUPPORTED_API);
            }
        }
        return true;

    }

    private void callSuccess(WVCallBackContext callback, String data) {
        WVResult result = new WVResult();
        try {
            result.setData(new JSONObject(data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.success(result);
    }

    private void callError(WVCallBackContext callback, WopcError.ErrorType errorType){
        WVResult result = new WVResult();
        result.setResult("HY_FAILED");
        result.setData(errorType.toH5Json());
        callback.error(result);
    }

    /**
     * For detail, detailCombo, openMarker and openMarkerWithoutAR the method name itself is the
     * nav name and the whole methodParam is the nav parameter; any other method needs methodParam
     * to be a JSON object holding navName and navParam, and gets null when it does not parse.
     */
    public WopcNavPlugin.WopcNavApiParam changeParam(WopcParams params){
        WopcNavPlugin.WopcNavApiParam navParam = new WopcNavPlugin.WopcNavApiParam();
        com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSONObject.parseObject(params.methodParam);
        if("detail".equals(params.methodName) || "detailCombo".equals(params.methodName)
                || "openMarker".equals(params.methodName) || "openMarkerWithoutAR".equals(params.methodName)){
            navParam.setNavName(params.methodName);
            navParam.mNavParam = params.methodParam;
        }else{
            if(object == null){
                return null;
            }
            navParam.setNavName(object.getString("navName"));
            navParam.mNavParam = object.getString("navParam");
        }
        return navParam;
    }

    private String getNavUri(WopcNavPlugin.WopcNavApiParam param){
        String result = param.mNavUri;
        if(!TextUtils.isEmpty(result) && !TextUtils.isEmpty(param.mNavParam)){
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(param.mNavParam);
            if(jsonObject == null || jsonObject.size() <= 0){
                return null;
            }
            StringBuilder sb = new StringBuilder();
            for(String key : jsonObject.keySet()){
                if(result.contains("<" + key + ">")){
                    result = result.replace("<" + key + ">", jsonObject.getString(key));
                }else{
                    sb.append(key).append("=").append(jsonObject.getString(key)).append("&");
                }
            }
            if(sb.toString().endsWith("&")){
                sb.deleteCharAt(sb.length() - 1);
            }
            if(sb.length() > 0){
                sb.insert(0, "?");
            }
            result += getUriParamString(jsonObject);
        }
        return result;
    }

    /**
     * Entries with an empty key or value are skipped, the rest are joined as key=value with &, and
     * ? is prefixed only when at least one entry was added; a null or empty object gives an empty
     * result.
     */
    private String getUriParamString(com.alibaba.fastjson.JSONObject objs){
        StringBuilder sb = new StringBuilder();
        String result = "";
        if(objs != null && objs.size() > 0){
            String value;
            for(String key : objs.keySet()){
                value = objs.getString(key);
                if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)){
                    sb.append(key).append("=").append(value).append("&");
                }
            }
            if(sb.toString().endsWith("&"))
                sb.deleteCharAt(sb.length()-1);
            if(sb.length() > 0){
                sb.insert(0, "?");
            }
            result = sb.toString();
        }
        return result;
    }

    /**
     * Holds one navigation request; mNavUri and mIsH5 come from the nav config and stay null when
     * no config matches the name.
     */
    private class WopcNavApiParam{
        private String mNavName;
        String mNavUri;
        String mNavParam;
        Boolean mIsH5;

        String getNavName() {
            return mNavName;
        }

        void setNavName(String navName) {
            // Setting the name also looks up its config, so mNavUri and mIsH5 are filled only
            // after this runs.
            this.mNavName = navName;
            WopcNavDataManager.NavConfig navInfo = WopcNavDataManager.getInstance().getNavInfo(mNavName);
            if(navInfo != null){
                mNavUri = navInfo.getUri();
                mIsH5 = navInfo.isH5();
            }
        }
    }
}
