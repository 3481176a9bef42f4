/*
 * Records each successful device location fix together with the current Wi-Fi name and signal
 * strength, both in ProtoDB.location and as a "location" event committed through WADataCollector.
 * initLocation gives TBLocationClient a default TBLocationOption, a callback, and the Looper of
 * ProtoDBGlobal's handler. ProtoDBGlobal must therefore hold a handler and context before
 * initLocation is called. The callback first writes the latest fix into a static volatile field,
 * then reads every recorded value back from it.
 */
package com.ali.edgecomputing;

import android.content.Context;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.location.client.TBLocationCallback;
import com.taobao.location.client.TBLocationClient;
import com.taobao.location.common.TBLocationDTO;
import com.taobao.location.common.TBLocationOption;
import com.taobao.walle.datacollector.WADataCollector;

import java.util.HashMap;

public class LocationTracker {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1137250324);
    }

    /**
     * Holds the last fix that had isNavSuccess set; it stays null until the first such fix
     * arrives.
     */
    private static volatile TBLocationDTO locationDTO = null;
    private static volatile Runnable locationRunnable = new Runnable() {
        public transient volatile IpChange $ipChange;

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("run.()V", new Object[]{this});
            }
        }
    };
    public static void initLocation(Context context) {
        // If a dispatcher is installed, the call goes to it and no callback is registered here.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initLocation.(Landroid/content/Context;)V", new Object[]{context});
        } else {
            TBLocationClient.newInstance(context).onLocationChanged(new TBLocationOption(), new TBLocationCallback() {
                public transient volatile IpChange $ipChange;

                @Override
                public void onLocationChanged(TBLocationDTO tbLocationDTO) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onLocationChanged.(Lcom/taobao/location/common/TBLocationDTO;)V", new Object[]{this, tbLocationDTO});
                    } else if (tbLocationDTO != null && tbLocationDTO.isNavSuccess) {
                        // The fix is stored before the try block, so it is kept even if the Wi-Fi
                        // lookup or recording fails.
                        LocationTracker.locationDTO = tbLocationDTO;
                        try {
                            // Both Wi-Fi reads use ProtoDBGlobal's context, not the context passed
                            // to initLocation.
                            String wifiName = NetworkUtils.getWifiName(ProtoDBGlobal.instance().context);
                            int wifiRssi = NetworkUtils.getWifiRssi(ProtoDBGlobal.instance().context);
                            // The map carries the same six values that are passed to
                            // ProtoDB.location: Float for latitude, longitude and accuracy, and
                            // Integer for city code.
                            HashMap<String, Object> attrsLocation = new HashMap<>();
                            attrsLocation.put("latitude", Float.valueOf(LocationTracker.locationDTO.latitude));
                            attrsLocation.put("longitude", Float.valueOf(LocationTracker.locationDTO.longitude));
                            attrsLocation.put("accuracy", Float.valueOf(LocationTracker.locationDTO.accuracy));
                            attrsLocation.put("wifiName", wifiName);
                            attrsLocation.put("wifiRSSI", wifiRssi);
                            attrsLocation.put("cityCode", Integer.valueOf(LocationTracker.locationDTO.cityCode));
                            ProtoDB.instance().location(
                                    Float.valueOf(LocationTracker.locationDTO.latitude),
                                    Float.valueOf(LocationTracker.locationDTO.longitude),
                                    Float.valueOf(LocationTracker.locationDTO.accuracy),
                                    wifiName,
                                    wifiRssi,
                                    Integer.valueOf(LocationTracker.locationDTO.cityCode)
                            );
                            // The event is stamped with the current time in milliseconds, written
                            // as a decimal string.
                            WADataCollector.getInstance().commit("location","location", Long.toString(System.currentTimeMillis()), attrsLocation);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, ProtoDBGlobal.instance().handler().getLooper());
        }
    }
}
