/*
 * Keeps one shared table of default licenses, which are API names or hosts, each mapped to whether
 * it needs user authorization. The table starts with built-in entries that need no authorization.
 * It then merges entries from the strategy service, where a value of "true" marks a license as
 * needing authorization. Callers use containsLicense to ask whether a license is known and
 * needUserAuth to ask whether it must be authorized.
 */
package com.taobao.wopccore.core;

import com.taobao.wopccore.WopcServiceManager;
import com.taobao.wopccore.service.IStrategiestService;
import com.taobao.wopccore.utils.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class WeexDefaultLicense implements DefaultLicense {
	
	/**
	 * Created lazily on the first getInstance call and reused after that.
	 */
	private static WeexDefaultLicense mInstance;
	
	// key -> License; Value -> needUserAuth
	private Map<String, Boolean> mDefaultLicenseList = new HashMap<String, Boolean>();
	
	private WeexDefaultLicense(){
		mDefaultLicenseList.put("g.alicdn.com", false);
		mDefaultLicenseList.put("navigator.push", false);
		mDefaultLicenseList.put("navigator.pop", false);
		mDefaultLicenseList.put("location.reload", false);
		mDefaultLicenseList.put("location.replace", false);
		mDefaultLicenseList.put("navigationBar.show", false);
		mDefaultLicenseList.put("navigationBar.hide", false);
		mDefaultLicenseList.put("navigationBar.setTitle", false);
		mDefaultLicenseList.put("navigationBar.setRightItem", false);
		mDefaultLicenseList.put("navigationBar.setStyle", false);
		mDefaultLicenseList.put("connection.getNetworkType", false);
		mDefaultLicenseList.put("connection.getType", false);
		mDefaultLicenseList.put("connection.getDownlinkMax", false);
		mDefaultLicenseList.put("clipboard.setString", false);
		mDefaultLicenseList.put("clipboard.getString", false);
		mDefaultLicenseList.put("globalEvent.addEventListener", false);
		mDefaultLicenseList.put("globalEvent.removeEventListener", false);
		mDefaultLicenseList.put("dom.scrollToElement", false);
		mDefaultLicenseList.put("dom.getComponentRect", false);
		mDefaultLicenseList.put("picker.pickTime", false);
		mDefaultLicenseList.put("picker.pickDate", false);
		mDefaultLicenseList.put("picker.pick", false);
		mDefaultLicenseList.put("animation.transition", false);
		mDefaultLicenseList.put("timer.clearTimeout", false);
		mDefaultLicenseList.put("timer.setTimeout", false);
		mDefaultLicenseList.put("modal.toast", false);
		mDefaultLicenseList.put("modal.alert", false);
		mDefaultLicenseList.put("wxScreen.setOrientation", false);
		mDefaultLicenseList.put("mask", false);
		mDefaultLicenseList.put("rapNav.push", false);
		mDefaultLicenseList.put("rapNav.pop", false);
		mDefaultLicenseList.put("rapNav.setTitle", false);
		mDefaultLicenseList.put("rapNav.navigateToRap", false);
		mDefaultLicenseList.put("rapCommon.isSnipCodeEnv", false);
		mDefaultLicenseList.put("rapCommon.setSharedInfo", false);
		mDefaultLicenseList.put("rapUI.showLoading", false);
		mDefaultLicenseList.put("rapUI.hideLoading", false);
		mDefaultLicenseList.put("rapSharedMemory.put", false);
		mDefaultLicenseList.put("rapSharedMemory.get", false);
		
		// Entries from the service overwrite built-in ones with the same key, so "modal.toast"
		// mapped to "true" becomes true. Only the exact string "true" maps to true; "TRUE", null
		// or anything else maps to false.
		try {
			IStrategiestService strategiestService = WopcServiceManager.getService(IStrategiestService.class);
			if(strategiestService != null){
				Map<String, String> orangeDefaultLicenses = strategiestService.getWeexDefaultLicense();
				if(orangeDefaultLicenses != null && !orangeDefaultLicenses.isEmpty()){
					Set<String> keys = orangeDefaultLicenses.keySet();
					for(Iterator<String> iterator = keys.iterator(); iterator.hasNext();){
						String key = iterator.next();
						mDefaultLicenseList.put(key, "true".equals(orangeDefaultLicenses.get(key)));
					}
					LogUtils.d("[WopcCache]", "orange get wopc_default_licenses success");
				}else{
					// A null or empty service map leaves only the built-in entries.
					LogUtils.d("[WopcCache]", "orange get wopc_default_licenses error");
				}
			}
		}catch (Exception e) {
			// On an exception, the built-ins and any service entries already merged before the
			// failure are kept.
			LogUtils.d("[WopcCache]", "orange get wopc_default_licenses error");
		}
	}
	
	/**
	 * The first call runs the constructor, which reads the service once. If the service is not
	 * registered by then, only the built-ins are ever loaded, because later calls return the same
	 * instance.
	 */
	public static WeexDefaultLicense getInstance(){
		if(mInstance == null){
			mInstance = new WeexDefaultLicense();
		}
		return mInstance;
	}
	
	@Override
	public void addDefaultLicense(String license) {
		// Overwrites an existing entry, so a license previously marked true becomes false.
		mDefaultLicenseList.put(license, false);
	}

	@Override
	public boolean containsLicense(String license) {
	    return mDefaultLicenseList != null && mDefaultLicenseList.containsKey(license);
	}

	@Override
	public boolean needUserAuth(String license) {
	    // An unknown license returns false, the same as a known license that needs no
	    // authorization. Only containsLicense tells these two cases apart.
	    return mDefaultLicenseList != null && mDefaultLicenseList.containsKey(license) ? mDefaultLicenseList.get(license) : false;
	}

}
