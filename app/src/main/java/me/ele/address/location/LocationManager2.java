/*
 * Wraps the location facade in RxJava observables that start one location request per subscription
 * and deliver a single fix or an error. Each request builds a LocateSubscriber that shares this
 * manager's atomic status, in-progress flag, last fix and last fix time. Its callbacks therefore
 * update the same state that getStatus, isLocating and the cache check in locateWithOptions read.
 * Unsubscribing calls the returned Refresher, and each observable errors once its timeout passes.
 * A failure can fall back to the home address geohash and is reported as a tracking event.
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

import me.ele.address.LocationMonitor;
import me.ele.address.address.AddressManager;
import me.ele.address.address.HomeAddress;
import me.ele.address.location.approximate.ApproxPermissionUtil;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.base.BaseApplication;
import me.ele.base.tracking.EventReporter;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.LocationUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.location.ELMLocation;
import me.ele.location.ELMLocationError;
import me.ele.location.LocationEventListener;
import me.ele.location.LocationRequester;
import me.ele.location.LocatorFacade;
import me.ele.location.request.LocationCallback;
import me.ele.location.api.LocationMode;
import me.ele.location.api.Refresher;
import me.ele.log.LogUtil2;
import me.ele.service.address.AddressService;
import me.ele.service.address2.AddressResolveException;
import me.ele.service.location.model.LocateOptions;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

@Singleton
public class LocationManager2 {

    /**
     * Values held in status; IDLE is set only by the constructor, LOCATING on each subscribe, and
     * SUCCESS or FAILED by the callback.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOCATING = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_FAILED = 3;
    /**
     * Set true when a subscription starts a request and cleared by either callback; isLocating
     * returns it, so it means a request is in flight.
     */
    private AtomicBoolean hasLocated = new AtomicBoolean();
    private AtomicInteger status = new AtomicInteger();
    /**
     * Created on the first locateWithOptions call and then mutated in place by later calls, so all
     * option-based requests share one requester.
     */
    private LocationRequester locationOption;
    /**
     * Time of the last successful fix, in elapsedRealtime milliseconds, compared against
     * LocateOptions cache time.
     */
    private AtomicLong lastLocateTime = new AtomicLong();
    /**
     * Last successful fix; the home address fallback does not write it, so that fallback is never
     * served from this cache.
     */
    private AtomicReference<ELMLocation> lastLocation = new AtomicReference<>();

    public LocationManager2() {
        status.set(STATE_IDLE);
        // The logger is set on the static facade, so it sees every raw locate, not only the ones
        // this class starts.
        LocatorFacade.setLogger(new LocationEventListener() {

            @Override
            public void onMessage(String message) {
                LogUtil2.log("LocationLog", "raw", 4, message);
            }

            // Both the plain and the detailed event paths mark the start and report the end; they
            // differ only in whether the resulting location is passed on.
            @Override
            public void onLocationEvent(EventType event, boolean isOk, String errCode, String errMsg) {
                if (event == EventType.LOCATION_START) {
                    ApproxPermissionUtil.refreshPermission();
                    LocationMonitor.markRawLocateStart();
                } else if (event == EventType.LOCATION_END) {
                    LocationMonitor.reportRawLocate(isOk, errCode, errMsg);
                }
            }

            @Override
            public void onLocationEventDetailed(EventType eventType, boolean isOk, String errCode, String errMsg, ELMLocation location) {
                if (eventType == EventType.LOCATION_START) {
                    ApproxPermissionUtil.refreshPermission();
                    LocationMonitor.markRawLocateStart();
                } else if (eventType == EventType.LOCATION_END) {
                    LocationMonitor.reportRawLocateResult(isOk, errCode, errMsg, location);
                }
            }
        });
        // Permission state is reported once, when the singleton is built.
        LocationMonitor.reportLocationPermission();
    }

    /**
     * Looks up the application-held singleton rather than returning this object.
     */
    public LocationManager2 getInstance() {
        return BaseApplication.getInstance(LocationManager2.class);
    }

    @Deprecated
    public ELMLocation getLastLocation() {
        return LocatorFacade.getLastLocation();
    }

    public ELMLocation getLocation(String fromApi) {
        return LocatorFacade.getLastLocation(fromApi);
    }

    /**
     * Nothing is requested until subscription; each subscriber starts its own facade request,
     * sends the "x-thread: child" header, and gets a TimeoutException after 26 seconds without a
     * result.
     */
    public synchronized Observable<ELMLocation> locate(final boolean cacheable, @NonNull final LocationMode locationMode, @Nullable final AddressService.GeoHashListener listener) {
        return Observable.create(new Observable.OnSubscribe<ELMLocation>() {
            @Override
            public void call(Subscriber<? super ELMLocation> subscriber) {
                LocateSubscriber locateSubscriber = new LocateSubscriber(status, hasLocated, lastLocateTime, lastLocation, subscriber);
                locateSubscriber.setGeoHashListener(listener);
                AltriaXLaunchTime.v("winter start");
                Map<String, String> headers = new HashMap<>();
                headers.put("x-thread", "child");
                final Refresher refresher = LocatorFacade.getLocation(locateSubscriber, locationMode, cacheable, headers);
                // Ties the request's Refresher to the subscription, so unsubscribing from the
                // returned observable calls refresh on it.
                subscriber.add(new Subscription() {
                    @Override
                    public void unsubscribe() {
                        refresher.refresh();
                    }

                    @Override
                    public boolean isUnsubscribed() {
                        return subscriber.isUnsubscribed();
                    }
                });
                // State is marked as locating only after the facade call has returned.
                status.set(STATE_LOCATING);
                hasLocated.set(true);
            }
        }).timeout(26, TimeUnit.SECONDS);
    }

    public synchronized Observable<ELMLocation> locateAccurately() {
        return locate(true, LocationMode.ACCURATE, null);
    }

    /**
     * Options select between a cached fix and a new request; the cache check runs when this method
     * is called, not when the observable is subscribed.
     */
    public synchronized Observable<ELMLocation> locateWithOptions(@NonNull final LocateOptions options) {
        ELMLocation cachedLocation = lastLocation.get();
        long cacheTime = options.getCacheTime();
        // Cache hit example: with cacheTime 30000 and the last fix 10000 ms ago, 10000 < 30000, so
        // the stored fix is emitted at once; a cacheTime of 0 or less, or no stored fix, always
        // forces a request.
        if (cachedLocation != null && cacheTime > 0 && (SystemClock.elapsedRealtime() - lastLocateTime.get()) < cacheTime) {
            return Observable.just(cachedLocation);
        }

        // A timeout of zero or less falls back to 26 seconds; the same value is also used, times
        // 1000, as the requester cache time, so 10 gives a 10000 ms cache and a 10 second timeout.
        final long timeout = options.getTimeout() > 0 ? options.getTimeout() : 26;

        LocationMode locationMode;
        // Mode 2 maps to device sensors, 3 to battery saving, and any other value to high
        // accuracy.
        switch (options.getLocationMode()) {
            case 2:
                locationMode = LocationMode.Device_Sensors;
                break;
            case 3:
                locationMode = LocationMode.Battery_Saving;
                break;
            default:
                locationMode = LocationMode.Hight_Accuracy;
        }
        // The requester cache switch follows the need-address option, not cacheTime.
        boolean cacheEnabled = options.isNeedAddress();
        if (locationOption == null) {
            locationOption = new LocationRequester.Builder()
                    .setPriority(locationMode)
                    .setCacheTimeMillis(timeout * 1000)
                    .setCacheEnabled(cacheEnabled).build();
        } else {
            locationOption.setPriorityLegacy(locationMode);
            locationOption.setCacheTimeMillis(timeout * 1000);
            locationOption.setCacheEnabled(cacheEnabled);
        }

        return Observable.create(new Observable.OnSubscribe<ELMLocation>() {
            @Override
            public void call(Subscriber<? super ELMLocation> subscriber) {
                // locationOption is read at subscribe time, so if another locateWithOptions call
                // runs before subscription, that call's settings are used.
                final Refresher refresher = LocationClientHelper.locate(locationOption, new LocateSubscriber(status, hasLocated, lastLocateTime, lastLocation, subscriber));
                subscriber.add(new Subscription() {
                    @Override
                    public void unsubscribe() {
                        refresher.refresh();
                    }

                    @Override
                    public boolean isUnsubscribed() {
                        return subscriber.isUnsubscribed();
                    }
                });
                status.set(STATE_LOCATING);
                hasLocated.set(true);
            }
        }).timeout(timeout, TimeUnit.SECONDS);
    }

    public boolean isLocating() {
        return hasLocated.get();
    }

    public int getStatus() {
        return status.get();
    }

    /**
     * Bridges one facade callback to one Rx subscriber and writes the outcome into the atomics
     * shared with the manager.
     */
    public static class LocateSubscriber implements LocationCallback {

        @Nullable
        private AddressService.GeoHashListener geoHashListener;
        private final AtomicInteger status;
        private final AtomicBoolean locating;
        private final AtomicLong lastLocateTime;
        private final AtomicReference<ELMLocation> lastLocation;
        private final Subscriber<? super ELMLocation> subscriber;

        private LocateSubscriber(@NonNull final AtomicInteger status,
                                 @NonNull final AtomicBoolean locating,
                                 @NonNull final AtomicLong lastLocateTime,
                                 @NonNull final AtomicReference<ELMLocation> lastLocation,
                                 @NonNull final Subscriber<? super ELMLocation> subscriber) {
            this.status = status;
            this.locating = locating;
            this.lastLocateTime = lastLocateTime;
            this.lastLocation = lastLocation;
            this.subscriber = subscriber;
        }

        public void setGeoHashListener(@Nullable AddressService.GeoHashListener listener) {
            this.geoHashListener = listener;
        }

        @Override
        public void onSuccess(final ELMLocation location) {
            AltriaXLaunchTime.v("winter end");
            // The geohash is computed and delivered through TaskCoordinator, off the callback
            // path, and a null geohash is passed to the listener as an empty string.
            TaskCoordinator.execute(new Runnable() {
                @Override
                public void run() {
                    AltriaXLaunchTime.v("winter geohash");
                    final String geoHash = LocationUtils2.geoHashOf(location);
                    if (geoHashListener != null) {
                        geoHashListener.onGeoHashChange(geoHash != null ? geoHash : "");
                    }
                }
            });
            locating.set(false);
            status.set(STATE_SUCCESS);
            long oldLocateTime = lastLocateTime.get();
            // Each compare-and-set uses the value read just before, so it replaces the old value
            // unless another thread changed it in between.
            lastLocateTime.compareAndSet(oldLocateTime, SystemClock.elapsedRealtime());
            ELMLocation oldLocation = lastLocation.get();
            lastLocation.compareAndSet(oldLocation, location);
            // Emission is skipped once the subscriber has gone, for example after the timeout, but
            // the shared state above is still updated.
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(location);
                subscriber.onCompleted();
            }

            EventTracker2.trackLocation(location.getLatitude(), location.getLongitude());
        }

        @Override
        public void onFailure(final ELMLocationError error) {
            // GeoHashListenerBase listeners receive the wrapped error; other listeners get an
            // empty geohash.
            TaskCoordinator.execute(new Runnable() {
                @Override
                public void run() {
                    AltriaXLaunchTime.v("winter geohash error");
                    if (geoHashListener != null) {
                        if (geoHashListener instanceof AddressService.GeoHashListenerBase) {
                            ((AddressService.GeoHashListenerBase) geoHashListener).onResolveError(new AddressResolveException(error));
                        } else {
                            geoHashListener.onGeoHashChange("");
                        }
                    }
                }
            });
            locating.set(false);
            status.set(STATE_FAILED);

            // cacheFlag ends up true only when the home address fallback is emitted, and is
            // reported with the error event.
            boolean cacheFlag = true;
            int errorCode = error.getErrorCode();
            HomeAddress homeAddress = AddressManager.getInstance().getHomeAddress();
            // Error code 12 goes straight to onError and skips the home address fallback.
            if (12 == errorCode) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onError(new AddressResolveException(error));
                }
                cacheFlag = false;
            } else if (homeAddress.hasDeliverAddress() && StringUtils2.isNotEmpty(homeAddress.getGeoHash())) {
                // Fall back to the home address's geohash as a coarse location
                status.set(STATE_SUCCESS);
                // Status is already switched to SUCCESS above, even if no subscriber remains to
                // receive the fallback fix.
                if (!subscriber.isUnsubscribed()) {
                    double[] location = LocationUtils2.decodeGeoHash(homeAddress.getGeoHash());
                    // The fallback fix passes the second decoded geohash value first, with
                    // accuracy 5000.0 and the provider tag "cache".
                    ELMLocation loc = new ELMLocation(location[1], location[0], 5000.0, "cache");
                    subscriber.onNext(loc);
                    subscriber.onCompleted();
                }
            } else {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onError(new AddressResolveException(error));
                }
                cacheFlag = false;
            }

            // Every failure is reported and logged, whichever branch ran and whether or not the
            // subscriber was still listening.
            LocationErrorInfo errorEvent = new LocationErrorInfo.Builder()
                    .setType("locate")
                    .setError(error.toString())
                    .setErrorCode(error.getErrorCode())
                    .setCacheFlag(cacheFlag)
                    .build();
            EventReporter.getInstance().report(errorEvent);
            LogUtil2.log("LocationLog", "wrap", 4, "locate fail: " + errorEvent.toString());
        }
    }
}
