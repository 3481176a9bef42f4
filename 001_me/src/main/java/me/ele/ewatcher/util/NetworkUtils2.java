/*
 * Device helpers. dpToPx converts density-independent pixels using the application's display
 * density. getNetworkType reports "WIFI", a mobile generation string or "Unknown" for the active
 * connection.
 */
package me.ele.ewatcher.util;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import me.ele.ewatcher.core.ApmContext;

public class NetworkUtils2 {
    
    public static int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds half up for positive values: 3 dp at density 1.5
        // gives 4.5 + 0.5 = 5.
        return (int) (dp * ApmContext.getInstance().getApplication().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String getNetworkType(Application application) {
        try {
            Context context = application.getApplicationContext();
            if (context != null) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
                if (cm != null) {
                    NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
                    // No active network, a disconnected one, or any exception all end in
                    // "Unknown".
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        if (activeNetworkInfo.getTypeName().equalsIgnoreCase("WIFI")) {
                            return "WIFI";
                        }
                        // Every connected network whose type name is not WIFI is classified by its
                        // subtype alone.
                        return getGenerationFromSubtype(activeNetworkInfo.getSubtype());
                    }
                }
            }
        } catch (Exception e) {
        }
        return "Unknown";
    }

    // Maps a mobile network subtype to its generation.
    private static String getGenerationFromSubtype(int subtype) {
        // Unlisted subtypes, including 0, return "Unknown". For example, 13 gives "4G" and 11
        // gives "2G".
        switch (subtype) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
                return "2G";
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
                return "3G";
            case 13:
                return "4G";
            default:
                return "Unknown";
        }
    }
}
