/*
 * Implements MapNavigator for one external map app. It reports a fixed package and display name,
 * checks installation through MapUtils2.isPackageInstalled, and starts route planning by building
 * an amapuri route-plan URI and sending it as an ACTION_VIEW intent. Each method first offers the
 * call to the static $ipChange handler and returns that handler's result when
 * AndroidInstantRuntime.support accepts the method's id.
 */
package me.ele.im.location;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class AmapNavigator implements MapNavigator {
    private static transient IpChange $ipChange;

    @Override
    public boolean isInstalled(@NonNull Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21054")) {
            return ((Boolean)change.ipc$dispatch("21054", new Object[]{this, context})).booleanValue();
        }
        // Goes through getPackageName(), so a dispatched replacement of that method also changes
        // which package is checked.
        return MapUtils2.isPackageInstalled(context, getPackageName());
    }

    @Override
    public String getPackageName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21048")) {
            return (String)change.ipc$dispatch("21048", new Object[]{this});
        }
        return "com.autonavi.minimap";
    }

    @Override
    public String getAppName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21045")) {
            return (String)change.ipc$dispatch("21045", new Object[]{this});
        }
        return "高德地图";
    }

    @Override
    public void navigate(Context context, String travelMode, double slat, double slon, String sname, double dlat, double dlon, String dname, String sourceApplication) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21057")) {
            change.ipc$dispatch("21057", new Object[]{this, context, travelMode, slat, slon, sname, dlat, dlon, dname, sourceApplication});
            return;
        }
        int t;
        // travelMode must be non-null, since a string switch on null throws NullPointerException;
        // car maps to t=0, bus to 1, walk to 2 and any other value to 3.
        switch (travelMode) {
            case "car":
                t = 0;
                break;
            case "walk":
                t = 2;
                break;
            case "bus":
                t = 1;
                break;
            default:
                t = 3;
                break;
        }
        String path = "amapuri://route/plan/?sourceApplication=" + sourceApplication + "&did=&dlat=" + dlat + "&dlon=" + dlon + "&dname=" + dname + "&dev=0&t=" + t;
        Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
        // Setting the package limits the intent to that app; FLAG_ACTIVITY_NEW_TASK lets
        // startActivity succeed when context is not an Activity.
        in.setPackage("com.autonavi.minimap");
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(in);
    }

}
