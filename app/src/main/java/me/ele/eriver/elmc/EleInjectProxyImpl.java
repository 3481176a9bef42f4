/*
 * Resolves injection keys of the form "@location.<name>". getInjectExtras strips the prefix and
 * sends names the parent reports as basic LBS values back to the parent. Every other name goes to
 * getSpecialLocationData, which reads it from an AddressService looked up once and kept in a
 * static field. Keys without the prefix go to the parent untouched. In getSpecialLocationData, a
 * null Bundle gives null, while unmatched names, unusable coordinates and failed address lookups
 * give an empty string.
 */
package me.ele.eriver.elmc;

import android.os.Bundle;
import android.util.Log;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.lriver.prefetch.InjectProxyImpl;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.base.utils.ReflectHelper;
import me.ele.log.LogUtil2;
import me.ele.service.address.AddressService;
import me.ele.service.address.AddressType;
import me.ele.service.booking.model.DeliverAddress;

public class EleInjectProxyImpl extends InjectProxyImpl {
    private static transient IpChange $ipChange;
    /**
     * Looked up from BaseApplication on first use and reused by all later calls; volatile makes
     * the assigned instance visible to other threads.
     */
    private static volatile AddressService sAddressService;

    private Object getSpecialLocationData(Bundle content, String type) {
        IpChange $change = $ipChange;
        if(AndroidInstantRuntime.support($change,"57964")){
            return (Object) $change.ipc$dispatch("57964",new Object[]{this,content,type});
        }

        // The bundle is only checked for null, never read. A null bundle returns null rather than
        // the empty-string fallback.
        if (content == null) {
            return null;
        }
        if (EleInjectProxyImpl.sAddressService == null) {
            EleInjectProxyImpl.sAddressService = BaseApplication.getInstance(AddressService.class);
        }
        // The homeLatitude and homeLongitude branches take index 0 and 1 only when the array has
        // exactly two elements; any other length ends at the empty string.
        double[] latlng = sAddressService.getLatLng();

        if ("homeLatitude".equals(type) && latlng.length == 2) {
            return latlng[0];
        } else if ("homeLongitude".equals(type) && latlng.length == 2) {
            return latlng[1];
        } else if ("kbCityAdcode".equals(type) || "cityCode".equals(type)) {
            return sAddressService.getCityId();
        } else if ("kbDistrictAdcode".equals(type) || "adCode".equals(type)) {
            return sAddressService.getKbDistrictAdcode();
        } else if ("geohash".equals(type)) {
            return sAddressService.getGeohash();
        } else if ("cityId".equals(type)) {
            return sAddressService.getCityId();
        } else if ("elemeCityId".equals(type)) {
            return sAddressService.getAreaName();
        } else if ("city".equals(type)) {
            return sAddressService.getCityName();
        } else if ("cityAdcode".equals(type)) {
            return sAddressService.getStreetName();
        } else if ("districtAdcode".equals(type)) {
            return sAddressService.getPhone();
        } else if ("addressId".equals(type) || "uicAddressId".equals(type) || "eucAddressId".equals(type)) {
            try {
                // Uses reflection to call getCachedAddress on the object returned by
                // getBusinessInfo, naming the class by string. Any exception is caught and logged
                // below.
                Object deliverAddress = ReflectHelper.invokeMethod(
                        "me.ele.address.address.HomeAddress",
                        sAddressService.getBusinessInfo(),
                        "getCachedAddress",       //直接返回当前的deliver地址
                        new Object[]{});

                // The result is used only if it is a DeliverAddress. addressId and uicAddressId
                // both yield getAddressId, while eucAddressId yields getId.
                if (deliverAddress != null && deliverAddress instanceof DeliverAddress) {
                    if ("addressId".equals(type) || "uicAddressId".equals(type)) {
                        return ((DeliverAddress) deliverAddress).getAddressId();
                    } else if ("eucAddressId".equals(type)) {
                        return ((DeliverAddress) deliverAddress).getId();
                    }
                }
            } catch (Exception e) {
                // Logs a warning with the full stack trace, then falls through to the empty-string
                // return.
                LogUtil2.log("elmc", "EleInjectProxyImpl", Log.WARN, "反射调用HomeAddress e:" + Log.getStackTraceString(e));
            }
        } else if ("addressType".equals(type)) {
            AddressType addressType = sAddressService.getAddressType();
            // A null address type gives the empty string instead of a value.
            if (addressType != null) {
                return addressType.value;
            }
        }

        // Shared fallback for unknown names and for branches that produced no value.
        return "";
    }

    @Override
    public Object getInjectExtras(String type, Bundle content, AppModel appModel, AppNode appNode) {
        IpChange $change = $ipChange;
        if(AndroidInstantRuntime.support($change,"57952")){
            return (Object) $change.ipc$dispatch("57952",new Object[]{this,type,content,appModel,appNode});
        }
        // type is dereferenced without a null check, so callers must pass a non-null key.
        if (type.startsWith("@location.")) {
            String substring = type.substring("@location.".length());
            // Example: "@location.geohash" yields "geohash". If isBasicLBSValue accepts it, the
            // parent receives the original, still-prefixed type. Otherwise getSpecialLocationData
            // returns getGeohash.
            return isBasicLBSValue(substring) ? super.getInjectExtras(type, content, appModel, appNode) : getSpecialLocationData(content, substring);
        }
        return super.getInjectExtras(type, content, appModel, appNode);
    }
}
