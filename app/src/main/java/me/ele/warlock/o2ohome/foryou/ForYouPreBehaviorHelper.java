/*
 * Keeps a short, persisted history of click records as JSON objects. Each call to addClickInfo
 * stamps the record with the current time, appends it, drops the oldest entries beyond a
 * configured limit, and writes the list back to SharedPreferences. The list is held in a static
 * field and loaded only on first use, and the load drops records older than one day. getClickInfo
 * returns copies of the records without their timestamps.
 */
package me.ele.warlock.o2ohome.foryou;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import me.ele.base.BaseApplication;
import me.ele.warlock.o2ohome.adapter.impl.ConfigService;
import me.ele.warlock.o2ohome.adapter.impl.TimeService;
import me.ele.warlock.o2ohome.o2ocommon.log.O2OLog;

public class ForYouPreBehaviorHelper {

	private static final String SP_NAME = "O2OHome.BlockCache.ForYouBlockBehavior";

	private static final String KEY_CLICK_SEQUENCE = "clickSequence";

	/**
	 * Lazily loaded cache of the stored sequence, oldest record first; every later add or read
	 * works on this same instance.
	 */
	private static JSONArray s_DataArray = null;
	private static final long ONE_DAY_MILLS = 1000 * 60 * 60 * 24;
	private static final int DEFAULT_COUNT = 5;

	public static void addClickInfo(JSONObject json) {

		if (s_DataArray == null) {
			s_DataArray = loadSP();
		}

		// The caller's object is changed in place, so the timestamp also appears on the JSONObject
		// passed in.
		json.put("time", getCurrentTime());
		s_DataArray.add(json);

		int maxCount = getConfigCount();
		// The oldest entries are trimmed from the front. For example, with the default limit of 5
		// and a sixth add, index 0 is removed, leaving the newest five.
		while (s_DataArray.size() > maxCount) {
			s_DataArray.remove(0);
		}

		saveSP(s_DataArray);
	}

	public static JSONArray getClickInfo() {

		if (s_DataArray == null) {
			s_DataArray = loadSP();
		}

		JSONArray array = new JSONArray();
		for (int i = 0; i < s_DataArray.size(); i++) {
			// The copy lets "time" be removed from the returned object while the cached record
			// keeps the timestamp that the expiry check in loadSP needs.
			JSONObject object = (JSONObject) s_DataArray.getJSONObject(i).clone();
			object.remove("time");
			array.add(object);
		}
		return array;
	}

	private static void saveSP(JSONArray array) {
		SharedPreferences sp = BaseApplication.get().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		sp.edit().putString(KEY_CLICK_SEQUENCE, array.toJSONString()).apply();
	}

	private static JSONArray loadSP() {
		SharedPreferences sp = BaseApplication.get().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		String json = sp.getString(KEY_CLICK_SEQUENCE, null);
		JSONArray result = new JSONArray();
		if (json != null) {
			Object obj = JSON.parse(json);
			if (obj instanceof JSONArray) {
				result = (JSONArray) obj;
				while (true) {
					if (result.isEmpty()) {
						break;
					}

					JSONObject lastObj = result.getJSONObject(0);
					// Only the front is scanned, and the scan stops at the first record within 24
					// hours. A record 25 hours old is removed, while one 23 hours old ends the
					// loop.
					if (getCurrentTime() - lastObj.getLongValue("time") > ONE_DAY_MILLS) {
						result.remove(0);
					} else {
						break;
					}

				}
			}
		}

		return result;
	}

	private static int getConfigCount() {
		int count = DEFAULT_COUNT;
		ConfigService configService = ConfigService.getInstance();
		if (configService != null) {
			String config = configService.getConfig("O2O_HOMEPAGE_YOUMAYLIKE_FRONTBEHAVIOR_COUNT");
			if (!TextUtils.isEmpty(config)) {
				try {
					// An unparsable value keeps the default of 5 and is only logged.
					count = Integer.parseInt(config);
				} catch (NumberFormatException e) {
					O2OLog.getInstance().debug("ForYouPreBehaviorHelper", "parse config error, value=" + config);
				}
			}
		}
		return count;
	}

	private static long getCurrentTime() {
		TimeService timeService = TimeService.getInstance();
		// Server time is preferred so that stamping and expiry use one clock, with the device
		// clock used when there is no TimeService instance.
		return timeService != null ? timeService.getServerTime() : System.currentTimeMillis();
	}
}
