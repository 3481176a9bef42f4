/*
 * Keeps boolean switches for caching and refresh behaviour, driven by Orange remote config and
 * persisted with Hawk. init first loads the last stored values from Hawk into static fields, then
 * registers an Orange listener for the namespace. Each update writes fresh values back to Hawk but
 * leaves the fields untouched, so changes take effect only at the next init. The public checks
 * combine these fields with the global switch and with device log-tag overrides.
 */
package me.ele.warlock.o2olifecircle.utils;

import android.support.annotation.NonNull;
import android.util.Log;

import com.orhanobut.hawk.Hawk;
import com.taobao.android.alispeed.AliSpeedLauncher;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;

import java.util.Map;

import me.ele.base.BaseApplication;

public final class OrangeConfigUtils {


	private static final String TAG = "OrangeConfigUtils";
	/**
	 * Read once at class load, so enabling verbose logging for this tag later has no effect until
	 * the process restarts.
	 */
	private static final boolean LOG = Log.isLoggable(TAG, Log.VERBOSE);


	public static final class Boost0717 {

		private static final String NAMESPACE           = "android_ele_delicious";
		private static final String KEY_GLOBAL          = "boost_717_delicious_global";
		private static final String KEY_DELICIOUS_REFRESH  = "boost_717_delicious_refresh";
		private static final String KEY_DELICIOUS_CACHE = "boost_717_delicious_cache";
		private static final String KEY_DELICIOUS_NEARBY_CACHE = "boost_717_delicious_nearby_cache";

		private static final String TRUE_VALUE = "1";
		private static final String FALSE_VALUE = "0";
		/**
		 * A missing remote value falls back to "1", so an absent key counts as enabled.
		 */
		private static final String DEF_VALUE = TRUE_VALUE;
		private static final boolean DEF_BOOL = true;

		private static boolean deliciousRefresh = DEF_BOOL;
		private static boolean global = DEF_BOOL;
		private static boolean deliciousCache = DEF_BOOL;
		private static boolean deliciousNearyCache = DEF_BOOL;

		public static void init(){
			getConfig();
			registerListener();
		}

		private static boolean isGlobalOrange(){
			return global;
		}

		public static boolean isDeliciousCache(){
			// The "disablecache" log tag turns caching off regardless of config; otherwise the
			// "cache" tag turns it on even when the global or cache switch is off.
			return !Log.isLoggable("disablecache", Log.VERBOSE) && (isDeliciousCacheOrange()||Log.isLoggable("cache", Log.VERBOSE));
		}

		public static boolean isDeliciousNearbyCache(){
			return !Log.isLoggable("disablecache", Log.VERBOSE) && isGlobalOrange()&&deliciousNearyCache;
		}

		public static boolean isDeliciousRefresh(){
			// All three must hold: the global switch, the stored refresh switch, and the speed
			// launcher's check for the same key.
			return isGlobalOrange() && deliciousRefresh && isSpeed(KEY_DELICIOUS_REFRESH);
		}

		private static boolean isSpeed(@NonNull String key){
			return AliSpeedLauncher.isSpeed(BaseApplication.get(), key);
		}

		private static boolean isDeliciousCacheOrange(){
			return isGlobalOrange() && deliciousCache;
		}

		private static void registerListener(){
			OrangeConfig.getInstance().registerListener(new String[]{NAMESPACE}, new OConfigListener() {
				@Override
				public void onConfigUpdate(String namespace, Map<String, String> map) {
					// Only persists to Hawk; the static fields keep their values until getConfig
					// runs again.
					saveConfig();
				}
			},true);
		}

		public static void onDestroy(){
			OrangeConfig.getInstance().unregisterListener(new String[]{NAMESPACE});
		}

		private static void saveConfig(){
			saveConfigBool(KEY_GLOBAL);
			saveConfigBool(KEY_DELICIOUS_CACHE);
			saveConfigBool(KEY_DELICIOUS_REFRESH);
		}

		private static void saveConfigBool(@NonNull String key){
			String cfg = OrangeConfig.getInstance().getConfig(NAMESPACE, key, DEF_VALUE);
			logE("---[saveConfigBool]---cfg---" + key + "---" + cfg);
			// Only the exact string "1" stores true; "0", "true" or any other text stores false.
			Hawk.put(key, TRUE_VALUE.equals(cfg));
		}

		private static void getConfig(){
			// Each switch defaults to true when Hawk has nothing stored yet, for example on first
			// launch.
			global = Hawk.get(KEY_GLOBAL, DEF_BOOL);
			deliciousCache = Hawk.get(KEY_DELICIOUS_CACHE, DEF_BOOL);
			deliciousNearyCache = Hawk.get(KEY_DELICIOUS_NEARBY_CACHE, DEF_BOOL);
			deliciousRefresh = Hawk.get(KEY_DELICIOUS_REFRESH, DEF_BOOL);
			logE("---[getConfig]---global-------------------" + global );
			logE("---[getConfig]---deliciousCache----------------" + deliciousCache );
			logE("---[getConfig]---deliciousRefresh----------------" + deliciousRefresh );
		}

		private static void logE(@NonNull String msg){
			TLog.logi("delicious", TAG, msg);
			// Always goes to TLog; Logcat gets it only when LOG was true at class load.
			if(LOG)Log.e(TAG, msg);
		}

	}



}
