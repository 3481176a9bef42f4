/*
 * Records which app key each bundle URL belongs to in a static map and looks it up by URL.
 */
package com.taobao.wopccore.core;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * ISV bundle cache
 * 
 */
public class WopcCache {

	private static Map<String, String> mISVBundle = new HashMap<String, String>();
	
	/**
	 * First registration wins: returns false and keeps the old key if the URL is present.
	 */
	public static boolean addISVBundle(String bundleUrl, String appKey){
	    boolean result = false;
		if(mISVBundle != null && !mISVBundle.containsKey(bundleUrl)){
			mISVBundle.put(bundleUrl, appKey);
			result = true;
		}
		return result;
	}
	
	public static String getAppKeyByBundleUrl(String bundleUrl){
		return mISVBundle.get(bundleUrl);
	}
}
