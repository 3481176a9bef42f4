/*
 * Makes the "portion-view" node type available to Mist and lets a Mist item ask for a radius at a
 * given position. Construction registers PortionViewAddon under that type name. riderImageRadian
 * accepts a map or a JSON string holding latitude and longitude. It passes them to a
 * MarkerLineRenderer that other code must first place in the item's commonCache.
 */
package me.ele.orderdetail.ui.mist;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.flex.MistItem;

import java.util.Map;

import me.ele.component.mist.ItemController;
import me.ele.orderdetail.ui.map.MapBaseMarker;

public class MapViewItemController extends ItemController {
    private static transient IpChange $ipChange;

    public MapViewItemController(MistItem mistItem) {
        super(mistItem);
        // The name matches PortionViewAddon.NODE_TYPE, so nodes of that type are built by that
        // class.
        MistCore.registerAddonNodeStub("portion-view", PortionViewAddon.class.getName());
    }

    public Object riderImageRadian(Object latitude) {
        IpChange ipChange = $ipChange;
        // When the static $ipChange hook supports this method's key, the whole call goes to it and
        // the body below is skipped; every method in these files opens with the same guard.
        if (AndroidInstantRuntime.support(ipChange, "41535")) {
            return ipChange.ipc$dispatch("41535", new Object[]{this, latitude});
        }
        try {
            if (latitude instanceof String) {
                try {
                    // A string that is not valid JSON stays a String, fails the Map test and ends
                    // at the fallback.
                    latitude = JSONObject.parseObject((String) latitude);
                } catch (Throwable ignore) {
                }
            }
            if (latitude instanceof Map) {
                Map latitudeAndLongitude = (Map) latitude;

                // A missing key becomes the text "null", which is passed to getRadius unchanged.
                String lat = String.valueOf(latitudeAndLongitude.get("latitude"));
                String lng = String.valueOf(latitudeAndLongitude.get("longitude"));
                Object cachedRadiusRenderer;
                if (mistItem != null && mistItem.getIsValid() &&
                        ((cachedRadiusRenderer = mistItem.commonCache.get("CachedKey_MapMarkerRadius")) instanceof MapBaseMarker.MarkerLineRenderer)) {
                    return ((MapBaseMarker.MarkerLineRenderer) cachedRadiusRenderer).getRadius(lat, lng);
                }
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        // This is returned when the input is neither a map nor parseable JSON, the item is null or
        // invalid, no renderer is cached, or anything throws; the literal equals Math.PI.
        return 3.141592653589793d;

    }


}
