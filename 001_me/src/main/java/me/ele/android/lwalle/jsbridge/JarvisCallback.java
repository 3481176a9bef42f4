/*
 * Hands a page-event trigger's outcome back to the JavaScript caller. Each outcome is logged,
 * packed into a WVResult and passed to the TimedCallback given at construction, which replies to
 * the page and reports the call.
 */
package me.ele.android.lwalle.jsbridge;

import android.taobao.windvane.jsbridge.WVResult;

import java.util.Map;

import me.ele.android.lwalle.PageEventTrigger;
import me.ele.android.lwalle.WalleInitializer;

public class JarvisCallback implements PageEventTrigger.TriggerCallback {

	private static final String TAG = "JarvisCallback";

	private final String pageName;
	private final String event;
	private final TimedCallback callback;

	public JarvisCallback(String pageName, String event, TimedCallback callback) {
		this.pageName = pageName;
		this.event = event;
		this.callback = callback;
	}

	@Override
	public void onSuccess(Map data) {
		WalleInitializer.getLogger().debug(TAG, "onSuccess, %s#%s", pageName, event);
		WVResult result = new WVResult();
		// A null or empty map still produces a success reply, carrying an empty result.
		if (data != null && data.size() > 0) {
			for (Object o : data.entrySet()) {
				Map.Entry<String, Object> mapEntry = (Map.Entry<String, Object>) o;
				result.addData(mapEntry.getKey(), mapEntry.getValue());
			}
		}

		callback.success(result);
	}

	@Override
	public void onFailure(String errorType, String message) {
		WalleInitializer.getLogger().warn(TAG, "onFailure, %s#%s, type: %s, message: %s", pageName, event, errorType, message);
		WVResult result = new WVResult();
		// The failure reply names the page and event alongside the error, so the caller can tell
		// which trigger failed.
		result.addData("pageName", pageName);
		result.addData("event", event);
		result.addData("errorType", errorType);
		result.addData("errorMsg", message);

		callback.error(result);
	}

}
