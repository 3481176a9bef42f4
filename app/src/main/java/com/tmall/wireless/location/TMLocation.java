/*
 * Holds one location fix in public fields and turns it into a JSONObject. toJSONData always writes
 * nested status and provider objects whose msg text comes from TMLocationStatus.getStatus and
 * TMLocationProvider.getProvider. It then adds coordinates only when they are not exactly 0.0, and
 * text fields only when they are non-empty. equals compares only accuracy, latitude and longitude.
 * When $ipChange holds an instance, each method hands its call to ipc$dispatch and returns that
 * result instead of running its own body.
 */
package com.tmall.wireless.location;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TMLocation {
    /**
     * Static, so one value set here redirects the methods of every instance at once.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * toJSONData passes mLocProvider to TMLocationProvider.getProvider and mLocStatus to
     * TMLocationStatus.getStatus to produce the msg text.
     */
    public int mLocProvider;
    public int mLocStatus;

    public double mLatitude;
    public double mLongitude;
    public double mAccuracy;
    public double mAltitude;
    public double mBearing;

    public String mAddress;
    public String mAreaCode;
    public String mCityCode;
    public String mCityName;
    public String mDistrict;
    public String mPoiId;
    public String mPoiName;
    public Provider mProvider;
    public String mProvince;
    public String mRoad;

    public String mLocationDetail;

    @Deprecated
    public TMLocationStatus mStatus;

    static {
        ReportUtil.addClassCallTime(102538092);
    }

    public JSONObject toJSONData() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (JSONObject) ipChange.ipc$dispatch("22c4ed22", new Object[]{this});
        }
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonStatus = new JSONObject();
            jsonStatus.put("code", this.mLocStatus);
            jsonStatus.put("msg", TMLocationStatus.getStatus(this.mLocStatus));
            jsonObject.put("status", jsonStatus);
            JSONObject jsonProvider = new JSONObject();
            jsonProvider.put("code", this.mLocProvider);
            jsonProvider.put("msg", TMLocationProvider.getProvider(this.mLocProvider));
            jsonObject.put("provider", jsonProvider);
            // A value of exactly 0.0 counts as unset and is left out, so a fix with latitude 0.0
            // yields JSON with no latitude key; NaN is not equal to 0.0, so it still reaches put.
            if (this.mLatitude != 0.0d) {
                jsonObject.put("latitude", this.mLatitude);
            }
            if (this.mLongitude != 0.0d) {
                jsonObject.put("longitude", this.mLongitude);
            }
            if (this.mAccuracy != 0.0d) {
                jsonObject.put("accuracy", this.mAccuracy);
            }
            if (this.mAltitude != 0.0d) {
                jsonObject.put("altitude", this.mAltitude);
            }
            // The bearing is published under the key heading.
            if (this.mBearing != 0.0d) {
                jsonObject.put("heading", this.mBearing);
            }
            // TextUtils.isEmpty treats null and "" alike, so either one leaves the key out;
            // mCityCode, mPoiId, mProvider and mStatus are never written.
            if (!TextUtils.isEmpty(this.mAreaCode)) {
                jsonObject.put("areaCode", this.mAreaCode);
            }
            if (!TextUtils.isEmpty(this.mProvince)) {
                jsonObject.put("province", this.mProvince);
            }
            if (!TextUtils.isEmpty(this.mCityName)) {
                jsonObject.put("city", this.mCityName);
            }
            if (!TextUtils.isEmpty(this.mDistrict)) {
                jsonObject.put("district", this.mDistrict);
            }
            if (!TextUtils.isEmpty(this.mPoiName)) {
                jsonObject.put("poiName", this.mPoiName);
            }
            if (!TextUtils.isEmpty(this.mAddress)) {
                jsonObject.put("address", this.mAddress);
            }
            if (!TextUtils.isEmpty(this.mRoad)) {
                jsonObject.put("road", this.mRoad);
            }
            if (!TextUtils.isEmpty(this.mLocationDetail)) {
                jsonObject.put("locationDetail", this.mLocationDetail);
            }
            return jsonObject;
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
            return null;
        }
    }

    @Deprecated
    public enum Provider {
        /**
         * Each constant carries the short string that toString returns, so MIXED_PROVIDER prints
         * as lbs rather than as its name.
         */
        GPS_PROVIDER("gps"),
        NETWORK_PROVIDER("network"),
        MIXED_PROVIDER("lbs");

        public static transient volatile IpChange $ipChange;
        private String provide;

        private Provider(String str) {
            this.provide = str;
        }

        @Override
        public String toString() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("8126d80d", new Object[]{this});
            }
            return this.provide;
        }

        /**
         * Always throws InstantReloadException naming the requested method and its hash code.
         */
        public static Object ipc$super(Provider provider, String methodName, Object... args) throws InstantReloadException {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/tmall/wireless/location/TMLocation$Provider"));
        }
    }

    @Override
    public boolean equals(Object obj) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("6c2a9726", new Object[]{this, obj})).booleanValue();
        } else if (obj == null) {
            return super.equals(obj);
        } else {
            if (obj instanceof TMLocation) {
                TMLocation location = (TMLocation) obj;
                // Uses exact double comparison: 0.0 and -0.0 match, but a NaN coordinate never
                // does, so such a location is equal only to itself through the identity fallback.
                if (this.mAccuracy == location.mAccuracy) {
                    double d = this.mLatitude;
                    if (d == location.mLatitude && this.mLongitude == location.mLongitude) {
                        return true;
                    }
                }
            }
            // Any other object, or a mismatch on the three fields, falls back to identity
            // comparison.
            return super.equals(obj);
        }
    }
}
