/*
 * Assembles small JSON objects of environment data for a page: status and navigation bar sizes,
 * the current address, a cuid, device identifiers and the logged-in user id. Each getter builds a
 * new object on every call. The only stored state is the context, which only getDeviceInfo()
 * reads. Values come from app-wide services looked up through BaseApplication and from static
 * helpers, so the getters can be called in any order.
 */
package me.ele.newretail.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.analysis.scene.SceneIdentifier;

import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.ReflectHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.web.api.impl.DeviceInfoImpl;
import me.ele.component.webcontainer.plugin.ELMWVDeviceId;
import me.ele.foundation.Device;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;
import me.ele.service.address.AddressType;
import me.ele.service.address2.AddressInfo;
import me.ele.service.address2.Poi2;
import me.ele.service.booking.model.DeliverAddress;

public class WeexInitDataUtil {
    private static transient IpChange $ipChange;
    private Context context;

    public WeexInitDataUtil(Context context2) {
        this.context = context2;
    }

    /**
     * Sizes are stored as Double. default_nav_bar is 56dp rounded to pixels (168 at a density of
     * 3.0), while nav_bar is measured on the current activity.
     */
    public JSONObject getNavBarInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14362")) {
            return (JSONObject) ipChange.ipc$dispatch("14362", new Object[]{this});
        }
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("status_bar", Double.valueOf(ScreenUtil2.getStatusBarHeight()));
        jSONObject.put("nav_bar", Double.valueOf(ScreenUtil2.getActionBarHeight(ActivityTracker.getInstance2().getCurrentActivity())));
        jSONObject.put("default_nav_bar", Double.valueOf(ScreenUtil2.dpToPxRounded(56.0f)));
        return jSONObject;
    }

    /**
     * Returns an empty object when the address service is missing or its getCityId() is empty.
     * Otherwise it copies the service's fields under the keys below and sets source to homePOI,
     * changing it to homeDeliver only when a cached delivery address is found.
     */
    public JSONObject getLocationInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14378")) {
            return (JSONObject) ipChange.ipc$dispatch("14378", new Object[]{this});
        }
        JSONObject jSONObject = new JSONObject();
        AddressService addressService = BaseApplication.getInstance(AddressService.class);
        if (!(addressService == null || TextUtils.isEmpty(addressService.getCityId()))) {
            // The code reads index 0 and index 1 of this array, so the service must return at
            // least two entries.
            double[] latLng = addressService.getLatLng();
            jSONObject.put("geohash", addressService.getCityId());
            jSONObject.put("kbDistrictAdcode", addressService.getSource());
            jSONObject.put("kbCityAdcode", addressService.getTag());
            jSONObject.put("aoi_ids", addressService.getDistrictName());
            jSONObject.put("city", addressService.getContactName());
            jSONObject.put("cityAdcode", addressService.getStreetName());
            jSONObject.put("districtAdcode", addressService.getPhone());
            jSONObject.put("districtId", addressService.getPoiId());
            jSONObject.put("latitude", Double.valueOf(latLng[0]));
            jSONObject.put("longitude", Double.valueOf(latLng[1]));
            jSONObject.put("cityId", addressService.getAreaName());
            jSONObject.put("prefectureId", addressService.getDetailAddress());
            jSONObject.put("source", "homePOI");
            AddressType addressType = addressService.getAddressType();
            if (addressType != null) {
                jSONObject.put("addressType", Integer.valueOf(addressType.value));
            }
            AddressInfo businessInfo = addressService.getBusinessInfo();
            jSONObject.put("locationName", businessInfo.getAddressName());
            // displayName uses the POI's display name and falls back to the address name when the
            // POI is null or its name is empty.
            String addressName = businessInfo.getAddressName();
            Poi2 poi = businessInfo.getPoi();
            if (poi != null && !TextUtils.isEmpty(poi.getDisplayName())) {
                addressName = poi.getDisplayName();
            }
            jSONObject.put("displayName", addressName);
            try {
                // Fetches the cached address by reflection using the class name given here. Any
                // failure, including a missing class or method, is swallowed, so the object keeps
                // the homePOI source and carries no address ids.
                Object invokeMethod = ReflectHelper.invokeMethod("me.ele.address.address.HomeAddress", businessInfo, "getCachedAddress", new Object[0]);
                if (invokeMethod instanceof DeliverAddress) {
                    // addressId and uicAddressId both take getAddressId(), while eucAddressId
                    // takes getId().
                    jSONObject.put("addressId", Long.valueOf(((DeliverAddress) invokeMethod).getAddressId()));
                    jSONObject.put("uicAddressId", Long.valueOf(((DeliverAddress) invokeMethod).getAddressId()));
                    jSONObject.put("eucAddressId", Long.valueOf(((DeliverAddress) invokeMethod).getId()));
                    jSONObject.put("source", "homeDeliver");
                }
            } catch (Exception unused) {
            }
        }
        return jSONObject;
    }

    public JSONObject getCuidInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14350")) {
            return (JSONObject) ipChange.ipc$dispatch("14350", new Object[]{this});
        }
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("cuid", new DeviceInfoImpl().getCuid());
        return jSONObject;
    }

    /**
     * Each identifier is added only when it is non-empty, so an absent key means that value was
     * unavailable. The user agent is sent as ttid only when it contains the marker tested below.
     */
    public JSONObject getDeviceInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14373")) {
            return (JSONObject) ipChange.ipc$dispatch("14373", new Object[]{this});
        }
        JSONObject jSONObject = new JSONObject();
        String utdid = AppUtils2.getUtdid(this.context);
        String userAgent = AppUtils2.getUserAgent();
        String appUUID = Device.getAppUUID();
        String miniWua = ELMWVDeviceId.getMiniWua(this.context);
        String valueOf = String.valueOf(SceneIdentifier.getDeviceLevel());
        if (!TextUtils.isEmpty(utdid)) {
            jSONObject.put("utdid", utdid);
        }
        if (!TextUtils.isEmpty(userAgent) && userAgent.contains("@eleme_android_")) {
            jSONObject.put("ttid", userAgent);
        }
        if (!TextUtils.isEmpty(appUUID)) {
            jSONObject.put("deviceUUID", appUUID);
        }
        if (!TextUtils.isEmpty(miniWua)) {
            jSONObject.put("miniWua", miniWua);
        }
        if (!TextUtils.isEmpty(valueOf)) {
            jSONObject.put("deviceLevel", valueOf);
        }
        return jSONObject;
    }

    /**
     * userID is the empty string when nobody is logged in, so the key is present either way.
     */
    public JSONObject getUserInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14392")) {
            return (JSONObject) ipChange.ipc$dispatch("14392", new Object[]{this});
        }
        JSONObject jSONObject = new JSONObject();
        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        String str = "";
        if (accountFacade.isLoggedIn()) {
            str = accountFacade.getUserId();
        }
        jSONObject.put("userID", str);
        return jSONObject;
    }
}
