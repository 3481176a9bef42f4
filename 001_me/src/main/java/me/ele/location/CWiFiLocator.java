/*
 * Gets a single location fix through HBLocationManager for one scene code and passes the outcome
 * to every registered LocationCallback. A fix counts as successful only with error code 0 and
 * valid coordinates. When HB reports error code -1 and LocationConfig2 enables new system
 * locating, a SystemLocator is tried before failure is reported. The listener list is shared
 * between callers and the location callbacks, so each access to it locks on this instance; close()
 * sets it to null, and after that results are dropped.
 */
package me.ele.location;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

import me.ele.hb.location.HBLocationCallback;
import me.ele.hb.location.HBLocationManager;
import me.ele.hb.location.model.HBLocation;
import me.ele.location.api.LocationCallback;
import me.ele.location.api.LocationMode;
import me.ele.location.util.LocationConfig2;
import me.ele.location.util.LocationUtils;

public class CWiFiLocator implements LocateRequest {

    public static final String EMPTY = "";
    /**
     * Guarded by the lock on this; null after close(), which both notify methods check for.
     */
    private List<LocationCallback> listeners = new ArrayList<>();
    private final int sceneCode;
    private SystemLocator systemLocator = null;

    public CWiFiLocator(int sceneCode) {
        this.sceneCode = sceneCode;
    }

    @Override
    public void start() {
        LocationLog.log("CWiFi locator => locate");
        HBLocationManager.locate(new HBLocationCallback() {
            @Override
            public void onLocation(HBLocation hbLocation) {
                LocationLog.log("CWiFi locator => hbLocation = " + hbLocation);

                // Runs before any checks, so every HB result is reported, including null results
                // and failures.
                LocateMonitor.reportCwifiLocate(String.valueOf(sceneCode), hbLocation);
                // Success needs all three conditions; for example, error code 0 with invalid
                // coordinates falls through to the branches below.
                if (hbLocation != null
                        && hbLocation.getErrorCode() == 0
                        && LocationUtils.hasValidCoordinates(hbLocation.getLatitude(), hbLocation.getLongitude())) {
                    ELMLocation location = ELMLocation.fromHBLocation(hbLocation);
                    // Tags the result with the scene code as a string, which is done the same way
                    // on the system-location path.
                    location.putExtra("sceneCode", String.valueOf(sceneCode));
                    notifySuccess(location);
                    stop();
                } else if (LocationConfig2.getInstance().isSystemLocateNewEnabled()
                        && hbLocation != null
                        && hbLocation.getErrorCode() == -1) {
                    // Reached only for a non-null result with error code -1 while the config
                    // switch is on; other error codes go straight to failure.
                    systemLocator = new SystemLocator();
                    systemLocator.start(new SystemLocator.LocationCallback() {
                        @Override
                        public void onSuccess(Location location) {
                            LocationLog.log("CWiFi locator => system locate success, lnglat=" + location.getLongitude() + "," + location.getLatitude());
                            ELMLocation elmLocation = ELMLocation.fromLocation(location);
                            elmLocation.putExtra("sceneCode", String.valueOf(sceneCode));
                            notifySuccess(elmLocation);
                            stop();
                        }

                        @Override
                        public void onFailure() {
                            LocationLog.log("CWiFi locator => system locate fail");
                            // Reports the error from the original HB result, captured from the
                            // outer callback, not anything from SystemLocator.
                            notifyFailure(LocationError.fromHBLocation(hbLocation));
                            stop();
                        }
                    });
                } else {
                    notifyFailure(LocationError.fromHBLocation(hbLocation));
                }
            }
        }, sceneCode);
    }

    @Override
    public void addListener(LocationCallback listener) {
        LocationLog.log("CWiFi locator => addListener");
        synchronized (this) {
            listeners.add(listener);
        }
    }

    @Override
    public int removeListener(LocationCallback listener) {
        LocationLog.log("CWiFi locator => removeListener");

        synchronized (this) {
            listeners.remove(listener);
            // Returns the number of listeners left; removing a listener that is not registered
            // leaves the count unchanged.
            return listeners.size();
        }
    }

    @Override
    public void setTimeout(long timeOut) {

    }

    @Override
    public void setAccuracy(LocationMode accuracy) {

    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public void stop() {
        LocationLog.log("CWiFi locator => stop");
    }

    @Override
    public void close() {
        LocationLog.log("CWiFi locator => close");
        listeners = null;
    }

    private void notifySuccess(ELMLocation location) {
        // Callbacks run while the lock is held and the list is iterated directly, so a listener
        // must not add or remove listeners from inside onLocation or onError.
        synchronized (this) {
            if (listeners != null) {
                for (LocationCallback listener : listeners) {
                    listener.onLocation(location);
                }
            }
        }
    }

    private void notifyFailure(LocationError error) {
        synchronized (this) {
            if (listeners != null) {
                for (LocationCallback listener : listeners) {
                    listener.onError(error);
                }
            }
        }
    }

}
