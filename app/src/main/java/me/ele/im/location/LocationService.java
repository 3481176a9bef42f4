/*
 * Contract for a navigation provider. It reports a travel mode taken from the MODE_ constants and
 * a route description, says whether it can work on a given device, and starts navigation from two
 * coordinate pairs plus strings.
 */
package me.ele.im.location;

import android.content.Context;

import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface LocationService {
    String MODE_BUS = "bus";
    String MODE_CAR = "car";
    String MODE_WALK = "walk";
    String MODE_RIDE = "ride";

    String getRouteDescription();

    String getTravelMode();

    boolean isSupported(@NonNull Context context);

    void startNavigation(Context context, String str, double d, double d2, String str2, double d3, double d4, String str3, String str4);

    @Retention(RetentionPolicy.SOURCE)
    public @interface TravelModeMarker {
    }
}
