/*
 * Wraps a LocationRequester so callers can start a location request, check whether one is running,
 * or read the last fix through static calls. Each method first offers the call to the $ipChange
 * hook. If the runtime reports support for that method's key, the hook's result is returned and
 * the body is skipped. locate turns any exception from the requester into an onFailure callback,
 * so the exception never reaches the caller.
 */
package me.ele.address.location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.location.ELMLocation;
import me.ele.location.ELMLocationError;
import me.ele.location.LocationRequester;
import me.ele.location.request.LocationCallback;
import me.ele.location.api.Refresher;

public class LocationClientHelper {
    private static transient IpChange $ipChange;

    public static Refresher locate(@NonNull LocationRequester locationRequester, @Nullable LocationCallback locationCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90135")) {
            return (Refresher) change.ipc$dispatch("90135", new Object[]{locationRequester, locationCallback});
        }
        // A null callback is rejected before the requester is touched, so no request starts
        // without a listener.
        if (locationCallback != null) {
            try {
                return locationRequester.locate(locationCallback);
            } catch (Exception e) {
                // On failure the callback receives the error, and the caller still gets
                // Refresher.DEFAULT instead of null.
                locationCallback.onFailure(ELMLocationError.fromException(e));
                return Refresher.DEFAULT;
            }
        } else {
            throw new IllegalArgumentException("listener == null or mode == null");
        }
    }

    public static boolean isLocating(@NonNull LocationRequester locationRequester) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90133")) {
            return ((Boolean) change.ipc$dispatch("90133", new Object[]{locationRequester})).booleanValue();
        }
        return locationRequester.isLocating();
    }

    public static ELMLocation getLastLocation(@NonNull LocationRequester locationRequester) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90130")) {
            return (ELMLocation) change.ipc$dispatch("90130", new Object[]{locationRequester});
        }
        return locationRequester.getLastLocation();
    }
}
