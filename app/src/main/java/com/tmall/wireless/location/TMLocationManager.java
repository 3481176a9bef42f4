/*
 * Wraps the AMap location client so callers can ask for single or repeated position fixes and for
 * geofence alerts, and get the results back as TMLocation objects and fence-event callbacks. A
 * request goes through innerRequestLocation, which picks a location mode from the network and GPS
 * state, sets up and starts the client, and queues a timeout poller on a one-thread executor.
 * Fixes arrive in the AMap listener, are mapped, kept in memory and in shared preferences, then
 * posted to InternalHandler. That handler runs on the main looper, so every listener callback,
 * error and timeout reports included, is delivered on the main thread. init must be given a
 * Context before any request, or ensureLocationClientInit throws.
 */
package com.tmall.wireless.location;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Used as a single shared instance from getInstance. Each method first reads the static $ipChange
 * field and, when it holds an IpChange, passes the call and its arguments to ipc$dispatch and
 * returns that result instead of running its own body.
 */
public final class TMLocationManager {
	public static transient volatile /* synthetic */ IpChange $ipChange = null;
	/**
	 * Mode codes taken by the int requestLocation overloads; innerRequestLocation maps 1, 2 and 3
	 * to the AMap modes of the same names.
	 */
	public static final int Mode_Battery_Saving = 2;
	public static final int Mode_Device_Sensors = 3;
	public static final int Mode_Hight_Accuracy = 1;
	/**
	 * Action of the geofence alert broadcast; both the PendingIntent built in requestGeoFence and
	 * the receiver filter use it.
	 */
	public static final String GEOFENCE_BROADCAST_ACTION = "com.tmall.wireless.location.geofence";
	private static final String TAG = "TMLocationManager";
	/**
	 * Message codes switched on in InternalHandler.handleMessage; the geofence receiver posts the
	 * literal 2, which is this code.
	 */
	private static final int MESSAGE_POST_LOCATION = 1;
	private static final int MESSAGE_POST_GENFENCE = 2;
	private static final int MESSAGE_POST_NETERROR = 3;
	private static final int MESSAGE_POST_LOCATION_TIMEOUT = 4;
	/**
	 * Milliseconds: the starting value of mLocationTimeOut and the HTTP timeout set on every
	 * request's AMap option.
	 */
	private static final int DEFAULT_LOCATION_TIMEOUT = 20000;
	private AMapLocationClient mLocationClient;
	private AMapLocationListener aMapLocationListener;
	/**
	 * True when the current request asked for one fix (interval -1); the timeout case in
	 * InternalHandler then calls stopLocation.
	 */
	private boolean isOnceLocation = false;
	/**
	 * Milliseconds the poller in checkLocationTimeOut waits for mCurrentLocation before it posts a
	 * timeout.
	 */
	private long mLocationTimeOut = DEFAULT_LOCATION_TIMEOUT;
	/**
	 * Built on the first geofence request and then reused, so stopLocation removes alerts with the
	 * same intent they were added with.
	 */
	private PendingIntent mPendingIntent;
	private Context mContext;
	/**
	 * Latest result of any kind, a fix or an error status; the timeout poller stops waiting as
	 * soon as this is non-null.
	 */
	private TMLocation mCurrentLocation;
	/**
	 * Latest mapped result from the AMap listener, also written to shared preferences;
	 * getCachedLocation reads those preferences when this is null.
	 */
	private TMLocation mLastLocation;
	private ThreadPoolExecutor executor;
	private InternalHandler sHandler;
	/**
	 * Created on first registration as a CopyOnWriteArrayList, so notifyLocationChange iterates a
	 * snapshot even if a callback unregisters itself.
	 */
	private List<ITMLocationListener> mListeners;
	private BroadcastReceiver mGeoFenceReceiver;
	/**
	 * Keeps registerReceiver and unregisterReceiver paired; Android throws
	 * IllegalArgumentException when unregistering a receiver that is not registered.
	 */
	private boolean isGeoFenceReceiverRegister = false;
	private List<ITMGeoFenceListener> mGeoFenceListeners;

	static {
		ReportUtil.addClassCallTime(-527459679);
	}

	/**
	 * The instance is built when SingletonHolder is first loaded, and JVM class initialization
	 * makes that happen once even under concurrent first calls.
	 */
	public static TMLocationManager getInstance() {
		IpChange ipChange = $ipChange;
		return ((ipChange instanceof IpChange)
				? (TMLocationManager) ipChange.ipc$dispatch("336984c2", new Object[0])
				: TMLocationManager.SingletonHolder.sINSTANCE);
	}

	private TMLocationManager() {
		// One core and one maximum thread with an unbounded queue, so timeout checks from
		// back-to-back requests run one after another.
		executor = new ThreadPoolExecutor(1, 1, 30000, TimeUnit.MILLISECONDS,
				new LinkedBlockingQueue<Runnable>());
		sHandler = new InternalHandler(Looper.getMainLooper());
		// Filtered on the geofence action plus connectivity changes; connectivity broadcasts fail
		// the action check below and are ignored.
		mGeoFenceReceiver = new BroadcastReceiver() {
			public static transient volatile /* synthetic */ IpChange $ipChange;

			public void onReceive(Context context, Intent intent) {
				final IpChange change = $ipChange;
				if ((change instanceof IpChange)) {
					change.ipc$dispatch("3c04d85a",
							new Object[] { this, context, intent });
					return;
				}
				if (intent.getAction().equals("com.tmall.wireless.location.geofence")) {
					// Fence events are dropped while neither network nor GPS is available.
					if ((!TMLocationUtil.isNetworkAvailable(mContext))
							&& (!TMLocationUtil.isGPSOpen(mContext))) {
						return;
					}
					Bundle extras = intent.getExtras();
					if (null == extras) {
						return;
					}
					// The "event" int becomes the TMGeoFence status that notifyGenFenceChange
					// matches against 1, 2 and 8; posting through sHandler moves the callback onto
					// the main thread.
					int i = extras.getInt("event");
					String str = extras.getString("fenceid");
					TMGeoFence geoFence = new TMGeoFence(i, str);
					Message message = sHandler.obtainMessage(2, geoFence);
					sHandler.sendMessage(message);
				}
			}
		};
		// Lets the single thread end after the 30000 ms keep-alive when no timeout check is
		// queued, so an idle manager holds no thread.
		executor.allowCoreThreadTimeOut(true);
	}

	public void init(Context context) {
		final IpChange $ipChange = TMLocationManager.$ipChange;
		if (($ipChange instanceof IpChange)) {
			$ipChange.ipc$dispatch("609fd211", new Object[] { this, context });
			return;
		}
		if (null == context) {
			return;
		}
		// The application context is stored so the singleton does not keep an Activity alive.
		mContext = context.getApplicationContext();
		ensureLocationClientInit();
	}

	/**
	 * Creates the client and the AMap listener at most once each; later calls reuse them, and the
	 * listener is attached again on each request.
	 */
	private void ensureLocationClientInit() {
		final IpChange $ipChange = TMLocationManager.$ipChange;
		if (($ipChange instanceof IpChange)) {
			$ipChange.ipc$dispatch("b67eef75", new Object[] { this });
			return;
		}

		if (null == mContext) {
			throw new RuntimeException(
					"must invoke init(Context context) method before requestLocation");
		}
		if (null == mLocationClient) {
			mLocationClient = new AMapLocationClient(mContext);
		}
		if (aMapLocationListener == null)
			aMapLocationListener = new AMapLocationListener() {
				public static transient volatile /* synthetic */ IpChange $ipChange;

				public void onLocationChanged(AMapLocation aMapLocation) {
					final IpChange change = $ipChange;
					if ((change instanceof IpChange)) {
						change.ipc$dispatch("f9853887",
								new Object[] { this, aMapLocation });
						return;
					}
					// The result is saved before it is posted, and setting mCurrentLocation is
					// what ends a running timeout poller, even when the result is an error status.
					TMLocation tmLocation = mappingAMapLocation(aMapLocation);
					mLastLocation = tmLocation;
					saveLastLocation(mLastLocation);
					mCurrentLocation = tmLocation;
					Message message = sHandler
							.obtainMessage(TMLocationManager.MESSAGE_POST_LOCATION, tmLocation);
					sHandler.sendMessage(message);
				}

			};
	}

	/**
	 * Turns an AMap result into a TMLocation. Error code 0 copies the coordinates and address
	 * fields; location type 1 maps to GPS_PROVIDER, 3 to NETWORK_PROVIDER, and any other type to
	 * MIXED_PROVIDER. A non-zero code only sets the status and logs it; a null input gets status
	 * 8.
	 */
	private TMLocation mappingAMapLocation(AMapLocation aMapLocation) {
		final IpChange $ipChange = TMLocationManager.$ipChange;
		if (($ipChange instanceof IpChange)) {
			return (TMLocation) $ipChange.ipc$dispatch("cebf16d4",
					new Object[] { this, aMapLocation });
		}
		TMLocation tmLocation = new TMLocation();
		if (aMapLocation != null) {
			int errorCode = aMapLocation.getErrorCode();
			tmLocation.mStatus = new TMLocationStatus(errorCode);
			tmLocation.mLocStatus = errorCode;
			if (errorCode == 0) {
				if (aMapLocation.getLocationType() == 1) {
					tmLocation.mProvider = TMLocation.Provider.GPS_PROVIDER;
				} else {
					if (aMapLocation.getLocationType() == 3) {
						tmLocation.mProvider = TMLocation.Provider.NETWORK_PROVIDER;

					} else {
						tmLocation.mProvider = TMLocation.Provider.MIXED_PROVIDER;
					}
				}
				tmLocation.mLocProvider = aMapLocation.getLocationType();
				tmLocation.mAccuracy = aMapLocation.getAccuracy();
				tmLocation.mLatitude = aMapLocation.getLatitude();
				tmLocation.mLongitude = aMapLocation.getLongitude();
				tmLocation.mAltitude = aMapLocation.getAltitude();
				tmLocation.mBearing = aMapLocation.getBearing();
				tmLocation.mAreaCode = aMapLocation.getAdCode();
				tmLocation.mProvince = aMapLocation.getProvince();
				tmLocation.mCityCode = aMapLocation.getCityCode();
				tmLocation.mCityName = aMapLocation.getCity();
				tmLocation.mDistrict = aMapLocation.getDistrict();
				tmLocation.mAddress = aMapLocation.getAddress();
				tmLocation.mRoad = aMapLocation.getRoad();
				tmLocation.mLocationDetail = aMapLocation.getLocationDetail();
				Bundle extras = aMapLocation.getExtras();
				// The POI name comes from the "desc" extra, defaulting to empty when the key is
				// absent; without any extras the address is used instead.
				if (null != extras)
					tmLocation.mPoiName = extras.getString("desc", "");
				else {
					tmLocation.mPoiName = tmLocation.mAddress;
				}
			} else {
				Log.e("TMLocationManager", "[mappingAMapLocation]location Error, ErrCode:"
						+ aMapLocation.getErrorCode()
						+ ", errInfo:" + aMapLocation.getErrorInfo());
			}
		} else {
			tmLocation.mStatus = new TMLocationStatus(8);
			tmLocation.mLocStatus = 8;
		}
		return tmLocation;
	}

	/**
	 * Null and already-registered listeners are ignored, so each listener is called at most once
	 * per result.
	 */
	public void registerLocationListener(ITMLocationListener listener) {
		final IpChange $ipChange = TMLocationManager.$ipChange;
		if (($ipChange instanceof IpChange)) {
			$ipChange.ipc$dispatch("3d594861",
					new Object[] { this, listener });
			return;
		}
		if (null == mListeners)
			mListeners = new CopyOnWriteArrayList();
		if ((listener != null)
				&& (!mListeners.contains(listener)))
			mListeners.add(listener);
	}

	public void unRegisterLocationListener(ITMLocationListener listener) {
		final IpChange $ipChange = TMLocationManager.$ipChange;
		if (($ipChange instanceof IpChange)) {
			$ipChange.ipc$dispatch("27c9f248",
					new Object[] { this, listener });
			return;
		}
		if ((mListeners != null) && (mListeners.contains(listener)))
			mListeners.remove(listener);
	}

	public void unRegisterAllListeners() {
		final IpChange $ipChange = TMLocationManager.$ipChange;
		if (($ipChange instanceof IpChange)) {
			$ipChange.ipc$dispatch("724547a1", new Object[] { this });
			return;
		}
		if (null != mListeners)
			mListeners.clear();
	}

	/**
	 * Tears down the receiver, the geofence alert, the AMap listener and the client's location
	 * updates, but keeps both listener lists, so registered listeners receive results again after
	 * the next request.
	 */
	public void stopLocation() {
		final IpChange $ipChange = TMLocationManager.$ipChange;
		if (($ipChange instanceof IpChange)) {
			$ipChange.ipc$dispatch("5aafaade", new Object[] { this });
			return;
		}
		unRegisterGeoFenceReceiver();
		if (null != mLocationClient) {
			mLocationClient.removeGeoFenceAlert(mPendingIntent);
			mLocationClient.unRegisterLocationListener(aMapLocationListener);
			mLocationClient.stopLocation();
		}
	}

	/**
	 * Reads the preferences only while no fix is held in memory; after that the in-memory value is
	 * returned.
	 */
	public TMLocation getCachedLocation() {
		final IpChange $ipChange = TMLocationManager.$ipChange;
		if (($ipChange instanceof IpChange)) {
			return (TMLocation) $ipChange.ipc$dispatch("83a8c925", new Object[] { this });
		}
		if (null == mLastLocation) {
			mLastLocation = getLastLocation();
		}
		return mLastLocation;
	}

	/**
	 * With no context, or nothing saved yet, this yields zero coordinates and accuracy and an
	 * empty city name.
	 */
	private TMLocation getLastLocation() {
		final IpChange $ipChange = TMLocationManager.$ipChange;
		if (($ipChange instanceof IpChange)) {
			return (TMLocation) $ipChange.ipc$dispatch("967a95b1", new Object[] { this });
		}
		TMLocation tmLocation = new TMLocation();
		if (null != mContext) {
			SharedPreferences sharedPreferences = mContext
					.getSharedPreferences("com.tmall.wireless_preference", 0);
			tmLocation.mLatitude = sharedPreferences.getFloat("lat", 0.0F);
			tmLocation.mLongitude = sharedPreferences.getFloat("lng", 0.0F);
			tmLocation.mAccuracy = sharedPreferences.getFloat("acc", 0.0F);
			tmLocation.mCityName = sharedPreferences.getString("city", "");
		}
		return tmLocation;
	}

	/**
	 * Coordinates are stored as floats, so a reload keeps about seven significant digits;
	 * 120.1234567 may come back as 120.12346.
	 */
	private void saveLastLocation(TMLocation tmLocation) {
		final IpChange $ipChange = TMLocationManager.$ipChange;
		if (($ipChange instanceof IpChange)) {
			$ipChange.ipc$dispatch("3d4d38d2",
					new Object[] { this, tmLocation });
			return;
		}
		if ((null == mContext) || (null == tmLocation))
			return;
		SharedPreferences sharedPreferences = mContext
				.getSharedPreferences("com.tmall.wireless_preference", 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat("lat", (float) tmLocation.mLatitude);
		editor.putFloat("lng", (float) tmLocation.mLongitude);
		editor.putFloat("acc", (float) tmLocation.mAccuracy);
		editor.putString("city", tmLocation.mCityName);
		editor.apply();
	}

	/**
	 * One fix in high-accuracy mode with no new listener; results go to listeners registered
	 * earlier.
	 */
	public void requestLocation() {
		final IpChange $ipChange = TMLocationManager.$ipChange;
		if (($ipChange instanceof IpChange)) {
			$ipChange.ipc$dispatch("d9e429eb", new Object[] { this });
			return;
		}
		requestLocation(true);
	}

	public void requestLocation(boolean hasDialog) {
		final IpChange $ipChange = TMLocationManager.$ipChange;
		if (($ipChange instanceof IpChange)) {
			$ipChange.ipc$dispatch("62a1c649",
					new Object[] { this, Boolean.valueOf(hasDialog) });
			return;
		}
		// An interval of -1 is what innerRequestLocation reads as a single-fix request.
		innerRequestLocation(1, -1L, null, hasDialog);
	}

	public void requestLocation(int locationMode, long interval,
			ITMLocationListener listener) {
		final IpChange $ipChange = TMLocationManager.$ipChange;
		if (($ipChange instanceof IpChange)) {
			$ipChange.ipc$dispatch("fe429d08", new Object[] { this, Integer.valueOf(locationMode),
					Long.valueOf(interval), listener });
			return;
		}
		innerRequestLocation(locationMode, interval, listener, true);
	}

	@Deprecated
	public void requestLocation(TMLocation.Provider provider, long interval, float accuracy,
			ITMLocationListener listener) {
		final IpChange $ipChange = TMLocationManager.$ipChange;
		if (($ipChange instanceof IpChange)) {
			$ipChange.ipc$dispatch("b01ae16b",
					new Object[] { this, provider, Long.valueOf(interval), Float.valueOf(accuracy),
							listener });
			return;
		}
		// GPS maps to mode 3, NETWORK to mode 2, and any other provider, null included, to mode 1;
		// accuracy is not used.
		int locationMode = 1;

		if (TMLocation.Provider.GPS_PROVIDER == provider)
			locationMode = 3;
		else if (TMLocation.Provider.NETWORK_PROVIDER == provider) {
			locationMode = 2;
		}

		innerRequestLocation(locationMode, interval, listener, true);
	}

	@Deprecated
	public void requestLocation(int locationMode, long interval, float accuracy,
			ITMLocationListener locationListener) {
		final IpChange $ipChange = TMLocationManager.$ipChange;
		if (($ipChange instanceof IpChange)) {
			$ipChange.ipc$dispatch("5c050f60",
					new Object[] { this, Integer.valueOf(locationMode), Long.valueOf(interval),
							Float.valueOf(accuracy), locationListener });
			return;
		}
		// The accuracy argument is not passed on.
		innerRequestLocation(locationMode, interval, locationListener, true);
	}

	private void innerRequestLocation(int locationMode, long interval,
			ITMLocationListener locationListener, boolean hasDialog) {
		final IpChange $ipChange = TMLocationManager.$ipChange;
		if (($ipChange instanceof IpChange)) {
			$ipChange.ipc$dispatch("9e750396",
					new Object[] { this, Integer.valueOf(locationMode), Long.valueOf(interval),
							locationListener, Boolean.valueOf(hasDialog) });
			return;
		}
		// Clears isOnceLocation and adds the listener before any check, so even a no-network
		// failure is reported to this listener.
		resetLocation();
		registerLocationListener(locationListener);
		boolean isNetWorkConnected = TMLocationUtil.isNetworkAvailable(mContext);
		boolean isGPSEnable = TMLocationUtil.isGPSOpen(mContext);
		// With neither source available the request stops here; arg1 is 0 when hasDialog is true
		// and 1 when false, which selects the branch in InternalHandler.
		if ((!isNetWorkConnected) && (!isGPSEnable)) {
			Message message = sHandler.obtainMessage(
					TMLocationManager.MESSAGE_POST_NETERROR, hasDialog ? 0 : 1, -1);
			sHandler.sendMessage(message);
			return;
		}

		// The mode follows the sources that are on: requesting mode 1 with GPS off but network on
		// becomes mode 2, and with network off it becomes mode 3.
		if (!isNetWorkConnected)
			locationMode = 3;
		else if (!isGPSEnable) {
			locationMode = 2;
		}
		if (interval == -1L)
			isOnceLocation = true;
		else {
			isOnceLocation = false;
		}
		ensureLocationClientInit();
		AMapLocationClientOption locationClientOption = new AMapLocationClientOption();

		// A mode outside 1 to 3 leaves the option's default mode.
		if (locationMode == 2)
			locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
		else if (locationMode == 3)
			locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
		else if (locationMode == 1) {
			locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		}
		locationClientOption.setNeedAddress(true);
		locationClientOption.setOnceLocation(isOnceLocation);

		locationClientOption.setWifiActiveScan(true);

		locationClientOption.setMockEnable(false);
		// The interval is passed unchanged, including -1 for single-fix requests.
		locationClientOption.setInterval(interval);
		locationClientOption.setHttpTimeOut(DEFAULT_LOCATION_TIMEOUT);
		if (null != mLocationClient) {

			mLocationClient.setLocationOption(locationClientOption);
			mLocationClient.setLocationListener(aMapLocationListener);
			mLocationClient.startLocation();
		}
		// The poller is queued after every started request, whether or not the client was created.
		checkLocationTimeOut();
	}

	private void resetLocation() {
		final IpChange $ipChange = TMLocationManager.$ipChange;
		if (($ipChange instanceof IpChange)) {
			$ipChange.ipc$dispatch("7de134ab", new Object[] { this });
			return;
		}

		isOnceLocation = false;
	}

	/**
	 * The poller reads this value on each loop pass, so a change also affects a poller that is
	 * already waiting.
	 */
	public void setLocationTimeout(long timeout) {
		final IpChange $ipChange = TMLocationManager.$ipChange;
		if (($ipChange instanceof IpChange)) {
			$ipChange.ipc$dispatch("39616233", new Object[] { this, Long.valueOf(timeout) });
			return;
		}

		mLocationTimeOut = timeout;
	}

	/**
	 * Polls every 100 ms; with the default 20000 ms that is at most 200 sleeps, about 20 seconds.
	 * An interrupt is logged and the count still advances, so the wait is not cut short.
	 */
	private void checkLocationTimeOut() {
		final IpChange $ipChange = TMLocationManager.$ipChange;
		if (($ipChange instanceof IpChange)) {
			$ipChange.ipc$dispatch("aef2dc2b", new Object[] { this });
			return;
		}
		executor.submit(new Runnable() {
			public static transient volatile /* synthetic */ IpChange $ipChange;

			public void run() {
				final IpChange change = $ipChange;
				if ((change instanceof IpChange)) {
					change.ipc$dispatch("5c510192", new Object[] { this });
					return;
				}
				int i = 0;
				while ((null == mCurrentLocation)
						&& (i < mLocationTimeOut)) {
					try {
						Thread.sleep(100L);
					} catch (InterruptedException e) {
						Log.e("TMLocationManager", e.getMessage());
					}
					i += 100;
				}
				if (null == mCurrentLocation)
					sHandler.sendEmptyMessage(TMLocationManager.MESSAGE_POST_LOCATION_TIMEOUT);
			}
		});
	}

	/**
	 * The catch sits outside the loop, so one listener throwing skips the listeners after it for
	 * this result.
	 */
	private void notifyLocationChange(TMLocation tmLocation) {
		final IpChange $ipChange = TMLocationManager.$ipChange;
		if (($ipChange instanceof IpChange)) {
			$ipChange.ipc$dispatch("1b8a48b8",
					new Object[] { this, tmLocation });
			return;
		}
		if (null != mListeners)
			try {
				Iterator iterator = mListeners.iterator();

				while (iterator.hasNext()) {
					ITMLocationListener locationListener = (ITMLocationListener) iterator.next();

					if (null != locationListener)
						locationListener.onLocationChanged(tmLocation);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
	}

	/**
	 * Adds a circular fence alert to the client and makes sure continuous location is running,
	 * since the client needs fixes to detect fence crossings.
	 */
	public void requestGeoFence(String fenceId, double latitude, double longitude,
			float radius, long expiration) {
		final IpChange $ipChange = TMLocationManager.$ipChange;
		if (($ipChange instanceof IpChange)) {
			$ipChange.ipc$dispatch("3ec99724",
					new Object[] { this, fenceId, Double.valueOf(latitude),
							Double.valueOf(longitude), Float.valueOf(radius),
							Long.valueOf(expiration) });
			return;
		}
		boolean isNetWorkConnected = TMLocationUtil.isNetworkAvailable(mContext);
		boolean isGPSEnable = TMLocationUtil.isGPSOpen(mContext);
		// Here arg1 is always 1, so the handler shows a toast and opens the GPS settings.
		if ((!isNetWorkConnected) && (!isGPSEnable)) {
			Message message = sHandler.obtainMessage(TMLocationManager.MESSAGE_POST_NETERROR,
					1, -1);
			sHandler.sendMessage(message);
			return;
		}
		ensureLocationClientInit();

		// The receiver is registered before the alert is added, so the first broadcast is not
		// missed.
		registerGeoFenceReceiver();
		if (null == mPendingIntent) {
			Intent intent = new Intent("com.tmall.wireless.location.geofence");
			// Setting the package limits the broadcast to this app's own receiver.
			intent.setPackage(mContext.getPackageName());
			mPendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, 0);
		}
		if (null != mLocationClient) {
			mLocationClient.addGeoFenceAlert(fenceId, latitude, longitude, radius,
					expiration, mPendingIntent);
			// If a location request is already running, its options stay as set; the alert is
			// already added and only the start step is skipped.
			if (mLocationClient.isStarted()) {
				Log.e("TMLocationManager", "[requestGeoFence] location isStarted! return");
				return;
			}
			mLocationClient.setLocationListener(aMapLocationListener);
			AMapLocationClientOption option = new AMapLocationClientOption();
			option.setOnceLocation(false);
			mLocationClient.setLocationOption(option);
			mLocationClient.startLocation();
		}
	}

	private void registerGeoFenceReceiver() {
		final IpChange $ipChange = TMLocationManager.$ipChange;
		if (($ipChange instanceof IpChange)) {
			$ipChange.ipc$dispatch("e82f31b9", new Object[] { this });
			return;
		}

		if (!isGeoFenceReceiverRegister) {
			IntentFilter filter = new IntentFilter(TMLocationManager.GEOFENCE_BROADCAST_ACTION);
			filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			// From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so other apps
			// cannot send broadcasts to it.
			if (Build.VERSION.SDK_INT >= 33) {
				mContext.registerReceiver(mGeoFenceReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				mContext.registerReceiver(mGeoFenceReceiver, filter);
			}
			this.isGeoFenceReceiverRegister = true;
		}
	}

	private void unRegisterGeoFenceReceiver() {
		final IpChange $ipChange = TMLocationManager.$ipChange;
		if (($ipChange instanceof IpChange)) {
			$ipChange.ipc$dispatch("dd4ce4f2", new Object[] { this });
			return;
		}
		if ((null != mContext) && (isGeoFenceReceiverRegister)) {
			mContext.unregisterReceiver(mGeoFenceReceiver);
			isGeoFenceReceiverRegister = false;
		}
	}

	/**
	 * Status 1 calls onGeoFenceEnter, 2 calls onGeoFenceExit, 8 calls onGeoFenceStay; any other
	 * status calls nothing.
	 */
	private void notifyGenFenceChange(TMGeoFence tmGeoFence) {
		final IpChange $ipChange = TMLocationManager.$ipChange;
		if (($ipChange instanceof IpChange)) {
			$ipChange.ipc$dispatch("c28bf139",
					new Object[] { this, tmGeoFence });
			return;
		}
		if (null != mGeoFenceListeners)
			for (int i = 0; i < mGeoFenceListeners.size(); i++)
				if (tmGeoFence.mStatus == 1)
					mGeoFenceListeners.get(i).onGeoFenceEnter(tmGeoFence.mGeoFenceId);
				else if (tmGeoFence.mStatus == 2)
					mGeoFenceListeners.get(i).onGeoFenceExit(tmGeoFence.mGeoFenceId);
				else if (tmGeoFence.mStatus == 8)
					mGeoFenceListeners.get(i).onGeoFenceStay(tmGeoFence.mGeoFenceId);
	}

	/**
	 * A plain ArrayList, iterated by index in notifyGenFenceChange; null and duplicate listeners
	 * are ignored.
	 */
	public void registerGeoFenceListener(ITMGeoFenceListener geoFenceListener) {
		final IpChange $ipChange = TMLocationManager.$ipChange;
		if (($ipChange instanceof IpChange)) {
			$ipChange.ipc$dispatch("cae8d80b",
					new Object[] { this, geoFenceListener });
			return;
		}

		if (null == mGeoFenceListeners)
			mGeoFenceListeners = new ArrayList();
		if ((geoFenceListener != null)
				&& (!mGeoFenceListeners.contains(geoFenceListener)))
			mGeoFenceListeners.add(geoFenceListener);
	}

	public void unRegisterGeoFenceListener(ITMGeoFenceListener geoFenceListener) {
		final IpChange $ipChange = TMLocationManager.$ipChange;
		if (($ipChange instanceof IpChange)) {
			$ipChange.ipc$dispatch("b55981f2",
					new Object[] { this, geoFenceListener });
			return;
		}

		if ((mGeoFenceListeners != null) && (mGeoFenceListeners.contains(geoFenceListener)))
			mGeoFenceListeners.remove(geoFenceListener);
	}

	public void unRegisterAllGeoFenceListeners() {
		final IpChange $ipChange = TMLocationManager.$ipChange;
		if (($ipChange instanceof IpChange)) {
			$ipChange.ipc$dispatch("9fc50d21", new Object[] { this });
			return;
		}

		if (null != mGeoFenceListeners)
			mGeoFenceListeners.clear();
	}

	/**
	 * Holds the single instance; loading this class runs the private TMLocationManager
	 * constructor.
	 */
	public static final class SingletonHolder {
		public static transient volatile /* synthetic */ IpChange $ipChange;
		public static final TMLocationManager sINSTANCE;

		static {
			ReportUtil.addClassCallTime(-2021138060);
			sINSTANCE = new TMLocationManager();
		}

		private SingletonHolder() {
		}

	}

	/**
	 * Bound to the main looper in the constructor, so each case below runs on the main thread
	 * whatever thread posted it.
	 */
	public class InternalHandler extends Handler {
		public static transient volatile /* synthetic */ IpChange $ipChange;

		static {
			ReportUtil.addClassCallTime(563981738);
		}

		public InternalHandler(Looper looper) {
			super(looper);
		}

		public void handleMessage(Message message) {
			final IpChange $ipChange = InternalHandler.$ipChange;
			if (($ipChange instanceof IpChange)) {
				$ipChange.ipc$dispatch("282a8c19",
						new Object[] { this, message });
				return;
			}
			switch (message.what) {
			case MESSAGE_POST_LOCATION:
				TMLocation locationModel = (TMLocation) message.obj;
				notifyLocationChange(locationModel);
				break;
			case MESSAGE_POST_GENFENCE:
				TMGeoFence tmGeoFence = (TMGeoFence) message.obj;
				notifyGenFenceChange(tmGeoFence);
				break;
			case MESSAGE_POST_NETERROR:
				// arg1 1 shows a toast asking the user to turn on network or GPS and opens the GPS
				// settings; otherwise listeners get a location with status 4, which also ends any
				// running poller.
				if (message.arg1 == 1) {
					Toast.makeText(mContext, "定位前，请打开网络或GPS！", 0).show();
					TMLocationUtil.openGPSSetting(mContext);
				} else {
					mCurrentLocation = new TMLocation();
					mCurrentLocation.mStatus = new TMLocationStatus(4);
					mCurrentLocation.mLocStatus = 4;
					notifyLocationChange(mCurrentLocation);
				}
				break;
			case MESSAGE_POST_LOCATION_TIMEOUT:
				// The timeout result carries status 13; for a single-fix request, location is then
				// stopped and the geofence receiver is unregistered.
				mCurrentLocation = new TMLocation();
				mCurrentLocation.mStatus = new TMLocationStatus(13);
				mCurrentLocation.mLocStatus = 13;
				notifyLocationChange(mCurrentLocation);
				if (isOnceLocation) {
					stopLocation();
				}

			}

		}
	}
}
