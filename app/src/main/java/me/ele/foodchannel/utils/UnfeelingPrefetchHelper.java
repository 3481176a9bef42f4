/*
 * Forwards channel data to shop-side CEP receivers through an in-process local broadcast, gated by
 * a remote Orange switch. The first sendResponseToCep call loads the switch and registers a
 * listener that reloads it whenever the group updates. Later calls only check the cached flag. The
 * flag is on only when the config value is exactly "true".
 */
package me.ele.foodchannel.utils;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.wm.utils.ApiMonitorLogger;

public class UnfeelingPrefetchHelper {
	
	public static String TAG = "CHShopDetailHelper";
	
	public static String recommendListGetPage = "Page_APP_Recommend_List_Get";
	
	public static String recommendListRerankPage = "Page_APP_Recommend_List_Rerank";
	
	/**
	 * Stays false until loadEnabledConfig has run at least once.
	 */
	private static boolean unfeelingPrefetchEnabled = false;
	
	public static final String CONFIG_GROUP = "wm_shop_unfeeling_v2";
	public static final String ENABLE_KEY = "enable";
	
	/**
	 * Set only after registration, so later sendResponseToCep calls skip loading and registering
	 * again.
	 */
	private static boolean listenerRegistered = false;
	
	
	private static void registerConfigListener() {
		if (listenerRegistered) {
			return;
		}
		
		// The value is loaded before the listener is registered, so the first send already sees
		// the current setting.
		loadEnabledConfig();
		
		OrangeConfig.getInstance().registerListener(new String[]{CONFIG_GROUP},
				new OConfigListener() {
					@Override
					public void onConfigUpdate(String groupName, Map<String, String> map) {
						loadEnabledConfig();
					}
				}, true);
		listenerRegistered = true;
		ApiMonitorLogger.logInfo(TAG, "initConfig UnfeelingPrefetch配置初始化完成");
	}

	private static void loadEnabledConfig() {
		// A missing key yields "false", and any value other than exactly "true" disables sending.
		String downgradeStr = OrangeConfig.getInstance().getConfig(CONFIG_GROUP, ENABLE_KEY, "false");
		unfeelingPrefetchEnabled = "true".equals(downgradeStr);
		
		ApiMonitorLogger.logInfo(TAG, "UnfeelingPrefetch initCommonConfig:sUnfeelingPrefetchEnable=" + unfeelingPrefetchEnabled);
	}
	
	public static void sendResponseToCep(Object args, String type) {
		
		// Any exception from registration or broadcasting is printed and swallowed, so callers
		// never see a failure.
		try {
			registerConfigListener();
			if (!unfeelingPrefetchEnabled) {
				ApiMonitorLogger.logInfo(TAG, "UnfeelingPrefetch 无感加载开关关闭，不再向店铺发送cep所需的物料数据");
				return;
			}
			
			JSONObject data = new JSONObject();
			data.put("type", type);
			data.put("args", args);
			data.put("instanceId", "wmcep_shop_unfeeling");
			
			// Receivers registered with LocalBroadcastManager for "wm_cep_message_channel" get the
			// payload under the extra "spdCepDataFromFoodChannel".
			Intent intent = new Intent("wm_cep_message_channel");
			intent.putExtra("spdCepDataFromFoodChannel", data);
			LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(intent);
			ApiMonitorLogger.logInfo(TAG, "sendResponseDataToCep 频道发送UnfeelingPrefetch cep所需的数据 type:" + type);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	

}
