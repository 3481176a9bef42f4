/*
 * Implements MapNavigator for a second map app. It gives a fixed package and display name, checks
 * installation through MapUtils2.isPackageInstalled, and launches directions with a baidumap
 * direction URI sent as an ACTION_VIEW intent. The destination passes through MapUtils2.decodeBd09
 * before it is written into the URI, which labels its coordinates bd09ll. Each method first defers
 * to $ipChange when AndroidInstantRuntime.support accepts its id.
 */
package me.ele.im.location;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.amap.api.maps.model.LatLng;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class BaiduNavigator implements MapNavigator {
    private static transient IpChange $ipChange;

    @Override
    public boolean isInstalled(@NonNull Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21149")) {
            return ((Boolean)change.ipc$dispatch("21149", new Object[]{this, context})).booleanValue();
        }
        // Goes through getPackageName(), so a dispatched replacement of that method also changes
        // which package is checked.
        return MapUtils2.isPackageInstalled(context, getPackageName());
    }

    @Override
    public String getPackageName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21138")) {
            return (String)change.ipc$dispatch("21138", new Object[]{this});
        }
        return "com.baidu.BaiduMap";
    }

    @Override
    public String getAppName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21133")) {
            return (String)change.ipc$dispatch("21133", new Object[]{this});
        }
        return "百度地图";
    }

    @Override
    public void navigate(Context context, String travelMode, double slat, double slon, String sname, double dlat, double dlon, String dname, String sourceApplication) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21158")) {
            change.ipc$dispatch("21158", new Object[]{this, context, travelMode, slat, slon, sname, dlat, dlon, dname, sourceApplication});
            return;
        }
        String t;
        // A null travelMode throws NullPointerException here; bus becomes transit, car becomes
        // driving, walk becomes walking, and anything else becomes riding, which is the value sent
        // as mode.
        switch (travelMode) {
            case "bus":
                t = "transit";
                break;
            case "car":
                t = "driving";
                break;
            case "walk":
                t = "walking";
                break;
            default:
                t = "riding";
                break;
        }
        MapUtils2.decodeBd09(slat, slon);
        // The LatLng returned for the destination supplies the coordinates written into the URI,
        // latitude first, then longitude.
        LatLng dest = MapUtils2.decodeBd09(dlat, dlon);
        String path = "baidumap://map/direction?" +
                "destination=" + dest.latitude + "," + dest.longitude +
                "&coord_type=bd09ll" +
                "&mode=" + t + "&src=AMAP";
        Intent i = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(path));
        // FLAG_ACTIVITY_NEW_TASK is needed for startActivity when context is not an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }


}
