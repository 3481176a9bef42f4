/*
 * Turns one-shot device location requests from LocationApi into RxJava Observables and keeps
 * shared locating state in atomic fields. The constructor registers a LocationApi event hook that
 * feeds LocationMonitor. Each call to locate or locateWithRequest returns a cold Observable: every
 * subscription starts its own request with a fresh SubscriberLocationListener, and unsubscribing
 * ends that request. The listener writes the outcome into the service's status, locating flag,
 * last time and last location. On failure it may emit a location built from the saved home address
 * instead of an error. locateWithRequest can answer from the last stored fix without starting a
 * request.
 */
package me.ele.address.location;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import javax.inject.Singleton;

import me.ele.address.address.AddressManager;
import me.ele.address.address.HomeAddress;
import me.ele.address.location.approximate.ApproxLocationUtil;
import me.ele.address.LocationMonitor;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.base.BaseApplication;
import me.ele.base.stats.StatsReporter;
import me.ele.base.task.TaskExecutor2;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.GeoHashUtil;
import me.ele.base.utils.StringUtils2;
import me.ele.location.CachedLocator;
import me.ele.location.ELMLocation;
import me.ele.location.LocationApi;
import me.ele.location.LocationError;
import me.ele.location.LocationEvent;
import me.ele.location.api.CompleteCallback;
import me.ele.location.api.LocationCallback;
import me.ele.location.api.LocationMode;
import me.ele.log.LogFacade;
import me.ele.service.address.AddressService;
import me.ele.service.address2.AddressException;
import me.ele.service.location.model.LocationOption;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

@Singleton
public class LocationService {

    public static final int STATUS_IDLE = 0;

    public static final int STATUS_LOCATING = 1;

    public static final int STATUS_SUCCESS = 2;

    public static final int STATUS_FAILED = 3;

    /**
     * Locator used only by locateWithRequest. It is built on that method's first call and mutated
     * in place on every later call.
     */
    private CachedLocator locationOption;

    /**
     * Set to true once a subscription has started a request, and back to false in the listener's
     * onLocation or onError.
     */
    private AtomicBoolean locating = new AtomicBoolean();

    /**
     * Holds one of the STATUS_* constants. It starts at STATUS_IDLE and is never reset to it.
     */
    private AtomicInteger status = new AtomicInteger();

    /**
     * SystemClock.elapsedRealtime() in milliseconds of the last successful fix, or 0 before any
     * fix.
     */
    private AtomicLong lastLocateTime = new AtomicLong();

    /**
     * Last fix delivered to a listener. A fallback built from the home address is never stored
     * here.
     */
    private AtomicReference<ELMLocation> lastLocation = new AtomicReference<>();

    public LocationService() {
        status.set(STATUS_IDLE);
        // Registered on every construction, so each LocationService instance calls
        // LocationApi.configure again.
        LocationApi.configure(new LocationEvent() {
            @Override
            public void onRawLog(String log) {
                LogFacade.logMessage("LocationLog", "raw", 4, log);
            }

            @Override
            public void onEvent(LocationEvent.Type event, boolean state, String code, String msg) {
                if (event == LocationEvent.Type.LOCATION_START) {
                    ApproxLocationUtil.refreshPermission();
                    LocationMonitor.startRawLocate();
                } else if (event == LocationEvent.Type.LOCATION_END) {
                    LocationMonitor.reportRawLocate(state, code, msg);
                }
            }

            // Same start handling as the overload above, but the end of a request is reported
            // together with the resulting location.
            @Override
            public void onEvent(LocationEvent.Type event, boolean state, String code, String msg, ELMLocation loc) {
                if (event == LocationEvent.Type.LOCATION_START) {
                    ApproxLocationUtil.refreshPermission();
                    LocationMonitor.startRawLocate();
                } else if (event == LocationEvent.Type.LOCATION_END) {
                    LocationMonitor.reportRawLocateResult(state, code, msg, loc);
                }
            }
        });
        LocationMonitor.reportLocationPermission();
    }

    /**
     * An instance method, so a LocationService is already needed to call it; it returns the one
     * kept by BaseApplication.
     */
    public LocationService getInstance() {
        return BaseApplication.getInstance(LocationService.class);
    }

    /**
     * Not tied to any service name; getLocation below asks LocationApi for the last fix of one
     * named service.
     */
    @Deprecated
    public ELMLocation getLastLocation() {
        return LocationApi.getLastLocation();
    }

    public ELMLocation getLocation(String serviceName) {
        return LocationApi.getLastLocationForService(serviceName);
    }

    /**
     * Nothing is requested when this returns; each subscribe starts a separate request.
     * synchronized guards only building the Observable, not the subscriptions. After 26 seconds
     * without a result, timeout emits a TimeoutException and unsubscribes, which ends the request
     * through the Subscription added below.
     */
    public synchronized Observable<ELMLocation> locate(final boolean useCache,
                                                       @NonNull final LocationMode mode, @Nullable final AddressService.GeoHashListener callback) {
        return Observable.create(new Observable.OnSubscribe<ELMLocation>() {
            @Override
            public void call(Subscriber<? super ELMLocation> subscriber) {
                subscribeLocation(subscriber);
            }

            public void subscribeLocation(final Subscriber<? super ELMLocation> subscriber) {
                final SubscriberLocationListener listener = new SubscriberLocationListener(status, locating, lastLocateTime, lastLocation, subscriber);
                listener.setGeoHashCallback(callback);
                AltriaXLaunchTime.v("winter start");

                Map<String, String> extraOptions = new HashMap<>();
                // Passed unchanged to LocationApi as an extra option.
                extraOptions.put("x-thread", "child");

                final CompleteCallback completeCallback = LocationApi
                        .locateWithOptionsCacheFlagAndExtras(listener, mode, useCache, extraOptions);

                // RxJava unsubscribes the subscriber after onCompleted, onError or the timeout.
                // That runs completeCallback.onComplete in every case and ends the underlying
                // request.
                subscriber.add(new Subscription() {
                    @Override
                    public void unsubscribe() {
                        completeCallback.onComplete();
                    }

                    @Override
                    public boolean isUnsubscribed() {
                        return subscriber.isUnsubscribed();
                    }
                });
                status.set(STATUS_LOCATING);
                locating.set(true);
            }
        }).timeout(26, TimeUnit.SECONDS);
    }

    /**
     * Allows a cached fix, uses ACCURATE mode and passes no geohash callback.
     */
    public synchronized Observable<ELMLocation> locateAccurate() {
        return locate(true, LocationMode.ACCURATE, null);
    }

    /**
     * The cache check runs when this method is called, not on subscription. Example: cacheTime
     * 30000, lastLocateTime 100000, now 120000. The difference 20000 is below 30000, so the stored
     * fix is returned. A cacheTime of 0 or less, or no stored fix, always starts a new request.
     */
    public synchronized Observable<ELMLocation> locateWithRequest(@NonNull final LocationOption locationOption) {
        final ELMLocation lastLoc = lastLocation.get();
        final long cacheTime = locationOption.getCacheTime();
        if (lastLoc != null && cacheTime > 0 && SystemClock.elapsedRealtime() - lastLocateTime.get() < cacheTime) {
            return Observable.just(lastLoc);
        }

        // The value is in seconds, as timeout uses TimeUnit.SECONDS below. Zero or negative falls
        // back to 26.
        final long timeout = locationOption.getTimeout() > 0 ? locationOption.getTimeout() : 26;
        int locationMode = locationOption.getLocationMode();
        LocationMode mode;
        // 2 maps to Device_Sensors and 3 to Battery_Saving. Every other value, including 0 and 1,
        // maps to Hight_Accuracy.
        switch (locationMode) {
            case 2:
                mode = LocationMode.Device_Sensors;
                break;
            case 3:
                mode = LocationMode.Battery_Saving;
                break;
            default:
                mode = LocationMode.Hight_Accuracy;
                break;
        }

        final boolean needAddress = locationOption.isNeedAddress();
        // The timeout converted to milliseconds is passed as the locator's cache time; for example
        // 10 becomes 10000. needAddress is passed to setCacheEnabled.
        if (this.locationOption == null) {
            this.locationOption = new CachedLocator.Builder()
                    .setAccuracy(mode)
                    .setCacheTime(timeout * 1000)
                    .setCacheEnabled(needAddress)
                    .build();
        } else {
            this.locationOption.setAccuracy(mode);
            this.locationOption.setCacheTime(timeout * 1000);
            this.locationOption.setCacheEnabled(needAddress);
        }

        return Observable.create(new Observable.OnSubscribe<ELMLocation>() {
            @Override
            public void call(Subscriber<? super ELMLocation> subscriber) {
                subscribeLocation(subscriber);
            }

            public void subscribeLocation(final Subscriber<? super ELMLocation> subscriber) {
                final SubscriberLocationListener listener = new SubscriberLocationListener(status, locating, lastLocateTime, lastLocation, subscriber);
                // The field is read when the Observable is subscribed, not when it was created. An
                // Observable subscribed after a later locateWithRequest call therefore runs with
                // that later call's mode and times.
                final CompleteCallback completeCallback = LocationHelper.startLocation(LocationService.this.locationOption, listener);

                subscriber.add(new Subscription() {
                    @Override
                    public void unsubscribe() {
                        completeCallback.onComplete();
                    }

                    @Override
                    public boolean isUnsubscribed() {
                        return subscriber.isUnsubscribed();
                    }
                });
                status.set(STATUS_LOCATING);
                locating.set(true);
            }
        }).timeout(timeout, TimeUnit.SECONDS);
    }

    public boolean isLocating() {
        return locating.get();
    }

    public int getStatus() {
        return status.get();
    }

    /**
     * Bridges one LocationCallback to one Subscriber. The atomics are the service's own objects,
     * passed by reference, so its writes become visible through isLocating and getStatus.
     */
    public static class SubscriberLocationListener implements LocationCallback {

        private final AtomicInteger status;

        private final AtomicBoolean locating;

        private final AtomicLong lastLocateTime;

        private final AtomicReference<ELMLocation> lastLocation;

        private final Subscriber<? super ELMLocation> subscriber;

        @Nullable
        private AddressService.GeoHashListener geoHashCallback;

        /**
         * Private, so only LocationService creates listeners and they always share its atomics.
         */
        private SubscriberLocationListener(@NonNull AtomicInteger status,
                                           @NonNull AtomicBoolean locating,
                                           @NonNull AtomicLong lastLocateTime,
                                           @NonNull AtomicReference<ELMLocation> lastLocation,
                                           @NonNull Subscriber<? super ELMLocation> subscriber) {
            this.status = status;
            this.locating = locating;
            this.lastLocateTime = lastLocateTime;
            this.lastLocation = lastLocation;
            this.subscriber = subscriber;
        }

        public void setGeoHashCallback(@Nullable AddressService.GeoHashListener geoHashCallback) {
            this.geoHashCallback = geoHashCallback;
        }

        /**
         * The geohash is computed and handed to the callback on a TaskExecutor2 task. It may
         * therefore arrive after the subscriber has already received the location.
         */
        @Override
        public void onLocation(final ELMLocation location) {
            AltriaXLaunchTime.v("winter end");
            TaskExecutor2.execute(new Runnable() {
                @Override
                public void run() {
                    AltriaXLaunchTime.v("winter geohash");
                    String geoHash = GeoHashUtil.encodeLocation(location);
                    // A location that cannot be encoded is reported to the callback as an empty
                    // geohash.
                    if (geoHash == null) {
                        geoHash = "";
                    }

                    if (geoHashCallback != null) {
                        geoHashCallback.onGeoHashChange(geoHash);
                    }
                }
            });

            locating.set(false);
            status.set(STATUS_SUCCESS);
            // compareAndSet against the value just read. If another listener writes between the
            // get and the set, this update is dropped and the other value stays. The same applies
            // to lastLocation below.
            long lastTime = lastLocateTime.get();
            lastLocateTime.compareAndSet(lastTime, SystemClock.elapsedRealtime());
            ELMLocation prevLoc = lastLocation.get();
            lastLocation.compareAndSet(prevLoc, location);
            // The shared state above is updated even when the subscriber has already unsubscribed,
            // for example after a timeout. Only the emission is skipped.
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(location);
                subscriber.onCompleted();
            }
            // Tracking runs for every fix, whether or not it was emitted.
            EventTracker2.trackLocation(location.getLatitude(), location.getLongitude());
        }

        /**
         * The geohash callback again runs on a TaskExecutor2 task. An
         * AddressService.GeoHashListenerAdapter receives the error as an AddressException, and any
         * other listener receives an empty geohash.
         */
        @Override
        public void onError(final LocationError error) {
            TaskExecutor2.execute(new Runnable() {
                @Override
                public void run() {
                    AltriaXLaunchTime.v("winter geohash error");
                    if (geoHashCallback != null) {
                        if (geoHashCallback instanceof AddressService.GeoHashListenerAdapter) {
                            ((AddressService.GeoHashListenerAdapter) geoHashCallback).onAddressEvent(new AddressException(error));
                        } else {
                            geoHashCallback.onGeoHashChange("");
                        }
                    }
                }
            });

            locating.set(false);
            status.set(STATUS_FAILED);
            int errorCode = error.getErrorCode();
            HomeAddress homeAddress = AddressManager.getInstance().getHomeAddress();
            boolean cacheFlag = true;
            // fall back to the cached home address unless the error code is 12
            if (12 != errorCode && homeAddress.hasDeliverAddress() && StringUtils2.isNotEmpty(homeAddress.getGeoHash())) {
                // Status is set to STATUS_SUCCESS even if nothing is emitted because the
                // subscriber has left. lastLocation and lastLocateTime are not touched, so this
                // fallback is never served by the locateWithRequest cache.
                status.set(STATUS_SUCCESS);
                if (!subscriber.isUnsubscribed()) {
                    double[] coordinates = GeoHashUtil.decode(homeAddress.getGeoHash());
                    // Element 1 then element 0 of the decoded pair are passed, followed by 5000.0
                    // and the source label "cache".
                    ELMLocation lastLoc = new ELMLocation(coordinates[1], coordinates[0], 5000.0, "cache");
                    subscriber.onNext(lastLoc);
                    subscriber.onCompleted();
                }
            } else {
                // Marks in the report that no cached fallback was used and the subscriber gets the
                // error.
                cacheFlag = false;
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onError(new AddressException(error));
                }
            }

            // The report and the log line below are produced for every error, whichever branch ran
            // and whether or not the subscriber was still subscribed.
            LocationErrorInfo errorInfo = new LocationErrorInfo.LocationErrorBuilder()
                    .setType("locate")
                    .setError(error.toString())
                    .setErrorCode(error.getErrorCode())
                    .setCacheFlag(cacheFlag)
                    .build();

            StatsReporter.getInstance().report(errorInfo);
            LogFacade.logMessage("LocationLog", "wrap", 4, "locate fail: " + errorInfo.toString());
        }
    }
}
