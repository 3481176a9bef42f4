package me.ele.im.location;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * A map app installed on the device that can navigate from one point to another.
 */
public interface MapNavigator {

    boolean isInstalled(@NonNull Context context);

    String getPackageName();

    String getAppName();

    void navigate(Context context, String travelMode, double slat, double slon, String sname,
                  double dlat, double dlon, String dname, String sourceApplication);
}
