/*
 * Keeps one upgrade-history record (start version, target version, extra info) as a JSON string
 * under a single key in the app's default SharedPreferences. getData reads and parses it, update
 * overwrites it and reset deletes it, each resolving preferences through
 * UpdateRuntime.getContext().
 */
package com.taobao.update.apk.history;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.update.framework.UpdateRuntime;

import java.io.Serializable;

/**
 *Apk的历史升级数据
 */
public class ApkUpdateHistory {
	
	private static final String PERF_KEY = "update_history";
	
	/**获取升级数据**/
	public static Data getData(){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(UpdateRuntime.getContext());
		String dataStr = pref.getString(PERF_KEY, "");
		// A missing key falls back to "", so absent history returns null.
		if(TextUtils.isEmpty(dataStr)){
			return null;
		}
		
		Data data = null;
		try {
			data = JSON.parseObject(dataStr, Data.class);
		} catch (Throwable e) {
			data = null;
		}
		return data;
	}
	
	
	public static void update(Data data){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(UpdateRuntime.getContext());
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(PERF_KEY, JSON.toJSONString(data));
		// apply() saves to disk in the background; a getData call afterwards already reads the new
		// value from memory.
		editor.apply();
	}
	
	public static void reset(){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(UpdateRuntime.getContext());
		SharedPreferences.Editor editor = pref.edit();
		editor.remove(PERF_KEY);
		editor.apply();
	}


	public static class Data implements Serializable{
		public String fromVersion;//升级的起始版本
		public String toVersion;//升级的目标版本
		public String ext;//其他信息
	}
	
	
}
