/*
 * Value object for one location fix, built from an HBLocation, an AMapLocation or a platform
 * Location by the static factories. Each factory stamps the fix with the current clock time, not
 * the source's own time, and keeps any underlying AMapLocation in aMapLocation. The other methods
 * read these fields: getAddress, freshness checks against the stamp, a haversine distance between
 * two fixes, and typed reads of a lazily created extras map. It also implements Parcelable,
 * writing a fixed subset of fields in one order and reading them back in that order.
 */
package me.ele.location;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.ele.hb.location.model.HBLocation;

@SuppressWarnings({"WeakerAccess", "SameParameterValue"})
public class ELMLocation implements Parcelable {
    public static final String KEY_CWIFI_ACCURACY_RATE = "cwifiAccuracyRate";
    public static final String KEY_CWIFI_IS_FIXED_LOCATION = "cwifiIsFixedLocation";
    public static final String KEY_COST_TIME = "costtime";
    public static final String KEY_SCENE_CODE = "sceneCode";
    // Mean earth radius used by distanceTo; the returned metres scale directly with it.
    private static final int EARTH_RADIUS_METERS = 6371000;
    private int locationType;
    private String provider;
    private double longitude;
    private double latitude;
    private double accuracy;
    private String locatorName;
    private long time;
    private long costTime;
    // Stays null until the first putExtra, so reads before then fall back to null or the caller's
    // default.
    private Map<String, Object> extras;
    // Public and also settable; it feeds getAddress and is the only source object carried through
    // a Parcel.
    public AMapLocation aMapLocation;

    // The location must be non-null. Provider first holds the location id as text and is replaced
    // by the AMap provider only when the origin extra holds an AMapLocation; locationType stays 0
    // otherwise.
    public static ELMLocation fromHBLocation(HBLocation location) {
        ELMLocation elmLocation = new ELMLocation();

        elmLocation.setLatitude(location.getLatitude());
        elmLocation.setProvider(String.valueOf(location.getLocationId()));
        elmLocation.setLongitude(location.getLongitude());
        elmLocation.setAccuracy(location.getAccuracy());
        elmLocation.setLocatorName("CWiFiCommon_" + location.getExtLocalType());
        elmLocation.setTime(System.currentTimeMillis());
        // instanceof is false for a null or other-typed extra, so aMapLocation stays null and the
        // id-based provider is kept.
        Object ext = location.getExt("amapLocationOriginResult");
        AMapLocation aMapLocation = null;
        if (ext instanceof AMapLocation) {
            aMapLocation = (AMapLocation) ext;
        }
        if (aMapLocation != null) {
            elmLocation.setLocationType(aMapLocation.getLocationType());
            elmLocation.setProvider(aMapLocation.getProvider());
            elmLocation.aMapLocation = aMapLocation;
        }

        return elmLocation;
    }

    // Copies coordinates, type and provider from the SDK result, fixes the locator name to "amap"
    // and keeps the result itself for getAddress.
    public static ELMLocation fromAMapLocation(AMapLocation location) {
        final ELMLocation elmLocation = new ELMLocation();
        elmLocation.setLongitude(location.getLongitude());
        elmLocation.setLatitude(location.getLatitude());
        elmLocation.setAccuracy(location.getAccuracy());
        elmLocation.setLocatorName("amap");
        elmLocation.setTime(System.currentTimeMillis());
        elmLocation.setLocationType(location.getLocationType());
        elmLocation.setProvider(location.getProvider());
        elmLocation.aMapLocation = location;
        return elmLocation;
    }

    // Locator name is "system" joined directly to the provider, e.g. provider "gps" gives
    // "systemgps". locationType and provider are not set, and the platform Location is wrapped in
    // a new AMapLocation.
    public static ELMLocation fromLocation(Location location) {
        final ELMLocation elmLocation = new ELMLocation();
        elmLocation.setLongitude(location.getLongitude());
        elmLocation.setLatitude(location.getLatitude());
        elmLocation.setAccuracy(location.getAccuracy());
        elmLocation.setLocatorName("system" + location.getProvider());
        elmLocation.setTime(System.currentTimeMillis());
        elmLocation.aMapLocation = new AMapLocation(location);
        return elmLocation;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public ELMLocation() {
    }

    @Deprecated
    public ELMLocation(double longitude, double latitude, double accuracy, String locatorName) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.accuracy = accuracy;
        this.locatorName = locatorName;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public long getCostTime() {
        return costTime;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public String getLocatorName() {
        return locatorName;
    }

    public void setLocatorName(String locatorName) {
        this.locatorName = locatorName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public AMapLocation getAMapLocation() {
        return aMapLocation;
    }

    public void setAMapLocation(AMapLocation aMapLocation) {
        this.aMapLocation = aMapLocation;
    }

    // Address comes only from the attached AMapLocation; with none attached the result is null.
    public String getAddress() {
        if (aMapLocation == null) {
            return null;
        }
        return aMapLocation.getAddress();
    }

    public Object getExtra(String key){
        if (this.extras == null){
            return null;
        }
        return this.extras.get(key);
    }

    // Null or missing gives defaultValue, a String is returned as is, and anything else goes
    // through String.valueOf, e.g. Integer 5 gives "5".
    public String getStringExtra(String key, String defaultValue){
        Object extra = getExtra(key);
        if (extra == null){
            return defaultValue;
        }
        if (extra instanceof String){
            return (String)extra;
        }
        try {
            return String.valueOf(extra);
        } catch (Throwable t){
            return defaultValue;
        }
    }

    // An Integer is unboxed; other values are parsed from their text, e.g. String "42" gives 42,
    // while "4.2" or a Long past the int range throws and yields defaultValue.
    public int getIntExtra(String key, int defaultValue){
        Object extra = getExtra(key);
        if (extra == null){
            return defaultValue;
        }
        if (extra instanceof Integer){
            return (Integer)extra;
        }
        try {
            return Integer.parseInt(String.valueOf(extra));
        } catch (Throwable t){
            return defaultValue;
        }
    }

    // Creates the map on first use; a repeated key overwrites the old value. Returns this so calls
    // can be chained.
    public ELMLocation putExtra(String key, Object value){
        if (this.extras == null){
            this.extras = new HashMap<>();
        }
        this.extras.put(key, value);
        return this;
    }

    /**
     * 判断当前对象是否指定时间之内的新鲜数据
     *
     * @param second 秒
     * @return 如果当前时间不晚于当前对象的时间加上指定秒数，则为新鲜数据，返回true，否则返回false
     */
    public boolean isFresh(long second) {
        // Boundary counts as fresh: with time 10000 ms and second 5, it is true until the clock
        // passes 15000. An object whose time was never set has time 0 and is stale for any current
        // clock.
        return !(System.currentTimeMillis() > getTime() + TimeUnit.SECONDS.toMillis(second));
    }

    /**
     * 已废弃，与 getLocatorName 返回相同
     */
    @Deprecated
    public String getLocatorNameLegacy() {
        return locatorName;
    }

    /**
     * 计算两个定位点距离（米），使用半正矢公式
     */
    public double distanceTo(ELMLocation location) {
        // Inputs are degrees, converted to radians before use. Example: two equator points one
        // degree of longitude apart give haversine ≈ 7.615e-5, a central angle ≈ 0.017453 rad, and
        // a distance ≈ 111195 m.
        double fromLatitude = this.getLatitude();
        double fromLongitude = this.getLongitude();
        double toLatitude = location.getLatitude();
        double toLongitude = location.getLongitude();
        double deltaLatitude = Math.toRadians(toLatitude - fromLatitude);
        double deltaLongitude = Math.toRadians(toLongitude - fromLongitude);
        double halfDeltaLatitude = deltaLatitude / 2.0;
        double sinLatitudePart = Math.sin(halfDeltaLatitude) * Math.sin(halfDeltaLatitude);
        double cosProduct = Math.cos(Math.toRadians(fromLatitude)) * Math.cos(Math.toRadians(toLatitude));
        double halfDeltaLongitude = deltaLongitude / 2.0;
        double haversine = sinLatitudePart + cosProduct * Math.sin(halfDeltaLongitude) * Math.sin(halfDeltaLongitude);
        // The atan2 form of the central angle stays well-defined when haversine is near 1, where
        // asin of its root would lose precision.
        return Math.atan2(Math.sqrt(haversine), Math.sqrt(1.0 - haversine)) * 2.0 * ELMLocation.EARTH_RADIUS_METERS;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj == null) {
            return false;
        }
        // Exact class match, so an instance of a subclass is never equal to an ELMLocation.
        if (obj.getClass() != ELMLocation.class) {
            return false;
        }
        final ELMLocation other = (ELMLocation) obj;

        // Only these five fields decide equality; provider, locationType, costTime, extras and
        // aMapLocation are ignored. Double.compare counts NaN as equal to NaN and 0.0 as different
        // from -0.0.
        return Double.compare(accuracy, other.accuracy) == 0
                && Double.compare(longitude, other.longitude) == 0
                && Double.compare(latitude, other.latitude) == 0
                && TextUtils.equals(locatorName, other.locatorName)
                && time == other.time;
    }

    @Override
    public int hashCode() {
        // Each double is truncated to int before multiplying, e.g. accuracy 0.5 becomes 0 and
        // makes the whole hash 0. Equal objects still hash alike, because the same doubles
        // truncate to the same ints.
        int hash = (int) accuracy * (int) longitude * (int) latitude;
        if (null != locatorName) {
            hash *= locatorName.hashCode();
        }

        return hash;
    }

    @Override
    public String toString() {
        // Address goes through getAddress, so it prints as null when no AMapLocation is attached.
        return "ELMLocation{" +
                "longitude=" + longitude +
                ", latitude=" + latitude +
                ", accuracy=" + accuracy +
                ", locatorName='" + locatorName + '\'' +
                ", address='" + getAddress() + '\'' +
                '}';
    }

    // Fields must be read in exactly the order writeToParcel writes them; reordering either side
    // shifts every later value.
    protected ELMLocation(Parcel in) {
        longitude = in.readDouble();
        latitude = in.readDouble();
        accuracy = in.readDouble();
        locatorName = in.readString();
        time = in.readLong();
        aMapLocation = in.readParcelable(AMapLocation.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only these six values are written; locationType, provider, costTime and extras come back
        // as defaults on the receiving side.
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeDouble(accuracy);
        dest.writeString(locatorName);
        dest.writeLong(time);
        dest.writeParcelable(aMapLocation, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Parcelable requires this static CREATOR to rebuild instances through the Parcel constructor.
    public static final Parcelable.Creator<ELMLocation> CREATOR = new Parcelable.Creator<ELMLocation>() {
        @Override
        public ELMLocation createFromParcel(Parcel in) {
            return new ELMLocation(in);
        }

        @Override
        public ELMLocation[] newArray(int size) {
            return new ELMLocation[size];
        }
    };
}
