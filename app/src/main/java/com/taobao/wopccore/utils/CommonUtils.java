/*
 * Helpers that read the data object out of an mtop response, check whether the app is debuggable,
 * and report user-track events and monitor alarms. Event and alarm calls go to the
 * IUserTrackService from WopcServiceManager when one is registered. When none is registered, they
 * fall back to TBS or AppMonitor.
 */
package com.taobao.wopccore.utils;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.statistic.TBS;
import com.taobao.wopccore.WopcServiceManager;
import com.taobao.wopccore.service.IGlobalService;
import com.taobao.wopccore.service.IUserTrackService;

import mtopsdk.mtop.domain.MtopResponse;

public class CommonUtils {
	/**
	 * 获取错误的数据
	 * @return jsonString
	 */
	public static String getErrorData(MtopResponse response){
		// Returns an empty string, not null, when the response has no data object.
		JSONObject data = getErrorDataJson(response);
		if(null==data) {
            return "";
        } else {
            return data.toJSONString();
        }
	}
	public static JSONObject getErrorDataJson(MtopResponse response){
		JSONObject data = null;
		if(response==null ||response.getBytedata()==null)return null;
		// The body bytes are decoded with the platform default charset and parsed as a JSON
		// object; a malformed body throws from parseObject, and this method does not catch it.
		String mtopRetStr = new String(response.getBytedata());
		if(TextUtils.isEmpty(mtopRetStr))return null;
		JSONObject retJson = JSONObject.parseObject(mtopRetStr);
		if(retJson==null)return null;
		// Only the top-level data field is returned, and a response without it gives null.
		data = retJson.getJSONObject("data");
		if(null!=data)
		return data;	
		return null;
	}
	/**
	 * 判断当前环境是否是debug 环境
	 */
	public static boolean isApkDebug() {
		boolean result = false;
		try{
			// Any failure, such as no registered global service, leaves the result false.
			result =(WopcServiceManager.getService(IGlobalService.class).getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		}catch (Exception e){
		}
		return result;
	}
	/**
	 * 提交用户行为
	 */
	public static boolean commitEvent(String eventName, String arg2, String arg3,String... keysAndValues){
		// At least one key/value string is required; an event without any is dropped and reported
		// as false.
		if(TextUtils.isEmpty(eventName)||keysAndValues ==null || keysAndValues.length<=0) {
            return false;
        }
		IUserTrackService userTrackService = WopcServiceManager.getService(IUserTrackService.class);
		if(null!=userTrackService){
			// Empty arg2 and arg3 are sent as empty strings, and the page name and event id are
			// fixed for every event.
			userTrackService.commitEvent("Page_Wopc", 19999, eventName, TextUtils.isEmpty(arg2)?"":arg2, TextUtils.isEmpty(arg3)?"":arg3, keysAndValues);
		}else{
			TBS.Ext.commitEvent("Page_Wopc", 19999, eventName, TextUtils.isEmpty(arg2)?"":arg2, TextUtils.isEmpty(arg3)?"":arg3, keysAndValues);
		}
		return true;
	}
	/**
	 * 监控统计成功
	 */
	public static boolean moniterSuccess(String logappointname,String... keysAndValues){
		JSONObject params = new JSONObject();
		if(keysAndValues!=null){
			for (String str : keysAndValues) {
				if(TextUtils.isEmpty(str)) {
                    continue;
                }
				// Each non-empty entry must have the form key=value: "a=b" puts a -> b, "a=b=c"
				// keeps only b, and an entry without '=' throws ArrayIndexOutOfBoundsException.
				String[] keyvalues = str.split("=");
				params.put(keyvalues[0], keyvalues[1]);
			}
		}
		IUserTrackService userTrackService = WopcServiceManager.getService(IUserTrackService.class);
		if(null!=userTrackService) {
            // The tracking service gets the fixed code wml_success and an empty message in the
            // places where a failure passes errcode and errmsg.
            userTrackService.trackAlarm("wopc", logappointname, params.toJSONString(), "wml_success", "");
        } else {
            AppMonitor.Alarm.commitSuccess("wopc", logappointname, params.toJSONString());
        }
		return true;
	}
	/**
	 * 监控统计失败
	 */
	public static boolean moniterFail(String logappointname,String errcode,String errmsg,String... keysAndValues){
		JSONObject params = new JSONObject();
		if(keysAndValues!=null){
			for (String str : keysAndValues) {
				if(TextUtils.isEmpty(str)) {
                    continue;
                }
				// Entries are parsed as in moniterSuccess and carry the same key=value
				// requirement.
				String[] keyvalues = str.split("=");
				params.put(keyvalues[0], keyvalues[1]);
			}
		}
		IUserTrackService userTrackService = WopcServiceManager.getService(IUserTrackService.class);
		if(null!=userTrackService) {
            userTrackService.trackAlarm("wopc", logappointname, params.toJSONString(), errcode, errmsg);
        } else {
            AppMonitor.Alarm.commitFail("wopc", logappointname, params.toJSONString(), errcode, errmsg);
        }
		return true;
	}
}
