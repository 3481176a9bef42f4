/*
 * Builds a location session from the current scene code and the requested mode, usually wrapping
 * an inner session in an AccuracyLocator that enforces a deadline and delivers a single outcome.
 * createSession gives scene "9" a high-accuracy Amap session. When the other-scene strategy is on
 * and the scene code is a non-negative number other than zero, it uses a wifi-based locator.
 * Otherwise it maps the LocationMode to an Amap mode. AccuracyLocator registers its callback on
 * the inner session when constructed, then starts that session and a main-thread timeout in
 * doStart. The callback path and the timeout path share the finished flag, so at most one result
 * or failure reaches the listeners.
 */
package me.ele.location;

import android.text.TextUtils;

import com.amap.api.location.AMapLocationClientOption;

import me.ele.location.request.LocationCallback;
import me.ele.location.api.LocationMode;
import me.ele.location.util.LocationCache;
import me.ele.location.cache.LocationConfig2;
import me.ele.location.cache.LocationUtils2;
import me.ele.location.cache.WifiLocationCache;

import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

public class DefaultLocatorFactory implements LocateSessionFactory {

    @Override
    public LocateSession createSession(long cacheTimeout, LocationMode locationMode, boolean autoStopAmap, long locationInterval) {
        String sceneCode = LocationRequester.currentSceneCode;
        // parseIntSafely returns -1 for null, empty or non-numeric codes, so the later
        // sceneCodeInt >= 0 checks reject them; for example "abc" becomes -1 and skips both the
        // report and the wifi branch.
        final int sceneCodeInt = parseIntSafely(sceneCode);
        // The config count is reported for the same scene codes the wifi branch below accepts,
        // whether or not the strategy is enabled.
        if (!TextUtils.isEmpty(sceneCode) && !"0".equals(sceneCode) && sceneCodeInt >= 0) {
            LocateMonitor.reportConfigCount(LocationConfig2.getInstance().isOtherSceneStrategyEnabled(), sceneCode);
        }

        // This is checked before the other-scene strategy, so scene "9" always gets high-accuracy
        // Amap whatever locationMode was requested.
        if ("9".equals(sceneCode)) {
            return new SingleAmapLocator(new AmapLocator(cacheTimeout, AMapLocationClientOption.AMapLocationMode.Hight_Accuracy, autoStopAmap), cacheTimeout);
        }
        if (LocationConfig2.getInstance().isOtherSceneStrategyEnabled() && !TextUtils.isEmpty(sceneCode) && !"0".equals(sceneCode) && sceneCodeInt >= 0) {
            // The wrapper receives cacheTimeout as its timeoutMillis and locationInterval as its
            // cacheTime, the maximum age a cached fallback location may have.
            return new AccuracyLocator(new WifiLocator(sceneCodeInt), cacheTimeout, locationInterval);
        }
        switch (locationMode) {
            case Battery_Saving:
                return new AccuracyLocator(
                        new AmapLocator(cacheTimeout, AMapLocationClientOption.AMapLocationMode.Battery_Saving, autoStopAmap),
                        cacheTimeout, locationInterval);
            case Device_Sensors:
                return new AccuracyLocator(
                        new AmapLocator(cacheTimeout, AMapLocationClientOption.AMapLocationMode.Device_Sensors, autoStopAmap),
                        cacheTimeout, locationInterval);
            // ACCURATE, FAST and Hight_Accuracy all map to the same high-accuracy Amap session.
            case ACCURATE:
            case FAST:
            case Hight_Accuracy:
                return new AccuracyLocator(
                        new AmapLocator(cacheTimeout, AMapLocationClientOption.AMapLocationMode.Hight_Accuracy, autoStopAmap),
                        cacheTimeout, locationInterval);
            default:
                // Any other mode gets the shared no-op session instead of a real locator.
                return LocateSession.NO_OP;
        }
    }

    /**
     * Catching Throwable also covers out-of-range input such as "3000000000", which fails to parse
     * and yields -1.
     */
    private int parseIntSafely(String str) {
        int result = -1;
        try {
            result = Integer.parseInt(str);
        } catch (Throwable ignored) {
        }
        return result;
    }

    public static class AccuracyLocator extends BaseLocator {

        private LocateSession locator;

        /**
         * CopyOnWriteArraySet lets the notify loops iterate over a snapshot while listeners are
         * added or removed.
         */
        private Set<LocationCallback> listeners = new CopyOnWriteArraySet<>();

        private ELMLocationError lastError;
        private ELMLocation lastLocation;

        /**
         * Becomes true on the first delivered outcome or on doStop, and later outcomes are then
         * dropped.
         */
        private AtomicBoolean finished = new AtomicBoolean(false);

        private long startTime;

        private long timeoutMillis;

        private String requestId;

        /**
         * Maximum age passed to isFresh when deciding whether the last cached location may stand
         * in for a live fix.
         */
        private long cacheTime;

        // On timeout, fall back to a fresh cached location, then to the wifi cache, else fail.
        private final Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {
                // A location recorded earlier is delivered as is; notifySuccess ignores the call
                // if an outcome was already sent.
                if (lastLocation != null) {
                    notifySuccess();
                } else {
                    ELMLocation l = LocationCache.getInstance().getLastLocation();
                    if (l != null && l.isFresh(cacheTime)) {
                        lastLocation = l;
                        notifySuccess();
                        String msg = String.format(Locale.getDefault(), "last cache: %f,%f", new Object[]{l.getLatitude(), l.getLongitude()});
                        Logger2.reportEventWithLocation(LocationEventListener.EventType.LOCATION_END, true, "0", msg, l);
                        return;
                    }

                    // -100 serves as the timeout error code, both for the wifi cache lookup and in
                    // the failure report below.
                    ELMLocation loc = WifiLocationCache.find(-100, "timeout");
                    if (loc != null) {
                        lastLocation = loc;
                        notifySuccess();
                        String msg = String.format(Locale.getDefault(), "wifi cache: %f,%f", new Object[]{loc.getLatitude(), loc.getLongitude()});
                        Logger2.reportEventWithLocation(LocationEventListener.EventType.LOCATION_END, true, "0", msg, loc);
                        return;
                    }
                    // Neither cache had a usable location, so listeners get a failure wrapped from
                    // lastError, which is still null on this path.
                    notifyFailure();
                    Logger2.reportEventWithLocation(LocationEventListener.EventType.LOCATION_END, false, String.valueOf(-100), "timeout", null);
                }
            }
        };

        public AccuracyLocator(LocateSession locator, long timeoutMillis, long cacheTime) {
            this.timeoutMillis = timeoutMillis;
            this.locator = locator;
            this.cacheTime = cacheTime;

            // The callback is attached during construction, so the inner session already has it
            // before doStart calls start.
            requestLocation();
        }

        private void requestLocation() {
            final LocateSession currentLocator = locator;
            currentLocator.addCallback(new LocationCallback() {
                @Override
                public void onSuccess(ELMLocation result) {
                    applyLocation(result);

                    // A null result is still treated as success: it is logged with an empty
                    // message and listeners receive null.
                    String msg = result != null ? String.format(Locale.getDefault(), "%s=%f,%f", new Object[]{result.getLocatorName(), result.getLatitude(), result.getLongitude()}) : "";
                    Logger2.reportEventWithLocation(LocationEventListener.EventType.LOCATION_END, true, "0", msg, result);
                    // Every live result is added to the wifi cache so later failures and timeouts
                    // can fall back to it.
                    WifiLocationCache.add(result);
                }

                private void applyLocation(ELMLocation l) {
                    lastLocation = l;
                    notifySuccess();
                }

                @Override
                public void onFailure(ELMLocationError result) {
                    // The fallback order matches the timeout task: first a fresh classic cache
                    // entry, then the wifi cache, and only then failure.
                    ELMLocation l = LocationCache.getInstance().getLastLocation();

                    if (l != null && l.isFresh(cacheTime)) {
                        applyLocation(l);
                        String msg = String.format(Locale.getDefault(), "last cache: %f,%f", new Object[]{l.getLatitude(), l.getLongitude()});
                        Logger2.reportEventWithLocation(LocationEventListener.EventType.LOCATION_END, true, "0", msg, l);
                        Logger2.log("using classic cache, cacheTime=" + cacheTime);
                        return;
                    }

                    // A null error becomes code -200 with an empty detail, so the cache lookup and
                    // the report still get values.
                    int code = result != null ? result.getErrorCode() : -200;
                    String detail = result != null ? result.getErrorMessage() : "";
                    ELMLocation loc = WifiLocationCache.find(code, detail);
                    if (loc != null) {
                        applyLocation(loc);
                        String msg = String.format(Locale.getDefault(), "wifi cache: %f,%f", new Object[]{loc.getLatitude(), loc.getLongitude()});
                        Logger2.reportEventWithLocation(LocationEventListener.EventType.LOCATION_END, true, "0", msg, loc);
                        return;
                    }

                    // Stored so notifyFailure can wrap the real error for listeners.
                    lastError = result;
                    Logger2.reportEventWithLocation(LocationEventListener.EventType.LOCATION_END, false, String.valueOf(code), detail, null);
                    notifyFailure();
                }
            });
        }

        @Override
        protected void doStart() {
            Logger2.log("accuracy locator => onLocate");
            startTime = System.currentTimeMillis();
            requestId = UUID.randomUUID().toString();

            // The timeout is posted before the inner session starts, so even a session that never
            // calls back ends after timeoutMillis; doStop removes the task.
            LocationUtils2.mainHandler.postDelayed(timeoutTask, timeoutMillis);
            Logger2.reportEvent(LocationEventListener.EventType.LOCATION_START, true, "", "");

            final LocateSession currentLocator = locator;
            currentLocator.start();
        }

        @Override
        protected void doAddListener(LocationCallback l) {
            Logger2.log("accuracy locator => onAddListener");
            synchronized (this) {
                // The check and the add run under the same lock as removal and clearing.
                if (!listeners.contains(l)) {
                    listeners.add(l);
                }
            }
        }

        @Override
        protected int doRemoveListener(LocationCallback l) {
            Logger2.log("accuracy locator => onRemoveListener");
            synchronized (this) {
                listeners.remove(l);
                // Returns how many listeners remain after removal, read inside the lock so the
                // count matches this removal.
                return listeners.size();
            }
        }

        private void notifySuccess() {
            Logger2.log("accuracy locator => dealSuccess");
            // compareAndSet lets only the first of success, failure or timeout reach listeners,
            // even if they race across threads.
            if (finished.compareAndSet(false, true)) {
                refresh();
                synchronized (this) {
                    for (LocationCallback listener : listeners) {
                        listener.onSuccess(lastLocation);
                    }
                }
            }
        }

        private void notifyFailure() {
            Logger2.log("accuracy locator => dealFailure");
            if (finished.compareAndSet(false, true)) {
                refresh();
                // wrapResult receives lastError, which is null when the timeout path triggers the
                // failure.
                ELMLocationError result = LocationUtils2.wrapResult(lastError);
                synchronized (this) {
                    for (LocationCallback listener : listeners) {
                        listener.onFailure(result);
                    }
                }
            }
        }

        @Override
        protected void doClose() {
            Logger2.log("accuracy locator => onClose");
            // The inner session is released and the field nulled, which is why the setters and
            // doStop guard against a null locator.
            locator.release();
            synchronized (this) {
                listeners.clear();
            }

            lastLocation = null;
            locator = null;
        }

        @Override
        protected void doStop() {
            Logger2.log("accuracy locator => onStop");
            // Setting finished before releasing means any callback that arrives late is ignored by
            // notifySuccess and notifyFailure.
            finished.set(true);
            LocationUtils2.mainHandler.removeCallbacks(timeoutTask);

            final LocateSession mLocator = locator;
            // locator is null once doClose has run.
            if (mLocator == null) return;
            mLocator.release();
        }

        @Override
        public void setUseCache(boolean needCache) {
            // The field is read once into a local, so a concurrent doClose cannot null it between
            // the check and the call.
            final LocateSession locator = this.locator;
            if (locator == null) return;
            locator.setUseCache(needCache);
        }

        @Override
        public void setTimeoutMillis(long millis) {
            // Forwards to the inner session only; this wrapper's own timeoutMillis and any timeout
            // already posted are not changed.
            final LocateSession locator = this.locator;
            if (locator == null) return;
            locator.setTimeoutMillis(millis);
        }

        @Override
        public void setListener(LocationMode l) {
            // Forwards the mode to the inner session and does nothing after close.
            final LocateSession mLocator = locator;
            if (mLocator == null) return;
            mLocator.setListener(l);
        }
    }
}
