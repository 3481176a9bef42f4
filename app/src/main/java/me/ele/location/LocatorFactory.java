/*
 * Builds location tasks that wrap an AMapLocator and settle each request on exactly one outcome.
 * The factory maps a priority to an AMap location mode and hands the new AMapLocator to an
 * AccuracyLocator, whose constructor subscribes to it. Starting posts a timeout on the main
 * handler and then starts the inner locator. Whichever finishes first, the inner callback or the
 * timer, settles the request through notifySuccess or notifyFailure, and a shared atomic flag lets
 * listeners hear at most one result. Errors and timeouts fall back to a fresh last location and
 * then a Wi-Fi cache match before failing.
 */
package me.ele.location;

import com.amap.api.location.AMapLocationClientOption;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.location.util.LocationCache;
import me.ele.location.cache.LocationUtils;
import me.ele.location.cache.WifiLocationCache;
import me.ele.location.api.LocationCallback;
import me.ele.location.listener.LocationPriority;

import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Keeps no per-request state: every create call returns a new wrapper around a new inner locator,
 * so requests share only the process-wide caches their callbacks read.
 */
public class LocatorFactory implements LocationTaskFactory {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-117684061);
        ReportUtil.addClassCallTime(1406485222);
    }

    @Override
    public LocationTask create(long timeout, LocationPriority priority, boolean cache, long maxAgeSeconds) {
        IpChange ipChange$ = $ipChange;
        // When the instant runtime reports support for this method id, the call is forwarded with
        // its arguments boxed and the body below is skipped; the same guard opens every method in
        // this file except the constructor.
        if (AndroidInstantRuntime.support(ipChange$, "131655")) {
            return (LocationTask)ipChange$.ipc$dispatch("131655", new Object[]{this, Long.valueOf(timeout), priority, Boolean.valueOf(cache), Long.valueOf(maxAgeSeconds)});
        }
        // Hight_Accuracy, ACCURATE and FAST all map to the high-accuracy AMap mode, so FAST gets
        // no cheaper mode here; any other priority gets the no-op task, and a null priority throws
        // NullPointerException at this switch.
        switch (priority) {
            case Hight_Accuracy:
            case ACCURATE:
            case FAST:
                // timeout goes both to the inner locator and to the wrapper's own timer, cache
                // only configures the inner locator, and maxAgeSeconds becomes the limit passed to
                // isFresh on the fallback paths.
                return new AccuracyLocator(
                        new AMapLocator(timeout, AMapLocationClientOption.AMapLocationMode.Hight_Accuracy, cache),
                        timeout,
                        maxAgeSeconds
                );
            case Battery_Saving:
                return new AccuracyLocator(
                        new AMapLocator(timeout, AMapLocationClientOption.AMapLocationMode.Battery_Saving, cache),
                        timeout,
                        maxAgeSeconds
                );
            case Device_Sensors:
                return new AccuracyLocator(
                        new AMapLocator(timeout, AMapLocationClientOption.AMapLocationMode.Device_Sensors, cache),
                        timeout, maxAgeSeconds
                );
            default:
                return LocationTask.NOOP;
        }
    }

    /**
     * Turns the inner task's callbacks, plus its own timer, into one success or failure that it
     * delivers to every registered listener.
     */
    public static class AccuracyLocator extends BaseLocationTask {
        private static transient IpChange $ipChange;
        private LocationTask locator;
        /**
         * The copy-on-write set lets the notify loops iterate safely, and the synchronized blocks
         * keep add, remove, clear and delivery from interleaving.
         */
        private Set<LocationCallback> listeners = new CopyOnWriteArraySet<>();
        private long timeoutMillis;
        private long cacheMaxAgeSeconds;
        private long startTime;
        /**
         * Set by the first of notifySuccess, notifyFailure or onStop; once true, every later
         * compareAndSet fails and no further delivery happens.
         */
        private AtomicBoolean finished = new AtomicBoolean(false);
        /**
         * Written by applyLocation and the timeout task just before notifySuccess reads it, and
         * cleared in onFinish.
         */
        private ELMLocation cachedLocation;
        /**
         * Stored only when onError falls through both caches, right before notifyFailure converts
         * it.
         */
        private LocationError lastError;
        private String requestId;

        static {
            ReportUtil.addClassCallTime(-53939159);
        }

        public AccuracyLocator(LocationTask locator, long timeoutMillis, long cacheMaxAgeSeconds) {
            this.timeoutMillis = timeoutMillis;
            this.locator = locator;
            this.cacheMaxAgeSeconds = cacheMaxAgeSeconds;
            // Wires the inner callback before onStart can call locator.start(), so results from
            // the inner locator reach this wrapper.
            subscribeToLocator();
        }

        private void subscribeToLocator() {
            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$, "131889")) {
                ipChange$.ipc$dispatch("131889", new Object[]{this});
                return;
            }
            // The anonymous callback reads and writes the outer wrapper's fields directly, so it
            // shares all its state.
            locator.setCallback(new LocationCallback() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-295923081);
                    ReportUtil.addClassCallTime(931508586);
                }

                @Override
                public void onLocation(ELMLocation location) {
                    IpChange ipChange$ = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange$, "131839")) {
                        ipChange$.ipc$dispatch("131839", new Object[]{this, location});
                        return;
                    }
                    // Listeners are notified before the log report and the cache write; a null
                    // location is still applied and delivered, and it is logged with an empty
                    // message.
                    applyLocation(location);
                    String message = location != null ? String.format(Locale.getDefault(), "%s=%f,%f", location.getLocatorName(), location.getLatitude(), location.getLongitude()) : "";
                    LocationLog.reportStatusDetail(LocationLogListener.EventType.LOCATION_END, true, "0", message, location);
                    // Each inner success is offered to WifiLocationCache, the same store that the
                    // error and timeout paths query with find.
                    WifiLocationCache.add(location);
                }

                private void applyLocation(ELMLocation location) {
                    IpChange ipChange$ = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange$, "131821")) {
                        ipChange$.ipc$dispatch("131821", new Object[]{this, location});
                        return;
                    }
                    // Assigned before notifySuccess so the delivery loop reads it; if the request
                    // already finished, the field still changes but nothing is delivered.
                    cachedLocation = location;
                    notifySuccess();
                }

                @Override
                public void onError(LocationError error) {
                    int code;
                    String msg;
                    IpChange ipChange$ = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange$, "131825")) {
                        ipChange$.ipc$dispatch("131825", new Object[]{this, error});
                        return;
                    }
                    // Fallback order on error: the last known location if isFresh passes for
                    // cacheMaxAgeSeconds, then a Wi-Fi cache match for the error code and message,
                    // and only then failure.
                    ELMLocation cached = LocationCache.getInstance().getLastLocation();
                    if (cached != null && cached.isFresh(cacheMaxAgeSeconds)) {
                        applyLocation(cached);
                        LocationLog.reportStatusDetail(LocationLogListener.EventType.LOCATION_END, true, "0", String.format(Locale.getDefault(), "last cache: %f,%f", cached.getLatitude(), cached.getLongitude()), cached);
                        LocationLog.log("using classic cache, cacheTime=" + cacheMaxAgeSeconds);
                        return;
                    }
                    // A null error is searched and reported with code -200 and an empty message.
                    if (error != null) {
                        code = error.getErrorCode();
                    } else {
                        code = -200;
                    }
                    if (error != null) {
                        msg = error.getErrorMessage();
                    } else {
                        msg = "";
                    }

                    ELMLocation wifiCache = WifiLocationCache.find(code, msg);
                    if (wifiCache != null) {
                        applyLocation(wifiCache);
                        LocationLog.reportStatusDetail(LocationLogListener.EventType.LOCATION_END, true, "0", String.format(Locale.getDefault(), "wifi cache: %f,%f", wifiCache.getLatitude(), wifiCache.getLongitude()), wifiCache);
                        return;
                    }
                    lastError = error;
                    // Failure is logged with the error code as text, e.g. code 12 is reported as
                    // "12", and no location.
                    LocationLog.reportStatusDetail(LocationLogListener.EventType.LOCATION_END, false, String.valueOf(code), msg, null);
                    notifyFailure();
                }
            });
        }

        @Override
        protected void onStart() {
            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$, "131923")) {
                ipChange$.ipc$dispatch("131923", new Object[]{this});
                return;
            }
            LocationLog.log("accuracy locator => onLocate");
            startTime = System.currentTimeMillis();
            requestId = UUID.randomUUID().toString();
            // Posted on the main handler before locator.start(); with timeoutMillis 10000, run()
            // executes on the main thread ten seconds later unless onStop removes it first.
            LocationUtils.mainHandler.postDelayed(timeoutTask, timeoutMillis);
            LocationLog.reportStatus(LocationLogListener.EventType.LOCATION_START, true, "", "");
            locator.start();
        }

        @Override
        protected void onCallbackSet(LocationCallback callback) {
            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$, "131894")) {
                ipChange$.ipc$dispatch("131894", new Object[]{this, callback});
                return;
            }
            LocationLog.log("accuracy locator => onAddListener");
            synchronized (this) {
                // A callback registered twice is kept once, so it hears the outcome once.
                if (!listeners.contains(callback)) {
                    listeners.add(callback);
                }
            }
        }

        @Override
        protected int onDeliver(LocationCallback callback) {
            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$, "131927")) {
                return ((Integer) ipChange$.ipc$dispatch("131927", new Object[]{this, callback})).intValue();
            }
            LocationLog.log("accuracy locator => onRemoveListener");
            synchronized (this) {
                // Returns how many listeners remain after removal: with two registered and one
                // removed it returns 1, and removing an unknown callback leaves the count
                // unchanged.
                listeners.remove(callback);
                return listeners.size();
            }
        }

        private void notifySuccess() {
            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$, "131883")) {
                ipChange$.ipc$dispatch("131883", new Object[]{this});
                return;
            }
            LocationLog.log("accuracy locator => dealSuccess");
            // compareAndSet lets only one of the success, failure or timeout paths deliver; a
            // second call, such as the timer firing after a location arrived, finds the flag true
            // and does nothing.
            if (finished.compareAndSet(false, true)) {
                onComplete();
                synchronized (this) {
                    for (LocationCallback listener : listeners) {
                        listener.onLocation(cachedLocation);
                    }
                }
            }
        }

        private void notifyFailure() {
            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$, "131870")) {
                ipChange$.ipc$dispatch("131870", new Object[]{this});
                return;
            }
            LocationLog.log("accuracy locator => dealFailure");
            if (finished.compareAndSet(false, true)) {
                onComplete();
                // When the timer triggers this delivery, lastError is still null, because any
                // onError that stored an error would already have set finished.
                LocationError convert = LocationUtils.convert(lastError);
                synchronized (this) {
                    for (LocationCallback listener : listeners) {
                        listener.onError(convert);
                    }
                }
            }
        }

        @Override
        protected void onFinish() {
            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$, "131913")) {
                ipChange$.ipc$dispatch("131913", new Object[]{this});
                return;
            }
            LocationLog.log("accuracy locator => onClose");
            // Releases the inner locator, empties the listener set and drops both references;
            // after this, onStop and the setters see locator null and skip the inner call.
            locator.finish();
            synchronized (this) {
                listeners.clear();
            }
            cachedLocation = null;
            locator = null;
        }

        /**
         * Runs on the main thread when the timer fires: it succeeds with an already applied
         * location, else with a fresh last location, else with a Wi-Fi cache match for code -100
         * and message "timeout", and otherwise fails with that code.
         */
        private final Runnable timeoutTask = new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-295923082);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "131667")) {
                    ipChange$.ipc$dispatch("131667", new Object[]{this});
                    return;
                }
                // cachedLocation is set only by applyLocation, which has already called
                // notifySuccess, so this call delivers only if the flag is somehow still false.
                if (cachedLocation != null) {
                    notifySuccess();
                } else {
                    ELMLocation cache = LocationCache.getInstance().getLastLocation();
                    if (cache != null && cache.isFresh(cacheMaxAgeSeconds)) {
                        cachedLocation = cache;
                        notifySuccess();
                        LocationLog.reportStatusDetail(LocationLogListener.EventType.LOCATION_END, true, "0", String.format(Locale.getDefault(), "last cache: %f,%f", cache.getLatitude(), cache.getLongitude()), cache);
                        return;
                    }

                    // Unlike onError, the Wi-Fi lookup here always uses the fixed timeout code and
                    // message, since no error object exists.
                    ELMLocation wifiCache = WifiLocationCache.find(-100, "timeout");
                    if (wifiCache != null) {
                        cachedLocation = wifiCache;
                        notifySuccess();
                        LocationLog.reportStatusDetail(LocationLogListener.EventType.LOCATION_END, true, "0", String.format(Locale.getDefault(), "wifi cache: %f,%f", wifiCache.getLatitude(), wifiCache.getLongitude()), wifiCache);
                    } else {
                        notifyFailure();
                        LocationLog.reportStatusDetail(LocationLogListener.EventType.LOCATION_END, false, String.valueOf(-100), "timeout", null);
                    }
                }
            }
        };

        @Override
        protected void onStop() {
            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$, "131939")) {
                ipChange$.ipc$dispatch("131939", new Object[]{this});
                return;
            }
            LocationLog.log("accuracy locator => onStop");
            // Setting the flag directly blocks any later delivery from the inner callback or the
            // timer, and removing the callback keeps run() from firing after the stop.
            finished.set(true);
            LocationUtils.mainHandler.removeCallbacks(timeoutTask);
            // locator is null after onFinish, so a stop at that point only sets the flag and
            // cancels the timer.
            if (locator == null) {
                return;
            }
            locator.onComplete();
        }

        @Override
        public void setCacheEnabled(boolean enabled) {
            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$, "131954")) {
                ipChange$.ipc$dispatch("131954", new Object[]{this, Boolean.valueOf(enabled)});
                return;
            }
            // Each setter forwards to the inner locator and silently does nothing once onFinish
            // has cleared it.
            if (locator == null) {
                return;
            }
            locator.setCacheEnabled(enabled);
        }

        @Override
        public void setTimeout(long timeout) {
            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$, "131960")) {
                ipChange$.ipc$dispatch("131960", new Object[]{this, Long.valueOf(timeout)});
                return;
            }
            if (locator == null) {
                return;
            }
            // Only the inner locator's timeout changes; timeoutMillis, which drives this wrapper's
            // own timer, keeps its constructor value.
            locator.setTimeout(timeout);
        }

        @Override
        public void setMode(LocationPriority mode) {
            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$, "131945")) {
                ipChange$.ipc$dispatch("131945", new Object[]{this, mode});
                return;
            }
            if (locator == null) {
                return;
            }
            // The wrapper keeps no mode of its own, so the priority goes straight to the inner
            // locator.
            locator.setMode(mode);
        }
    }
}
