/*
 * Wraps the system LocationManager as one process-wide GPS listener and passes its results on to
 * registered LocationCallback objects. startRequestLocation checks that the gps provider is
 * enabled and that fine-location permission is held. It then subscribes this object for updates
 * and caches the last known fix. Each non-null location from the system goes to every callback
 * through onLocation. Failures reach callbacks as onError codes: 10004 when the provider is off,
 * 10001 when permission is missing and 10002 when stopping throws. Callbacks should be added
 * before starting, since start-up errors go only to listeners already registered;
 * stopRequestLocation unsubscribes this object again.
 */
package me.ele.normandie_lite.sampling.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.log.LogUtil2;
import me.ele.foundation.Application;
import me.ele.normandie_lite.sampling.util.Log2;

import p.r.o.x.y.PrivacyLocation;

public class LocationGatherer implements LocationListener {
    private static transient IpChange $ipChange;
    private static LocationGatherer instance;
    private Context context;
    private boolean gathering = false;
    /**
     * Plain ArrayList with unsynchronized access. Duplicates are kept, so a callback added twice
     * is notified twice.
     */
    private List<LocationCallback> listeners = new ArrayList();
    /**
     * Set only by beginRequestLocation from the provider's last known fix; onLocationChanged does
     * not refresh it.
     */
    private Location lastLocation = null;
    private LocationManager locationManager;

    static {
        instance = null;
    }

    /**
     * Uses the application context, not the argument, and looks up the location service once.
     * locationManager can be null when the service is unavailable, which isGpsSupported checks.
     */
    private LocationGatherer(Context context) {
        this.context = Application.getApplicationContext();
        this.locationManager = (LocationManager) this.context.getSystemService("location");
    }

    /**
     * Double-checked lazy creation: only the first call builds the instance, and the context
     * argument does not affect it.
     */
    public static LocationGatherer getInstance(Context context) {
        IpChange ipChange = $ipChange;
        // When a handler is registered for this key, the call is forwarded to it and its result
        // returned. The same guard opens every method below.
        if (AndroidInstantRuntime.support(ipChange, "84720")) {
            return (LocationGatherer) ipChange.ipc$dispatch("84720", new Object[]{context});
        } else if (instance == null) {
            synchronized (LocationGatherer.class) {
                if (instance == null) {
                    instance = new LocationGatherer(context);
                }
            }
        }
        return instance;
    }

    /**
     * True only when the manager exists, the device declares the GPS hardware feature and the
     * provider list contains "gps". Any exception while asking is logged and reported as false
     * rather than thrown.
     */
    public boolean isGpsSupported() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84746")) {
            return ((Boolean) ipChange.ipc$dispatch("84746", new Object[]{this})).booleanValue();
        } else if (this.locationManager == null) {
            return false;
        } else {
            try {
                if (!this.context.getPackageManager().hasSystemFeature("android.hardware.location.gps")) {
                    return false;
                }
                List<String> providers = this.locationManager.getAllProviders();
                if (providers == null || providers.size() == 0) {
                    return false;
                }
                if (providers.contains("gps")) {
                    return true;
                }
                return false;
            } catch (Exception e) {
                Log2.error("sampling", "isSupportGps exception : " + e.toString());
                return false;
            }
        }
    }

    public void addListener(LocationCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84944")) {
            ipChange.ipc$dispatch("84944", new Object[]{this, callback});
            return;
        }
        this.listeners.add(callback);
    }

    /**
     * ArrayList.remove drops only the first matching entry, so a callback added twice must be
     * removed twice.
     */
    public void removeListener(LocationCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84955")) {
            ipChange.ipc$dispatch("84955", new Object[]{this, callback});
            return;
        }
        this.listeners.remove(callback);
    }

    /**
     * Returns true once updates are requested. Any exception from the request is logged and gives
     * false without notifying listeners. The provider and permission failures inside
     * beginRequestLocation, by contrast, also send an error code.
     */
    public boolean startRequestLocation(long minTime, float minDistanceMeters) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84878")) {
            return ((Boolean) ipChange.ipc$dispatch("84878", new Object[]{this, Long.valueOf(minTime), Float.valueOf(minDistanceMeters)})).booleanValue();
        }
        try {
            return beginRequestLocation(minTime, minDistanceMeters);
        } catch (Exception e) {
            Log2.error("sampling", "gathering startRequestLocation Exception:" + e.toString());
            return false;
        }
    }

    /**
     * If removing updates throws, listeners get code 10002. gathering is cleared either way.
     */
    public void stopRequestLocation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84908")) {
            ipChange.ipc$dispatch("84908", new Object[]{this});
            return;
        }
        try {
            resetLocationState();
            this.locationManager.removeUpdates(this);
        } catch (Exception e) {
            Log2.error("sampling", "gathering stopRequestLocation Exception:" + e.toString());
            notifyError(10002);
        }
        this.gathering = false;
    }

    private boolean beginRequestLocation(long minTime, float minDistanceMeters) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84685")) {
            return ((Boolean) ipChange.ipc$dispatch("84685", new Object[]{this, Long.valueOf(minTime), Float.valueOf(minDistanceMeters)})).booleanValue();
        }
        // The provider check comes before the permission check, so with GPS off the caller gets
        // 10004 even if permission is also missing.
        boolean isGpsEnable = this.locationManager.isProviderEnabled("gps");
        Log2.error("sampling", "gathering beginRequestLocation isGpsEnable :" + isGpsEnable);
        if (!isGpsEnable) {
            notifyError(10004);
            return false;
        }
        // Below API 23, location permission is granted at install and counts as held. From 23 on,
        // the runtime check must return PERMISSION_GRANTED (0).
        boolean hasPermission = Build.VERSION.SDK_INT < 23 || (Build.VERSION.SDK_INT >= 23 && this.context.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == 0);
        if (hasPermission) {
            LogUtil2.error("sampling", "gathering beginRequestLocation hasPermission");
            // Registers this object as the listener through PrivacyLocation with the caller's
            // minTime and minDistanceMeters. The last known fix is read after subscribing and
            // stored for getLastLocation.
            PrivacyLocation.requestLocationUpdates(this.locationManager, "gps", minTime, minDistanceMeters, this);
            this.lastLocation = PrivacyLocation.getLastKnownLocation(this.locationManager, "gps");
            return true;
        }
        Log2.error("sampling", "gathering beginRequestLocation no permission ");
        notifyError(10001);
        return false;
    }

    /**
     * Null fixes are dropped, and each real one goes to every callback in registration order.
     */
    @Override
    public void onLocationChanged(Location location) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84793")) {
            ipChange.ipc$dispatch("84793", new Object[]{this, location});
        } else if (location != null) {
            notifyLocation(location);
        }
    }

    /**
     * Callbacks must not add or remove listeners from inside onError or onLocation, because the
     * for-each over the ArrayList would then throw ConcurrentModificationException.
     */
    private void notifyError(int code) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84764")) {
            ipChange.ipc$dispatch("84764", new Object[]{this, Integer.valueOf(code)});
            return;
        }
        for (LocationCallback callback : this.listeners) {
            callback.onError(code);
        }
    }

    /**
     * A callback that throws stops delivery to the callbacks registered after it.
     */
    private void notifyLocation(Location location) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84777")) {
            ipChange.ipc$dispatch("84777", new Object[]{this, location});
            return;
        }
        for (LocationCallback callback : this.listeners) {
            callback.onLocation(location);
        }
    }

    /**
     * Can be older than the latest onLocation delivery, because it holds only the fix cached at
     * start.
     */
    public Location getLastLocation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84709")) {
            return (Location) ipChange.ipc$dispatch("84709", new Object[]{this});
        }
        return this.lastLocation;
    }

    private void resetLocationState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84851")) {
            ipChange.ipc$dispatch("84851", new Object[]{this});
        }
    }

    /**
     * Provider state changes are not acted on here. A disabled provider shows up only through the
     * isProviderEnabled check on the next start.
     */
    @Override
    public void onProviderDisabled(String provider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84802")) {
            ipChange.ipc$dispatch("84802", new Object[]{this, provider});
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84809")) {
            ipChange.ipc$dispatch("84809", new Object[]{this, provider});
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84823")) {
            ipChange.ipc$dispatch("84823", new Object[]{this, provider, Integer.valueOf(status), extras});
        }
    }
}
