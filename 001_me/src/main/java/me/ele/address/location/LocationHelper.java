/*
 * Wraps the platform location service in RxJava Observables and keeps shared locate state for the
 * app. requestLocation and requestLocationWithOptions each build an Observable that, on
 * subscription, starts a request and passes an ObservableLocationCallback that holds the helper's
 * atomic status, locating flag, last time and last location. That callback updates the shared
 * state, emits one result or an error, and passes a geohash or error to an optional TextCallback.
 * On failure, except for error code 12, it falls back to the cached home address geohash. The
 * constructor registers a log and status listener so raw locate start and end events reach
 * LocationMonitor.
 */
package me.ele.address.location;

import android.content.Context;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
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
import me.ele.altriax.launcher.log.LaunchTimeLog;
import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.debug.TaskExecutor2;
import me.ele.base.stat.StatReporter;
import me.ele.base.utils.AnalyticsTracker;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.GeoHashUtil;
import me.ele.base.utils.StringUtils2;
import me.ele.design.dialog.DesignDialog;
import me.ele.location.ELMLocation;
import me.ele.location.LocationError;
import me.ele.location.LocationFetcher;
import me.ele.location.LocationLogListener;
import me.ele.location.LocationManager3;
import me.ele.location.listener.CompletionListener;
import me.ele.location.api.LocationCallback;
import me.ele.location.listener.LocationPriority;
import me.ele.log.LogFacade;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.location.model.LocateOptions;
import me.ele.service.poi.LocationException;
import me.ele.service.address.ActionHandler;
import me.ele.service.address.TextCallback;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

@Singleton
public class LocationHelper {

    /**
     * Values held in status; callbacks move it from LOADING to SUCCESS or FAILED, and the home
     * address fallback also counts as SUCCESS.
     */
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_SUCCESS = 2;
    public static final int STATUS_FAILED = 3;

    private static final String ERROR_CODE = "1206";
    private static final String SHOW_DIALOG_KEY = "show_location_dialog";

    /**
     * One fetcher reused by every requestLocationWithOptions call, which overwrites its mode,
     * timeout and cache flag in place.
     */
    private LocationFetcher locationOption;


    /**
     * These atomics are passed by reference into each callback, so every request writes the same
     * state that isLocating, getStatus and the cache check read.
     */
    private AtomicBoolean locating = new AtomicBoolean();
    private AtomicInteger status = new AtomicInteger();
    /**
     * Holds a SystemClock.elapsedRealtime() value in milliseconds, compared against LocateOptions
     * cache time.
     */
    private AtomicLong lastLocationTime = new AtomicLong();
    private AtomicReference<ELMLocation> lastLocation = new AtomicReference<>();
    private boolean dialogShown = false;

    public LocationHelper() {
        status.set(STATUS_IDLE);
        // 监听底层定位的日志与状态
        LocationManager3.setConfig(new LocationLogListener() {
            @Override
            public void onLog(String s) {
                LogFacade.logLong("LocationLog", "raw", 4, s);
            }

            // Start marks the beginning of a raw locate and end reports its outcome; other event
            // types are ignored.
            @Override
            public void onStatus(EventType eventType, boolean success, String error, String info) {
                if (eventType == EventType.LOCATION_START) {
                    LocationMonitor.markRawLocateStart();
                } else if (eventType == EventType.LOCATION_END) {
                    LocationMonitor.reportRawLocationSimple(success, error, info);
                }
            }

            @Override
            public void onStatusDetail(EventType eventType, boolean success, String error, String info, ELMLocation loc) {
                if (eventType == EventType.LOCATION_START) {
                    LocationMonitor.markRawLocateStart();
                } else if (eventType == EventType.LOCATION_END) {
                    LocationMonitor.reportRawLocationResult(success, error, info, loc);
                }
            }
        });

        // Permission state is reported once, when the helper is constructed.
        LocationMonitor.reportLocationPermission();
    }

    public LocationHelper getInstance() {
        return BaseApplication.getInstance(LocationHelper.class);
    }

    /**
     * 获取当前缓存定位
     */
    public ELMLocation getCurrentLocation() {
        return LocationManager3.getLastKnownLocation();
    }

    /**
     * 强制要求定位.
     */
    public synchronized Observable<ELMLocation> requestLocation(final boolean handled, final boolean cacheEnabled, @NonNull final LocationPriority priority, @Nullable final TextCallback textCallback) {
        // Nothing starts until someone subscribes, and each new subscription starts a new request
        // with its own callback.
        return Observable.create(new Observable.OnSubscribe<ELMLocation>() {
            @Override
            public void call(final Subscriber<? super ELMLocation> subscriber) {
                ObservableLocationCallback locationCallback = new ObservableLocationCallback(status, locating, lastLocationTime, lastLocation, LocationHelper.this,
                    subscriber);
                locationCallback.setHandled(handled);
                locationCallback.setAddressCallback(textCallback);
                LaunchTimeLog.logLaunch("winter start");
                Map<String, String> headers = new HashMap<>();
                // Sent to LocationManager3 as request parameters along with the priority and cache
                // flag.
                headers.put("x-thread","child");
                final CompletionListener completion = LocationManager3.
                    requestLocationWithPriorityFlagAndParams(locationCallback, priority, cacheEnabled,headers);

                // Unsubscribing, including the cancellation done by timeout, calls onComplete on
                // the request's CompletionListener, which links the Rx lifetime to the underlying
                // request.
                subscriber.add((new Subscription() {
                    @Override
                    public void unsubscribe() {
                        completion.onComplete();
                    }

                    @Override
                    public boolean isUnsubscribed() {
                        return subscriber.isUnsubscribed();
                    }
                }));

                // Set after the request is issued, so state shows loading for as long as a
                // subscription has a request outstanding.
                status.set(STATUS_LOADING);
                locating.set(true);
            }
        }).timeout(26, TimeUnit.SECONDS);
    }

    /**
     * Shortcut that allows the cache, asks for ACCURATE priority, and has no text callback.
     */
    public synchronized Observable<ELMLocation> requestAccurateLocation() {
        return requestLocation(false, true, LocationPriority.ACCURATE, null);
    }

    /**
     * 以指定的方式请求定位
     *
     * @param options 定位参数集合
     * @return 定位结果
     */
    public synchronized Observable<ELMLocation> requestLocationWithOptions(@NonNull LocateOptions options) {
        final LocationPriority locationMode;
        final long timeout;
        final ELMLocation location = lastLocation.get();
        long validPeriod = options.getCacheTime();
        // A fresh enough cached result returns right away without locating. For example, with
        // cache time 30000, a location stored 10000 ms ago is reused, and one stored 40000 ms ago
        // leads to a new locate. A cache time of 0 or less, or no stored location, always locates.
        if (location != null && validPeriod > 0 && SystemClock.elapsedRealtime() - lastLocationTime.get() < validPeriod) {
            return Observable.just(location);
        }
        // Timeout is in seconds: 10 gives the fetcher 10000 ms and the Observable a 10-second
        // timeout, and 0 or a negative value falls back to 26 seconds.
        if (options.getTimeout() > 0) {
            timeout = options.getTimeout();
        } else {
            timeout = 26;
        }
        // Mode 3 selects battery saving and 2 selects device sensors; every other value, 1 and 0
        // included, selects high accuracy.
        switch (options.getLocationMode()) {
            case 3:
                locationMode = LocationPriority.Battery_Saving;
                break;
            case 2:
                locationMode = LocationPriority.Device_Sensors;
                break;
            default:
                locationMode = LocationPriority.Hight_Accuracy;
                break;
        }
        // The need-address flag becomes the fetcher's cache setting.
        boolean reGoHash = options.isNeedAddress();
        // The fetcher is mutated, not copied, so an Observable returned earlier but subscribed
        // after a later call runs with the later call's mode and timeout.
        if (null == locationOption) {
            locationOption =
                new LocationFetcher.LocationFetcherBuilder().withMode(locationMode).withTimeout(
                    timeout * 1000).withCacheEnabled(reGoHash).build();
        } else {
            locationOption.setMode(locationMode);
            locationOption.setTimeout(timeout * 1000);
            locationOption.setCacheEnabled(reGoHash);
        }

        return Observable.create(new Observable.OnSubscribe<ELMLocation>() {
            @Override
            public void call(Subscriber<? super ELMLocation> subscriber) {
                // Unlike requestLocation, this path sets no handled flag or text callback on the
                // callback.
                CompletionListener completion = LocationHelper2.startLocation(locationOption,
                    new ObservableLocationCallback(status, locating, lastLocationTime, lastLocation, LocationHelper.this,
                        subscriber));

                subscriber.add((new Subscription() {
                    @Override
                    public void unsubscribe() {
                        completion.onComplete();
                    }

                    @Override
                    public boolean isUnsubscribed() {
                        return subscriber.isUnsubscribed();
                    }
                }));

                status.set(STATUS_LOADING);
                locating.set(true);
            }
        }).timeout(timeout, TimeUnit.SECONDS);
    }

    /**
     * Does nothing once the user has closed it in this session or if there is no context, and only
     * error code 12 can show it.
     */
    private void showLocationErrorDialog(final Context context, int errorCode) {
        if (dialogShown || context == null) {
            return;
        }
        if (errorCode == 12) {
            // 只提示一次
            boolean showDialog = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SHOW_DIALOG_KEY,
                    true);
            if (showDialog) {
                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(SHOW_DIALOG_KEY,
                        false).commit();

                DesignDialog alertDialog = DesignDialog.builder(context)
                        .a("定位失败")
                        .b("请检查是否开启定位服务")
                        .d("继续逛逛").e("去开启").e(true)
                        .g(true)
                        .a(new DesignDialog.OnButtonClickListener() {
                            @Override
                            public void onClick(DesignDialog dialog) {
                                dialogShown = true;
                                DialogDisplayer.dismissDialog(dialog);
                            }
                        }).b(new DesignDialog.OnButtonClickListener() {
                            @Override
                            public void onClick(DesignDialog dialog) {
                                // Opening the settings screen can throw; if it does, a toast shows
                                // the settings path as text.
                                try {
                                    LocationUtils.openLocationSettings(context);
                                } catch (Exception ex) {
                                    NaiveToast.makeText("设置 -> 安全和隐私 -> 定位服务", 2500).show();
                                }
                                DialogDisplayer.dismissDialog(dialog);
                            }
                        }).c(new DesignDialog.OnButtonClickListener() {
                            @Override
                            public void onClick(DesignDialog dialog) {
                                dialogShown = true;
                                DialogDisplayer.dismissDialog(dialog);
                            }
                        }).b();

                DialogDisplayer.showDialog(alertDialog);
            }
        }
    }

    public boolean isLocating() {
        return locating.get();
    }

    public int getStatus() {
        return status.get();
    }

    /**
     * Emits into exactly one subscriber, and a status update from it changes the helper's shared
     * state.
     */
    public static class ObservableLocationCallback implements LocationCallback {
        @Nullable
        private TextCallback addressCallback;
        private final AtomicInteger status;
        private final AtomicBoolean locating;
        private final AtomicLong lastTime;
        private final AtomicReference<ELMLocation> lastLocation;
        /**
         * Kept weakly so that a pending callback does not keep the helper alive.
         */
        private final WeakReference<LocationHelper> locationRef;
        private final Subscriber<? super ELMLocation> subscriber;

        private ObservableLocationCallback(@NonNull AtomicInteger status, @NonNull AtomicBoolean locating, @NonNull AtomicLong lastTime,
                                           @NonNull AtomicReference<ELMLocation> lastLocation, @NonNull LocationHelper locationHelper, @NonNull Subscriber<? super
                                                   ELMLocation> subscriber) {
            this.status = status;
            this.locating = locating;
            this.lastTime = lastTime;
            this.lastLocation = lastLocation;
            this.locationRef = new WeakReference<>(locationHelper);
            this.subscriber = subscriber;
        }

        public boolean isHandled() {
            return handled;
        }

        public void setHandled(boolean handled) {
            this.handled = handled;
        }

        /**
         * Stored and exposed through isHandled; nothing in this class branches on it.
         */
        private boolean handled = false;

        public void setAddressCallback(@Nullable TextCallback addressCallback) {
            this.addressCallback = addressCallback;
        }

        @Override
        public void onLocation(final ELMLocation locationInfo) {
            LaunchTimeLog.logLaunch("winter end");
            // Geohash encoding runs through TaskExecutor2, apart from the state updates and
            // emission below. A null encoding becomes an empty string, so the text callback always
            // gets a non-null string.
            TaskExecutor2.execute(new Runnable() {
                @Override
                public void run() {
                    LaunchTimeLog.logLaunch("winter geohash");
                    String geohash = GeoHashUtil.encodeLocation(locationInfo);
                    if (geohash == null) {
                        geohash = "";
                    }
                    if (addressCallback != null) {
                        addressCallback.onText(geohash);
                    }
                }
            });
            locating.set(false);
            status.set(STATUS_SUCCESS);
            // Each compareAndSet uses the value read just before, so it writes unless another
            // thread changed the field between the read and the write, in which case that newer
            // value is kept.
            long time = lastTime.get();
            lastTime.compareAndSet(time, SystemClock.elapsedRealtime());
            ELMLocation lastLocation0 = lastLocation.get();
            lastLocation.compareAndSet(lastLocation0, locationInfo);

            // Emits exactly one item and then completes, skipped if the subscriber has gone, such
            // as after a timeout.
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(locationInfo);
                subscriber.onCompleted();
            }
            AnalyticsTracker.trackLocation(locationInfo.getLatitude(), locationInfo.getLongitude());
        }

        @Override
        public void onError(final LocationError error) {
            TaskExecutor2.execute(new Runnable() {
                @Override
                public void run() {
                    LaunchTimeLog.logLaunch("winter geohash error");
                    if (addressCallback != null) {
                        // ActionHandler callers get the wrapped error, and plain text callbacks
                        // get an empty string in its place.
                        if (addressCallback instanceof ActionHandler) {
                            ((ActionHandler) addressCallback).onResult(new LocationException(error));
                        } else {
                            addressCallback.onText("");
                        }
                    }
                }
            });

            locating.set(false);
            status.set(STATUS_FAILED);
            boolean canUseHomeAddressCache = true;
            int errorCode = error.getErrorCode();
            HomeAddress address = AddressManager.getInstance().getHomeAddress();
            // Error code 12 always goes to the subscriber as an error, even if a home address
            // cache exists.
            if (12 == errorCode) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onError(new LocationException(error));
                }
                canUseHomeAddressCache = false;
            } else if (address.hasCachedAddress() && StringUtils2.isNotEmpty(address.getGeoHash())) {
                status.set(STATUS_SUCCESS);
                if (!subscriber.isUnsubscribed()) {
                    // Decodes the cached geohash and passes element 1 then element 0 to the
                    // constructor, with accuracy 5000.0 and source "cache".
                    double[] decodeGeoHash = GeoHashUtil.decodeGeoHash(address.getGeoHash());
                    ELMLocation info = new ELMLocation(decodeGeoHash[1], decodeGeoHash[0], 5000.0, "cache");
                    subscriber.onNext(info);
                    subscriber.onCompleted();
                }
            } else {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onError(new LocationException(error));
                }
                canUseHomeAddressCache = false;
            }

            ActivityTracker.getInstance2().getCurrentActivity();

            // Every failure is reported, with a flag that says whether the home address cache was
            // used in place of a live fix.
            LocationReportMap locationReportMap = new LocationReportMap.Builder().setType
                    ("locate").setError(error.toString()).setErrorCode(error.getErrorCode()).setCacheFlag
                    (canUseHomeAddressCache).build();
            StatReporter.getInstance().report(locationReportMap);
            LogFacade.logLong("LocationLog", "wrap", 4, "locate fail: " + locationReportMap.toString());

        }
    }
}
