/*
 * Creates location requests and resolves each one to a single outcome. createLocator picks an
 * inner locator, either CWiFiLocator for a numeric scene code when the config allows it or
 * AmapLocator with a mode mapped from LocationMode, and wraps it in AccuracyLocator.
 * AccuracyLocator starts the inner locator and arms a timeout on the main handler. The inner
 * callback or the timeout then settles the request with a fresh last location, a WiFi cache entry
 * or an error, which is fanned out to the registered callbacks. The shared finished flag lets only
 * the first settlement reach callbacks, and after onRelease nulls the inner locator the setters do
 * nothing.
 */
package me.ele.location;

import android.text.TextUtils;

import com.amap.api.location.AMapLocationClientOption;

import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.location.LocationTrace.LocationEvent;
import me.ele.location.api.LocationCallback;
import me.ele.location.api.LocationMode;
import me.ele.location.util.LocationCache;
import me.ele.location.util.LocationConfig2;
import me.ele.location.util.LocationUtils;
import me.ele.location.util.WifiLocationCache;

public class LocatorProvider implements LocatorFactory {

    /**
     * Wraps a LocateRequest and adds a timeout, cache fallbacks and multi-listener delivery,
     * settling each request at most once.
     */
    public static class AccuracyLocator extends AbstractLocateRequest {

        // 请求发出时间
        private long startTime;

        // 超时时间, 与高德定位超时时间保持一致
        private long timeout;
        // 时长缓存的时间,超过时长状态这个值认为过期
        private long cacheTime;

        // 缓存定位结果
        private ELMLocation cachedLocation;

        // 缓存错误结果
        private LocationError failure;

        /**
         * Callbacks that receive the result; copy-on-write so dealSuccess and dealFailure can
         * iterate while listeners are added or removed.
         */
        private Set<LocationCallback> listeners = new CopyOnWriteArraySet<>();

        private String requestId;

        // 声明一个原子操作的布尔值
        private AtomicBoolean finished = new AtomicBoolean(false);

        // 定位实现
        private LocateRequest locator;

        /**
         * The listener is attached here, once per instance, so results the inner locator produces
         * after start reach applyLocation.
         */
        public AccuracyLocator(LocateRequest locator, long timeout, long cacheTime) {
            this.timeout = timeout;
            this.locator = locator;
            this.cacheTime = cacheTime;
            subscribe();
        }

        private void subscribe() {
            locator.addListener(new LocationCallback() {
                @Override
                public void onLocation(ELMLocation location) {
                    applyLocation(location);
                    String description = location != null ? String.format(Locale.getDefault(), "%s=%f,%f", location.getLocatorName(), location.getLatitude(), location.getLongitude()) : "";
                    LocationLog.logEventWithLocation(LocationEvent.LOCATION_END, true, "0", description, location);
                    // The WiFi cache is fed with each fresh fix so that later errors or timeouts
                    // can be answered from it.
                    WifiLocationCache.add(location);
                }

                // Stores the location before dealSuccess, because dealSuccess delivers the field
                // rather than a parameter.
                private void applyLocation(ELMLocation location) {
                    cachedLocation = location;
                    dealSuccess();
                }

                @Override
                public void onError(LocationError error) {
                    // Fallback order on error: a last location younger than cacheTime, then a WiFi
                    // cache entry keyed by the error, and only then a reported failure.
                    ELMLocation lastCacheLocation = LocationCache.getInstance().getLastLocation();
                    if (lastCacheLocation != null && lastCacheLocation.isFresh(cacheTime)) {
                        applyLocation(lastCacheLocation);
                        LocationLog.logEventWithLocation(LocationEvent.LOCATION_END, true, "0", String.format(Locale.getDefault(), "last cache: %f,%f", lastCacheLocation.getLatitude(), lastCacheLocation.getLongitude()), lastCacheLocation);
                        LocationLog.log("using classic cache, cacheTime=" + cacheTime);
                        return;
                    }
                    // A null error is treated as code -200 with an empty message, so the WiFi
                    // lookup and the log always get a code.
                    int code = error != null ? error.getErrorCode() : -200;
                    String msg = error != null ? error.getErrorMessage() : "";
                    ELMLocation wifiLocation = WifiLocationCache.get(code, msg);
                    if (wifiLocation != null) {
                        applyLocation(wifiLocation);
                        LocationLog.logEventWithLocation(LocationEvent.LOCATION_END, true, "0", String.format(Locale.getDefault(), "wifi cache: %f,%f", wifiLocation.getLatitude(), wifiLocation.getLongitude()), wifiLocation);
                    } else {
                        // Kept in a field so that dealFailure can copy it for the listeners.
                        failure = error;
                        // error为null时，上报错误码-200
                        LocationLog.logEventWithLocation(LocationEvent.LOCATION_END, false, String.valueOf(code), msg, null);
                        dealFailure();
                    }
                }
            });
        }

        @Override
        protected void onStart() {
            LocationLog.log("accuracy locator => onLocate");
            // startTime and requestId are reset on every start, so each run of this request is
            // measured and identified separately.
            startTime = System.currentTimeMillis();
            requestId = UUID.randomUUID().toString();
            // Armed before locator.start() so that a provider which never calls back still ends in
            // success or failure after timeout ms.
            LocationUtils.MAIN_HANDLER.postDelayed(timeoutTask, timeout);
            LocationLog.logEvent(LocationEvent.LOCATION_START, true, "", "");
            locator.start();
        }

        @Override
        protected void deliverResult(LocationCallback listener) {
            LocationLog.log("accuracy locator => onAddListener");
            // The contains check only avoids adding a listener that is already present; the set
            // itself would also reject duplicates.
            synchronized (this) {
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        }

        @Override
        protected int computeRemainingListeners(LocationCallback listener) {
            LocationLog.log("accuracy locator => onRemoveListener");
            synchronized (this) {
                listeners.remove(listener);
                return listeners.size();
            }
        }

        /**
         * Runs on the main handler after timeout ms and goes through the same fallback chain as
         * onError, except that the WiFi lookup uses code -100 with "timeout".
         */
        private final Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {
                // A location already stored means an earlier callback arrived; dealSuccess returns
                // at once if that callback already settled the request.
                if (cachedLocation != null) {
                    dealSuccess();
                } else {
                    ELMLocation lastCacheLocation = LocationCache.getInstance().getLastLocation();
                    if (lastCacheLocation != null && lastCacheLocation.isFresh(cacheTime)) {
                        cachedLocation = lastCacheLocation;
                        dealSuccess();
                        LocationLog.logEventWithLocation(LocationEvent.LOCATION_END, true, "0", String.format(Locale.getDefault(), "last cache: %f,%f", lastCacheLocation.getLatitude(), lastCacheLocation.getLongitude()), lastCacheLocation);
                    } else {
                        ELMLocation wifiLocation = WifiLocationCache.get(-100, "timeout");
                        if (wifiLocation != null) {
                            cachedLocation = wifiLocation;
                            dealSuccess();
                            LocationLog.logEventWithLocation(LocationEvent.LOCATION_END, true, "0", String.format(Locale.getDefault(), "wifi cache: %f,%f", wifiLocation.getLatitude(), wifiLocation.getLongitude()), wifiLocation);
                        } else {
                            dealFailure();
                            LocationLog.logEventWithLocation(LocationEvent.LOCATION_END, false, String.valueOf(-100), "timeout", null);
                        }
                    }
                }
            }
        };

        private void dealSuccess() {
            LocationLog.log("accuracy locator => dealSuccess");
            // compareAndSet lets only the first of the inner callback, the timeout or onStop go
            // on; any later dealSuccess or dealFailure does nothing.
            if (finished.compareAndSet(false, true)) {
                // onComplete runs before listeners are told, so stop handling (onStop cancelling
                // the timeout) happens first.
                onComplete();
                synchronized (this) {
                    for (LocationCallback l : listeners) {
                        l.onLocation(cachedLocation);
                    }
                }
            }
        }

        private void dealFailure() {
            LocationLog.log("accuracy locator => dealFailure");
            if (finished.compareAndSet(false, true)) {
                onComplete();
                // All listeners share one copy of the stored error, not the inner locator's
                // object.
                LocationError theError = LocationUtils.copyLocation(failure);
                synchronized (this) {
                    for (LocationCallback l : listeners) {
                        l.onError(theError);
                    }
                }
            }
        }

        @Override
        protected void onRelease() {
            LocationLog.log("accuracy locator => onClose");
            // Releases the inner locator before clearing it; afterwards the setters and onStop see
            // null and return early.
            locator.release();
            synchronized (this) {
                listeners.clear();
            }
            cachedLocation = null;
            locator = null;
        }

        @Override
        protected void onStop() {
            LocationLog.log("accuracy locator => onStop");
            // Marking finished here stops a timeout or late inner callback that is already running
            // from delivering after stop.
            finished.set(true);
            LocationUtils.MAIN_HANDLER.removeCallbacks(timeoutTask);
            // After onRelease the inner locator is null, so there is nothing to stop.
            if (locator == null) return;
            locator.onComplete();
        }

        @Override
        public void setEnabled(boolean enabled) {
            if (locator == null) return;
            locator.setEnabled(enabled);
        }

        @Override
        public void setTimeout(long mills) {
            if (locator == null) return;
            locator.setTimeout(mills);
        }

        @Override
        public void setAccuracy(LocationMode mode) {
            if (locator == null) return;
            locator.setAccuracy(mode);
        }
    }

    @Override
    public LocateRequest createLocator(long timeout, LocationMode accuracy, boolean continuous, long cacheTime) {
        // The scene code is read from shared static state at creation time, so the locator type is
        // fixed for the life of this request.
        String sceneCode = CachedLocator.currentSceneCode;
        // A code that does not parse gives -1, so for example "abc" or "-5" both fail the
        // locationId >= 0 check below.
        int locationId = parseLocationId(sceneCode);
        // The config is reported for every valid scene code, including codes whose request still
        // goes to Amap because the switch is off.
        if (!TextUtils.isEmpty(sceneCode) && !"0".equals(sceneCode) && locationId >= 0) {
            LocateMonitor.reportLocateConfig(LocationConfig2.getInstance().isOtherSceneLocateEnabled(), sceneCode);
        }

        // CWiFi定位开关未开放,使用高德定位逻辑
        if (LocationConfig2.getInstance().isOtherSceneLocateEnabled() && !TextUtils.isEmpty(sceneCode) && !"0".equals(sceneCode) && locationId >= 0) {
            return new AccuracyLocator(
                    new CWiFiLocator(locationId),
                    timeout,
                    cacheTime);
        }

        // ACCURATE, FAST and Hight_Accuracy all map to the Amap high-accuracy mode; a mode without
        // a case gets LocateRequest.NOOP and no AccuracyLocator.
        switch (accuracy) {
            case ACCURATE:
            case FAST:
            case Hight_Accuracy:
                return new AccuracyLocator(
                        new AmapLocator(timeout, AMapLocationClientOption.AMapLocationMode.Hight_Accuracy, continuous),
                        timeout,
                        cacheTime);
            case Battery_Saving:
                return new AccuracyLocator(
                        new AmapLocator(timeout, AMapLocationClientOption.AMapLocationMode.Battery_Saving, continuous),
                        timeout,
                        cacheTime);
            case Device_Sensors:
                return new AccuracyLocator(
                        new AmapLocator(timeout, AMapLocationClientOption.AMapLocationMode.Device_Sensors, continuous),
                        timeout,
                        cacheTime);
            default:
                return LocateRequest.NOOP;
        }
    }

    private int parseLocationId(String sceneCode) {
        // -1 is the value for "no scene"; Throwable is caught, so a null or non-numeric code
        // returns -1 instead of throwing.
        int locationId = -1;
        try {
            locationId = Integer.parseInt(sceneCode);
        } catch (Throwable ignored) {
        }
        return locationId;
    }

}
