/*
 * Forwards storage calls to the storage adapter held by MUSDKManager.
 */
package com.taobao.android.weex_framework.module.builtin;

import com.taobao.android.weex_framework.MUSDKManager;
import com.taobao.android.weex_framework.module.MUSModule;

public class MUSLocalStorageSpec {

	static void setItem(MUSModule module, String key, String data){
		// Unlike the other two methods, setItem has no null check, so a null key reaches the
		// adapter as is.
		MUSDKManager.getInstance().getStorageAdapter().setItem(key, data, null);
	}

	static String getItem(MUSModule module, String key){
		// A null key short-circuits to null without touching the adapter; removeItem likewise
		// returns early.
		if (key == null){
			return null;
		}
		return MUSDKManager.getInstance().getStorageAdapter().getItem(key);
	}

	static void removeItem(MUSModule module, String key){
		if (key == null){
			return;
		}
		MUSDKManager.getInstance().getStorageAdapter().removeItem(key, null);
	}

}
