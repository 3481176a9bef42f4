/*
 * Turns one LocateSession into a single-shot locator: the first success, failure or timeout goes
 * to every registered listener, and anything after it is dropped. The constructor subscribes to
 * the session at once. doStart stamps the start time, posts the timeout on the main handler and
 * starts the session. The finished flag picks the winner with compareAndSet, and doStop sets it
 * too, so results after a stop are ignored. After doClose nulls the session, the setters do
 * nothing and doStop only clears the timeout.
 */
package me.ele.location;

import me.ele.location.request.LocationCallback;
import me.ele.location.api.LocationMode;
import me.ele.location.cache.LocationUtils2;

import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one underlying session and hands its single result to every added callback,
 * failing with a timeout error once the given delay has passed.
 */
public class SingleAmapLocator extends BaseLocator {
    private Set<LocationCallback> listeners = new CopyOnWriteArraySet<>();
    private LocateSession delegate;
    /**
     * Never reset to false, so each instance delivers at most one result.
     */
    private AtomicBoolean finished = new AtomicBoolean(false);
    private long timeoutMillis;

    /**
     * Set in doStart and used to measure how long a success or failure took.
     */
    private long startTime;
    private ELMLocation lastLocation;


    public SingleAmapLocator(LocateSession session, long timeoutMillis) {
        Logger2.log("SingleAMapLocator init");
        this.timeoutMillis = timeoutMillis;
        this.delegate = session;
        requestLocation();
    }

    private void requestLocation() {
        // Registered in the constructor, so the session already has this callback when doStart
        // starts it.
        delegate.addCallback(new LocationCallback() {
            @Override
            public void onSuccess(ELMLocation location) {
                Logger2.log("SingleAMapLocator onSuccess:" + location.toString());
                // applyLocation notifies the listeners first, so the costtime extra is attached
                // after they have received the location.
                applyLocation(location);
                long cost = System.currentTimeMillis() - startTime;
                location.putExtra("costtime", cost);
                if (location != null) {
                    String.format(Locale.getDefault(), "%s=%f,%f", location.getLocatorName(), location.getLatitude(), location.getLongitude());
                }
                LocationUtils2.reportLocation("ele_single_amap_locator", location, null);
            }

            private void applyLocation(ELMLocation location) {
                SingleAmapLocator.this.lastLocation = location;
                dealSuccess();
            }

            @Override
            public void onFailure(ELMLocationError error) {
                // A null error is logged with an empty message and still forwarded as null to the
                // listeners.
                int errorCode = error == null ? 0 : error.getErrorCode();
                String message = error == null ? "" : error.getErrorMessage();
                if (error != null) {
                    // Records the time elapsed since doStart on the error before it is reported.
                    error.setTime(System.currentTimeMillis() - startTime);
                }
                Logger2.log("SingleAMapLocator onFailure:" + message);
                LocationUtils2.reportLocation("ele_single_amap_locator", null, error);
                dealFailure(error);
            }
        });

    }

    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // Goes through dealFailure, so if a result has already set finished this does nothing;
            // listeners see code 100 on timeout.
            ELMLocationError error = ELMLocationError.fromCodeAndMessage(100, "timeout");
            dealFailure(error);
        }
    };

    @Override
    protected void doStart() {
        Logger2.log("SingleAMapLocator onLocate");
        startTime = System.currentTimeMillis();
        LocationUtils2.mainHandler.postDelayed(timeoutTask, timeoutMillis);
        delegate.start();
    }

    @Override
    protected void doAddListener(LocationCallback listener) {
        Logger2.log("SingleAMapLocator onAddListener");
        // Locking makes the contains-then-add step atomic with removal and with the notification
        // loops.
        synchronized (this) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    @Override
    protected int doRemoveListener(LocationCallback listener) {
        Logger2.log("SingleAMapLocator onRemoveListener");
        synchronized (this) {
            listeners.remove(listener);
            return listeners.size();
        }
    }

    private void dealSuccess() {
        Logger2.log("SingleAMapLocator dealSuccess");
        // Only the first of success, failure, timeout or stop flips the flag; for example, a
        // timeout firing after a success finds it true and returns.
        if (finished.compareAndSet(false, true)) {
            refresh();
            synchronized (this) {
                for (LocationCallback callback : listeners) {
                    callback.onSuccess(lastLocation);
                }
            }
        }
    }

    private void dealFailure(ELMLocationError error) {
        Logger2.log("SingleAMapLocator dealFailure");
        if (finished.compareAndSet(false, true)) {
            refresh();
            synchronized (this) {
                for (LocationCallback callback : listeners) {
                    callback.onFailure(error);
                }
            }
        }
    }

    @Override
    protected void doClose() {
        Logger2.log("SingleAMapLocator onClose");
        delegate.release();
        synchronized (this) {
            listeners.clear();
        }
        // Dropping the session here makes later setter calls return early on their null check.
        lastLocation = null;
        delegate = null;
    }

    @Override
    protected void doStop() {
        Logger2.log("SingleAMapLocator onStop");
        // Marks the run finished first, so a late session result or the timeout cannot notify
        // listeners after stopping.
        finished.set(true);
        LocationUtils2.mainHandler.removeCallbacks(timeoutTask);
        // Reads the field once, so a concurrent close that nulls it cannot cause a failure between
        // the check and the call.
        LocateSession delegate = this.delegate;
        if (delegate == null) {
            return;
        }
        delegate.refresh();
    }

    @Override
    public void setUseCache(boolean useCache) {
        LocateSession delegate = this.delegate;
        if (delegate == null) {
            return;
        }
        delegate.setUseCache(useCache);
    }

    @Override
    public void setTimeoutMillis(long timeoutMillis) {
        LocateSession delegate = this.delegate;
        if (delegate == null) {
            return;
        }
        delegate.setTimeoutMillis(timeoutMillis);
    }

    @Override
    public void setListener(LocationMode listener) {
        LocateSession delegate = this.delegate;
        if (delegate == null) {
            return;
        }
        delegate.setListener(listener);
    }
}
