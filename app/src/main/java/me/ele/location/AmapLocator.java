/*
 * Wraps an AMap location client as a location session. The constructor builds the client options,
 * `start` registers this object as the listener and begins a request, and `onLocationChanged`
 * turns each result into success or failure calls on the registered callbacks. In continuous mode
 * the client reports every 1000 ms, and some failures are absorbed up to a configured count. In
 * one-shot mode, error codes 13 and 6 can fall back to a `SystemLocator`. `refresh` stops the
 * client and any fallback, while `release` destroys the client and drops the callback list, which
 * the object's monitor guards.
 */
package me.ele.location;

import android.location.Location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.foundation.Application;

import me.ele.location.request.LocationCallback;
import me.ele.location.api.LocationMode;
import me.ele.location.cache.LocationConfig2;
import me.ele.location.cache.LocationUtils2;

import p.r.o.x.y.PrivacyLocation;

public class AmapLocator implements AMapLocationListener, LocateSession {
	/**
	 * Read at the top of each method but the constructor: when the runtime reports support for the
	 * call, the call is handed to it and the rest of the method is skipped.
	 */
	private static transient IpChange $ipChange;
	public static final java.lang.String TAG = "";
	private AMapLocationClient locationClient;
	private AMapLocationClientOption clientOption;
	private List<LocationCallback> listeners = new ArrayList<>();
	/**
	 * Counts failed results absorbed in continuous mode. `onLocationChanged` compares it with the
	 * configured limit.
	 */
	private int locateTimes = 0;
	/**
	 * Read once at construction, so later config changes do not switch an existing instance
	 * between continuous and one-shot mode.
	 */
	private boolean continuous = LocationConfig2.getInstance().isContinuousLocateEnabled();
	/**
	 * Assigned only when the one-shot fallback runs; `refresh` stops it if present.
	 */
	private SystemLocator systemLocator = null;

	public AmapLocator(long timeoutMills, AMapLocationClientOption.AMapLocationMode optionMode, boolean needAddress) {

		// Consent flags are reported on the application context before the client below is
		// constructed.
		AMapLocationClient.updatePrivacyShow(Application.getApplicationContext(), true, true);
		AMapLocationClient.updatePrivacyAgree(Application.getApplicationContext(), true);

		// A construction failure is only logged and leaves `locationClient` null. Every later
		// method checks for null, and `start` then reports error -300 instead of locating.
		try {
			locationClient = new AMapLocationClient(Application.getApplicationContext());
		} catch (Exception e) {

			Logger2.log("AMapLocationClient construct fail: " + e.toString());

		}

		clientOption = new AMapLocationClientOption();
		clientOption.setLocationMode(optionMode);
		clientOption.setNeedAddress(needAddress);
		// Continuous mode keeps the client running with a 1000 ms interval; otherwise a single fix
		// is requested with an active Wi-Fi scan.
		if (continuous) {
			clientOption.setOnceLocation(false);
			clientOption.setInterval(1000);
		} else {
			clientOption.setOnceLocation(true);
			clientOption.setWifiActiveScan(true);
			// Mock locations are allowed, and GPS is preferred, only when both the config flag and
			// `isAliVm` are true; in any other case mocks are refused.
			if (LocationConfig2.getInstance().isAliVmEnabled() && LocationUtils2.isAliVm()) {
				clientOption.setMockEnable(true);
				clientOption.setGpsFirst(true);
			} else {
				clientOption.setMockEnable(false);
			}
		}
		clientOption.setHttpTimeOut(timeoutMills);
		clientOption.setSensorEnable(false);
		int callbackTime = LocationConfig2.getInstance().getAmapCacheCallbackTime();
		int cacheTimeout = LocationConfig2.getInstance().getAmapCacheTimeout();
		// Cache callback is turned on only when both configured values are positive; for example,
		// a callback time of 0 leaves the client's cache settings untouched.
		if (callbackTime > 0 && cacheTimeout > 0) {
			clientOption.setCacheCallBack(true);
			clientOption.setCacheCallBackTime(callbackTime);
			clientOption.setCacheTimeOut(cacheTimeout);
		}

		// Options are applied only to a client that was built; the same guard follows every setter
		// below.
		if (locationClient != null) {
			locationClient.setLocationOption(clientOption);
		}
	}

	@Override public void setUseCache(boolean useCache) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "")) {
			ipChange.ipc$dispatch("", new Object[] { this, new Boolean(useCache) });
			return;
		}
		// The flag is written through `setNeedAddress`, and the whole option object is re-applied
		// to the client.
		clientOption.setNeedAddress(useCache);
		if (locationClient != null) {
			locationClient.setLocationOption(clientOption);
		}
	}

	@Override public void setTimeoutMillis(long timeoutMills) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "")) {
			ipChange.ipc$dispatch("", new Object[] { this, new Long(timeoutMills) });
			return;
		}
		clientOption.setHttpTimeOut(timeoutMills);
		if (locationClient != null) {
			locationClient.setLocationOption(clientOption);
		}
	}

	@Override public void setListener(LocationMode locationMode) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "")) {
			ipChange.ipc$dispatch("", new Object[] { this, locationMode });
			return;
		}
		// `ACCURATE`, `FAST` and any unmatched value map to `Hight_Accuracy`. A null mode throws
		// `NullPointerException` from the switch.
		switch (locationMode) {
		case ACCURATE:
		case FAST:
		case Hight_Accuracy:
			clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			break;
		case Battery_Saving:
			clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
			break;
		case Device_Sensors:
			clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
			break;
		default:
			clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			break;
		}

		if (locationClient != null) {
			locationClient.setLocationOption(clientOption);
		}
	}

	@Override public void start() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "")) {
			ipChange.ipc$dispatch("", new Object[] { this });
			return;
		}
		Logger2.log("amap locator => locate");
		if (locationClient != null) {
			// The listener is attached before starting so the first result reaches
			// `onLocationChanged`; this also re-attaches it after `refresh` unregistered it.
			locationClient.setLocationListener(this);
			PrivacyLocation.startLocation(locationClient);
		} else {
			Logger2.log("amap locator => locate fail, locationClient=null");
			// With no client, callbacks are told synchronously, before `start` returns.
			notifyFailure(ELMLocationError.fromCodeAndMessage(-300, "locationClientIsNull"));
		}
	}

	@Override public void addCallback(LocationCallback locationCallback) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "")) {
			ipChange.ipc$dispatch("", new Object[] { this, locationCallback });
			return;
		}
		Logger2.log("amap locator => addListener");
		synchronized (this) {
			listeners.add(locationCallback);
		}
	}

	/**
	 * Removes one occurrence of the callback and returns how many remain, so a caller can tell
	 * when the session has no callbacks left. This must not run after `release`, which nulls the
	 * list.
	 */
	@Override public int countCallbacks(LocationCallback locationCallback) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "")) {
			return ((Number)ipChange.ipc$dispatch("", new Object[] { this, locationCallback })).intValue();
		}
		Logger2.log("amap locator => removeListener");

		synchronized (this) {
			listeners.remove(locationCallback);
			return listeners.size();
		}
	}

	/**
	 * Unregisters, then stops the client and any system fallback. The client itself survives, so
	 * `start` can run again.
	 */
	@Override public synchronized void refresh() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "")) {
			ipChange.ipc$dispatch("", new Object[] { this });
			return;
		}
		Logger2.log("amap locator => stop");

		if (locationClient == null) {
			Logger2.log("amap locator => stop but client is null");
			return;
		}
		locationClient.unRegisterLocationListener(this);
		locationClient.stopLocation();
		if (systemLocator != null) {
			systemLocator.stop();
		}
	}

	/**
	 * After this, `start` reports error -300 and notifications are skipped because the list is
	 * null.
	 */
	@Override public synchronized void release() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "")) {
			ipChange.ipc$dispatch("", new Object[] { this });
			return;
		}
		Logger2.log("amap locator => close");

		if (locationClient != null) {
			locationClient.onDestroy();
			locationClient = null;
		}
		listeners = null;
	}

	@Override public void onLocationChanged(final AMapLocation aMapLocation) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "")) {
			ipChange.ipc$dispatch("", new Object[] { this, aMapLocation });
			return;
		}
		Logger2.log("amap locator => AMapLocation = " + aMapLocation);

		// 33: no compensation cache yet, keep waiting for the next callback
		if (aMapLocation.getErrorCode() == 33) {
			Logger2.log("amap locator => no compensation cache, continue");
			return;
		}

		// A fix is delivered first and the session then stopped, so both modes end after the first
		// success.
		if (aMapLocation.getErrorCode() == 0) {
			notifySuccess(ELMLocation.fromAMapLocation(aMapLocation));
			refresh();
		} else if (continuous && locateTimes < LocationConfig2.getInstance().getContinuousLocateTimes()
			&& aMapLocation.getErrorCode() != 12) {

			// In continuous mode a failure other than code 12 is counted while below the limit: no
			// callback is told and the client keeps reporting. With a limit of 3, three such
			// failures are absorbed and the fourth is reported and stops the client.
			++locateTimes;
			Logger2.log("amap locator => locateTimes=" + locateTimes + ", waiting...");
		} else if (!continuous && LocationConfig2.getInstance().isSystemLocateNewEnabled()
			&& (aMapLocation.getErrorCode() == 13
			|| aMapLocation.getErrorCode() == 6)) {
			// fall back to the system location provider
			systemLocator = new SystemLocator();
			// The fallback's outcome replaces the AMap result; either way the session is refreshed
			// afterwards, which also stops this fallback.
			systemLocator.start(new SystemLocator.LocateCallback() {
				@Override public void onSuccess(Location location) {
					IpChange ip = $ipChange;
					if (AndroidInstantRuntime.support(ip, "")) {
						ip.ipc$dispatch("", new Object[] { this, location });
						return;
					}
					Logger2.log(
						"amap locator => system locate success, lnglat=" + location.getLongitude() + "," + location.getLatitude());
					ELMLocation location1 = ELMLocation.fromLocation(location);
					notifySuccess(location1);
					refresh();
				}

				@Override public void onFailure() {
					IpChange ip = $ipChange;
					if (AndroidInstantRuntime.support(ip, "")) {
						ip.ipc$dispatch("", new Object[] { this });
						return;
					}
					Logger2.log("amap locator => system locate fail");
					// Reports the original AMap error captured from the enclosing call, not
					// anything from the system provider.
					notifyFailure(ELMLocationError.fromAMapLocation(aMapLocation));
					refresh();
				}
			});
		} else {
			// Only continuous mode calls `refresh` here; in one-shot mode the client is left as
			// configured.
			notifyFailure(ELMLocationError.fromAMapLocation(aMapLocation));
			if (continuous) {
				refresh();
			}
		}
	}

	/**
	 * Callbacks run while the monitor is held. A callback that adds or removes callbacks on this
	 * session during the loop makes the iteration throw `ConcurrentModificationException`.
	 */
	private void notifySuccess(ELMLocation location) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "")) {
			ipChange.ipc$dispatch("", new Object[] { this, location });
			return;
		}
		synchronized (this) {
			if (listeners != null) {
				for (LocationCallback locationCallback : listeners) {
					locationCallback.onSuccess(location);
				}
			}
		}
	}

	/**
	 * Same locking and null check as `notifySuccess`; after `release` nothing is called.
	 */
	private void notifyFailure(ELMLocationError error) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "")) {
			ipChange.ipc$dispatch("", new Object[] { this, error });
			return;
		}
		synchronized (this) {
			if (listeners != null) {
				for (LocationCallback locationCallback : listeners) {
					locationCallback.onFailure(error);
				}
			}
		}
	}
}
