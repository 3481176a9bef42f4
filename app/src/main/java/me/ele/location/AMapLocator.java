package me.ele.location;

import com.amap.api.location.AMapLocationClientOption;

import me.ele.location.api.LocationCallback;
import me.ele.location.listener.LocationPriority;

/**
 * The AMap step of LocatorFactory: one AmapLocator session in the given mode, run as a
 * LocationTask. The session's result goes to the callback set on this task and is kept for
 * deliver.
 */
public class AMapLocator extends BaseLocationTask {
    private final AmapLocator session;
    private LocationCallback callback;
    private volatile ELMLocation location;
    private volatile LocationError error;

    public AMapLocator(long timeoutMillis, AMapLocationClientOption.AMapLocationMode mode, boolean cache) {
        session = new AmapLocator(timeoutMillis, mode, true);
        session.setUseCache(cache);
        session.addCallback(new me.ele.location.request.LocationCallback() {
            @Override
            public void onSuccess(ELMLocation result) {
                location = result;
                if (callback != null) {
                    callback.onLocation(result);
                }
            }

            @Override
            public void onFailure(ELMLocationError failure) {
                error = failure == null ? LocationError.fromCode(-1, "")
                        : LocationError.fromCode(failure.getErrorCode(), failure.getErrorMessage());
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    @Override
    public void setTimeout(long timeout) {
        session.setTimeoutMillis(timeout);
    }

    @Override
    public void setMode(LocationPriority mode) {
        // The AMap mode is fixed when the locator is made.
    }

    @Override
    public void setCacheEnabled(boolean cacheEnabled) {
        session.setUseCache(cacheEnabled);
    }

    @Override
    protected void onStart() {
        session.start();
    }

    @Override
    protected void onCallbackSet(LocationCallback callback) {
        this.callback = callback;
    }

    @Override
    protected int onDeliver(LocationCallback listener) {
        if (location != null) {
            listener.onLocation(location);
            return 1;
        }
        if (error != null) {
            listener.onError(error);
            return 1;
        }
        return NONE;
    }

    @Override
    protected void onFinish() {
        session.release();
    }

    @Override
    protected void onStop() {
        session.release();
    }
}
