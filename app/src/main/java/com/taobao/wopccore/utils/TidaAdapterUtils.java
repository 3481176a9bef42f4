/*
 * Adapts requests that use older Tida-style API names to WOPC plugin names, and maps ApiType
 * values to string codes. translateParams picks the target from the request's name. Generic Tida
 * names go through tidaApi2JsbridgeApi, which looks them up in a name table read from a properties
 * file in assets. The WopcParams passed in is changed in place and the same instance is returned,
 * except when the lookup fails and null comes back.
 */
package com.taobao.wopccore.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.wopccore.WopcServiceManager;
import com.taobao.wopccore.common.ApiType;
import com.taobao.wopccore.service.IGlobalService;
import com.taobao.wopccore.wopcsdk.h5.WopcParams;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * TIDASDK和 WOPCSDK的适配函数.
 */
public class TidaAdapterUtils {
	/**
	 * Shared, lazily filled map from an old API name to "Plugin.method"; it stays empty until a
	 * load succeeds.
	 */
	private static Map<String,String> mTidaConfig = new HashMap<String, String>();
	/**
	 * 把Tida API名，转化为WOPC SDK内部API名.
	 */
	public static WopcParams tidaApi2JsbridgeApi(WopcParams params){
		// A failed load is logged and the map stays empty, so each later call tries to read the
		// asset again.
		if(mTidaConfig.isEmpty()){
			try {
				mTidaConfig = getDefaultRelation();
			} catch (Exception e) {
			    LogUtils.e("TidaAdapterUtils","tidaApi2JsbridgeApi getDefaultConfig error",e);
			}
		}
		// With no table, no entry for the name, or an entry that is not exactly two dot-separated
		// parts, the result is null: "Plugin.method" gives apiName Plugin and methodName method,
		// while "a.b.c" is rejected.
		if(mTidaConfig.isEmpty())return null;
		String api = mTidaConfig.get(params.getName());
		if(TextUtils.isEmpty(api)) {
            return null;
        }
		String[] names = api.split("\\.");
		if(names.length!=2) {
            return null;
        }
		params.apiName = names[0];
		params.methodName = names[1];
		return params;
	}

	/**
	 * 从 assets 的属性文件读取旧版 Tida API 与 WOPC API 的对应关系.
	 */
	private static Map<String,String> getDefaultRelation() throws IOException{
		Properties properties = new Properties();
		InputStream inputStream = null;
		try{
			Context context = WopcServiceManager.getService(IGlobalService.class).getApplication();
			AssetManager assetManager = context.getResources().getAssets();
			// The asset must be a Java properties file of old-name=Plugin.method lines; a missing
			// file throws IOException, which propagates after the finally block.
			inputStream = assetManager.open("wopc_h5_config_for_old_tida_version.properties");// 所有属性文件必须放于Asset文件夹下
			properties.load(inputStream);
		}
		finally {
			// Closing in finally releases the stream even when load throws.
			if(inputStream!=null){
				inputStream.close();
			}
		}
		Map<String,String> result = new HashMap<String,String>();
		// Each non-null key and value is copied as a string into a plain HashMap.
		for (Object key : properties.keySet()) {
			if(key==null) {
                continue;
            }
			Object value = properties.get(key);
			if(value==null) {
                continue;
            }
			result.put(key.toString(), value.toString());
		}
		return result;

	}
	/**
	 * A null or unlisted type falls through to "99".
	 */
	public static String getApiType(ApiType originApitype){
		if(ApiType.JSBRIDGE.equals(originApitype)){//JSBridge
			return "JS_BRIDGE_API";
		}else if(ApiType.WEEX_M.equals(originApitype)){//Weex_module
			return "WEEX_API";
		}else if(ApiType.WEEX_C.equals(originApitype)){//Weex_component
			return "WEEX_COMPONENT";
		}else if(ApiType.MTOP.equals(originApitype)){//Mtop
			return "MTOP_API";
		}else if(ApiType.WINDMILL_API.equals(originApitype)){
			return "WINDMILL_API";
		}else if(ApiType.HTTP.equals(originApitype)){
			return "4";
		}
		return "99";
	}

    /**
     * 根据 API 名设置调用类型和内部 API 名.
     */
    public static WopcParams translateParams(WopcParams params) {
        // Order matters: the exact Tida names are tested before the general Tida prefix, so they
        // never reach the table lookup.
        String api = params.getName();
        //兼容旧版 Tida 内部 API适配
        if("Tida.server.getMtop".equals(api)) {
            params.apiType = ApiType.MTOP;
            params.apiName = "OldWopcMtopPlugin";
            params.methodName = "send";
        }else if("GCanvas.getGCanvas".equals(api)
                || "GMedia.getGMedia".equals(api)
                || "GUtil.getGUtil".equals(api)
                || "Glue.getGlue".equals(api)){
            //这类 API 保持原样返回
        }else if(TextUtils.equals("Tida.trade.detail",api)
                || TextUtils.equals("Tida.trade.detailCombo",api)
                || TextUtils.equals("Tida.AR.openMarker",api)
                || TextUtils.equals("Tida.AR.openMarkerWithoutAR",api)){
            // The whole params object is serialized before its fields are overwritten, so the new
            // methodParam holds the request as it was before apiName and methodName were replaced.
            String paramsJson = JSON.toJSONString(params);
            params.apiType = ApiType.JSBRIDGE;
            params.apiName = "WopcNavPlugin";
            params.methodName = "push";
            params.methodParam = paramsJson;
        } else if(api.startsWith("Tida")) {
            params.apiType = ApiType.JSBRIDGE;
            // The lookup returns null when the name has no usable mapping, so translateParams can
            // return null too.
            params = TidaAdapterUtils.tidaApi2JsbridgeApi(params);
        }else{
            // Any other name keeps its apiName and methodName and is only marked as a JS bridge
            // call.
            params.apiType = ApiType.JSBRIDGE;
        }
        return params;
    }
}
