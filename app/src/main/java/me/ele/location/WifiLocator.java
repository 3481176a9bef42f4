/*
 * Runs a location request through `HBLocationManager` for one scene code and reports the result to
 * registered callbacks, attaching the scene code as a string extra on each success. When config
 * enables it, a result with error code -1 falls back to `SystemLocator`; any other failure is
 * reported directly. `refresh` only logs, and `release` drops the callback list so later
 * notifications are skipped. The timeout, mode and cache setters store nothing.
 */
package me.ele.location;

import android.location.Location;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.hb.location.HBLocationManager;
import me.ele.hb.location.model.HBLocation;

import me.ele.location.request.LocationCallback;
import me.ele.location.api.LocationMode;
import me.ele.location.cache.LocationConfig2;
import me.ele.location.cache.LocationUtils2;

public class WifiLocator implements LocateSession {
	/**
	 * Read at the top of each method: when the runtime reports support, the call is handed to it.
	 */
	private static transient IpChange $ipChange;
	public static final java.lang.String TAG = "";
	private List<LocationCallback> listeners = new ArrayList<>();
	/**
	 * Passed with the request, reported to the monitor as a string, and attached as the
	 * `sceneCode` extra on successful locations.
	 */
	private final int sceneCode;
	/**
	 * Assigned only when the fallback path runs.
	 */
	private SystemLocator systemLocator = null;

	public WifiLocator(int sceneCode) {
		this.sceneCode = sceneCode;
	}

	@Override public void start() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "")) {
			ipChange.ipc$dispatch("", new Object[] { this });
			return;
		}
		Logger2.log("CWiFi locator => locate");

		HBLocationManager.requestLocation(new me.ele.hb.location.LocationCallback() {

			@Override public void onLocation(final HBLocation hbLocation) {
				IpChange ipChange = $ipChange;
				if (AndroidInstantRuntime.support(ipChange, "")) {
					ipChange.ipc$dispatch("", new Object[] { this, hbLocation });
					return;
				}
				Logger2.log("CWiFi locator => hbLocation = " + hbLocation);
				// Every result, including null or failed ones, is reported before any checks.
				LocateMonitor.reportCwifiLocate(sceneCode + "", hbLocation);
				// Success needs a non-null result, error code 0 and coordinates that pass
				// `hasValidCoordinates`. A code-0 result with invalid coordinates goes to the
				// failure branch.
				if (hbLocation != null && hbLocation.getErrorCode() == 0 && LocationUtils2.hasValidCoordinates(
					hbLocation.getLatitude(), hbLocation.getLongitude())) {
					ELMLocation location = ELMLocation.fromHBLocation(hbLocation);
					location.putExtra("sceneCode", sceneCode + "");
					notifySuccess(location);
					refresh();
				} else if (LocationConfig2.getInstance().isSystemLocateNewEnabled() && hbLocation != null
					&& hbLocation.getErrorCode() == -1) {
					// fall back to the system location provider
					systemLocator = new SystemLocator();
					// A system fix is tagged with the scene code just like a primary result.
					systemLocator.start(new SystemLocator.LocateCallback() {
						@Override public void onSuccess(Location location) {
							IpChange ip = $ipChange;
							if (AndroidInstantRuntime.support(ip, "")) {
								ip.ipc$dispatch("", new Object[] { this, location });
								return;
							}
							Logger2.log(
								"CWiFi locator => system locate success, lnglat=" + location.getLongitude() + "," + location
									.getLatitude());
							ELMLocation location1 = ELMLocation.fromLocation(location);
							location1.putExtra("sceneCode", sceneCode + "");
							notifySuccess(location1);
							refresh();
						}

						@Override public void onFailure() {
							IpChange ip = $ipChange;
							if (AndroidInstantRuntime.support(ip, "")) {
								ip.ipc$dispatch("", new Object[] { this });
								return;
							}
							Logger2.log("CWiFi locator => system locate fail");
							// Reports the error from the original `HBLocation` captured by the
							// enclosing callback.
							notifyFailure(ELMLocationError.fromHBLocation(hbLocation));
							refresh();
						}
					});
				} else {
					// A null `hbLocation` also reaches this line and is passed as is to
					// `fromHBLocation`.
					notifyFailure(ELMLocationError.fromHBLocation(hbLocation));
				}
			}
		}, sceneCode);
	}

	/**
	 * The list is guarded by this object's monitor, the same lock the notify methods take.
	 */
	@Override public void addCallback(LocationCallback locationCallback) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "")) {
			ipChange.ipc$dispatch("", new Object[] { this, locationCallback });
			return;
		}
		Logger2.log("CWiFi locator => addListener");
		synchronized (this) {
			listeners.add(locationCallback);
		}
	}

	/**
	 * Removes one occurrence and returns the remaining count. It must not run after `release`,
	 * which nulls the list.
	 */
	@Override public int countCallbacks(LocationCallback locationCallback) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "")) {
			return ((Number)ipChange.ipc$dispatch("", new Object[] { this, locationCallback })).intValue();
		}
		Logger2.log("CWiFi locator => removeListener");
		synchronized (this) {
			listeners.remove(locationCallback);
			return listeners.size();
		}
	}

	/**
	 * Unlike the notify methods this does not take the monitor; after it, notifications are
	 * skipped and `addCallback` or `countCallbacks` would hit a null list.
	 */
	@Override public void release() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "")) {
			ipChange.ipc$dispatch("", new Object[] { this });
			return;
		}
		Logger2.log("CWiFi locator => close");
		listeners = null;
	}

	/**
	 * Only logs: neither the request nor a running fallback is stopped here.
	 */
	@Override public void refresh() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "")) {
			ipChange.ipc$dispatch("", new Object[] { this });
			return;
		}
		Logger2.log("CWiFi locator => stop");
	}

	/**
	 * Callbacks run while the monitor is held; changing this session's callback list from inside
	 * one throws `ConcurrentModificationException`.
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

	/**
	 * Outside the dispatch hook the value is ignored; the request uses only the scene code.
	 */
	@Override public void setTimeoutMillis(long timeoutMills) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "")) {
			ipChange.ipc$dispatch("", new Object[] { this, new Long(timeoutMills) });
		}
	}

	/**
	 * The mode is not used by this session.
	 */
	@Override public void setListener(LocationMode locationMode) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "")) {
			ipChange.ipc$dispatch("", new Object[] { this, locationMode });
		}
	}

	/**
	 * The flag is not stored or passed to the request.
	 */
	@Override public void setUseCache(boolean needCache) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "")) {
			ipChange.ipc$dispatch("", new Object[] { this, new Boolean(needCache) });
		}
	}
}
