/*
 * Location contract: callers read the current ETLocation directly, or build a KeyValueListener
 * with createLocation and register it with a LocationListener2 through setListeners to receive
 * results.
 */
package me.ele.taobao.flash.sale.api;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.hb.location.model2.LocationConfig2;
import me.ele.taobao.flash.sale.tracking.ETLocation;

public interface LocationService {
   ETLocation getLocationInfo();

   /**
    * Receives results as key/value pairs; createLocation returns one and addLocationEntry takes
    * one.
    */
   interface KeyValueListener {
      void onValue(String key, Object value);
   }

   KeyValueListener createLocation(LocationConfig2 config, String pageKey, long timeout, Map<String, String> context);

   void addLocationEntry(KeyValueListener listener, long value);

   void updateLocation(JSONObject data, ETLocation callback, long token);

   boolean isLocationEnabled(Object context);

   interface LocationListener2 {
      void onLocationReceive(ETLocation location);
   }

   void setListeners(LocationService.KeyValueListener toast, LocationService.LocationListener2 saleContext);
}
