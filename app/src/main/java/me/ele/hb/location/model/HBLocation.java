/*
 * Holds one location result (coordinates, accuracy, time, place and administrative codes, error
 * code) plus a free-form ext map, and moves it across process boundaries as a Parcelable and to
 * and from fastjson JSONObject through IJson. Result channels are bit flags OR-ed into
 * locationTypeMask and tested with containLocationType; the same mask drives the label that
 * toString prints. writeToParcel and the Parcel constructor must read and write fields in exactly
 * the same order, and parseJSONObject and parseJson use the same keys as the @JSONField names. The
 * typed getExt* readers turn whatever object sits under a key into the requested type, falling
 * back to a default.
 */
package me.ele.hb.location.model;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * 定位数据对象
 */
@Keep
public class HBLocation implements Parcelable, IJson {

    /**
     * Values stored in errorCode; nothing in this class picks among them, they are set from
     * outside through setErrorCode, a Parcel or JSON.
     */
    public static final int ERROR_CODE_UNKNOWN = -1;
    @Deprecated
    public static final int ERROR_CODE_NULL = -100;
    public static final int ERROR_CODE_NO_PERMISSION = 1;
    public static final int ERROR_CODE_NET_ERROR = 2;
    public static final int ERROR_CODE_WIFI_DISABLE = 3;
    public static final int ERROR_CODE_NO_CONNECTED_WIFI = 4;
    public static final int ERROR_CODE_ALG_ERROR = 5;
    public static final int ERROR_CODE_NO_GPS = 6;
    public static final int ERROR_CODE_REQUEST_INVALID = 7;
    public static final int ERROR_CODE_BIZ_DOWNGRADE = 8;
    public static final int ERROR_CODE_TIMEOUT = 10;
    public static final int ERROR_CODE_CACHE_NOT_AVAILABLE = 11;

    /**
     * Keys into the ext map, read back through getExt and the typed getExt* helpers below.
     */
    public static final String EXT_KEY_AMAP_LOCATION_RESULT = "amapLocationResult";
    public static final String EXT_KEY_AMAP_LOCATION_ORIGIN_RESULT = "amapLocationOriginResult";
    public static final String EXT_KEY_ERROR_MSG = "errorMsg";
    public static final String EXT_KEY_FINGERPRINT_CORRECTION_DISTANCE = "fingerprintCorrectionDistance";
    public static final String EXT_KEY_RTT_TIME = "rttTime";


    // =================== LocationResultType START ===================
    public static final int LOCATION_SUCCESS = 0;
    /**
     * LOCATION_SUCCESS and LOCATION_ENABLE are small plain values, well below the result-type
     * flags that start at 1 << 10 (1024), so they share no bits with those flags.
     */
    public static final int LOCATION_ENABLE = 1;
    /**
     * 基于GPS的定位结果
     */
    public static final int LOCATION_RESULT_TYPE_GPS = 1 << 10;
    /**
     * 基于高德的定位结果
     */
    public static final int LOCATION_RESULT_TYPE_AMAP = 1 << 11;
    /**
     * 基于WiFi的定位结果
     */
    public static final int LOCATION_RESULT_TYPE_WIFI = 1 << 12;
    /**
     * 单个ap命中的定位结果
     */
    public static final int LOCATION_RESULT_TYPE_WIFI_SINGLE = 1 << 13;
    /**
     * 多个ap命中的定位结果
     */
    public static final int LOCATION_RESULT_TYPE_WIFI_AOI = 1 << 14;
    /**
     * 基于云端的定位结果
     */
    public static final int LOCATION_RESULT_TYPE_CWIFI_REMOTE = 1 << 16;
    /**
     * 基于本地指纹匹配的定位结果
     */
    public static final int LOCATION_RESULT_TYPE_CWIFI_LOCAL = 1 << 15;

    /**
     * 定位能力修正
     */
    public static final int LOCATION_RESULT_FIX = 1 << 17;
    /**
     * 上次结果作为定位结果
     */
    public static final int LOCATION_RESULT_LAST_CACHE = 1 << 18;
    // =================== LocationResultType END ===================

    // =================== LocalType 本地定位类型 START ===================
    public static final String EXT_KEY_LOCAL_TYPE = "localType";
    /**
     * 边缘指纹
     */
    public static final String EXT_VAL_LOCAL_TYPE_EDGE_PROFILE = "edgeProfile";
    /**
     * 基于上次周围AP位置指纹匹配
     */
    public static final String EXT_VAL_LOCAL_TYPE_EDGE_HISTORY = "edgeHistory";
    /**
     * 基于高德进行 WiFi 定位
     */
    public static final String EXT_VAL_LOCAL_TYPE_AMAP = "amap";
    /**
     * 基于云端的指纹匹配
     */
    public static final String EXT_VAL_LOCAL_TYPE_CLOUD = "cloud";
    /**
     * 基于缓存进行定位
     */
    public static final String EXT_VAL_LOCAL_TYPE_CACHE = "cache";

    /**
     * 使用上一次定位结果库
     */
    public static final String EXT_VAL_LOCAL_TYPE_LAST_LOCATION_CACHE = "locationCache";


    /**
     * Another ext key, declared next to the local-type values but not read by any method of this
     * class.
     */
    public static final String EXT_KEY_LAST_SOURCE = "lastSource";
    // =================== LocalType END ===================

    // =================== 指纹分阈值修正 START ===================
    public static final String EXT_VAL_ENABLE_ACCURACY_CORRECTION = "enableAccuracyCorrection";
    /**
     * Keys for ext entries that carry threshold and rate settings; this class only names them and
     * never reads them.
     */
    public static final String EXT_VAL_AMAP_CORRECTION_THRESHOLD = "amapCorrectionThreshold";
    public static final String EXT_VAL_CWIFI_CORRECTION_THRESHOLD = "cwifiCorrectionThreshold";
    public static final String EXT_VAL_CWIFI_ACCURACY_RATE = "cwifiAccuracyRate";
    // =================== 指纹分阈值修正 END ===================

    // =================== LocationSourceType START ===================

    /**
     * Wifi
     */
    public static final int LOCATION_SOURCE_TYPE_WIFI = 1 << 2;
    /**
     * GPS定位
     */
    public static final int LOCATION_SOURCE_TYPE_GPS = 1 << 1;
    /**
     * 蓝牙
     */
    public static final int LOCATION_SOURCE_TYPE_BEACON = 1 << 3;
    /**
     * 传感器(磁力计)
     */
    public static final int LOCATION_SOURCE_TYPE_SENSOR = 1 << 4;
    /**
     * 基站定位
     */
    public static final int LOCATION_SOURCE_TYPE_CELLULAR = 1 << 5;

    // =================== LocationSourceType END ===================

    @JSONField(name = "errorCode")
    @SerializedName("errorCode")
    private int errorCode;
    /**
     * Like the other string fields, this may be null; toString then prints 'null' and
     * parseJSONObject puts a null value under its key.
     */
    @JSONField(name = "aoiID")
    @SerializedName("aoiID")
    private String aoiID;
    @JSONField(name = "poiID")
    @SerializedName("poiID")
    private String poiID;
    /**
     * 定位渠道。
     * 取值： {@link #LOCATION_RESULT_TYPE_GPS}
     * {@link #LOCATION_RESULT_TYPE_AMAP}
     * {@link #LOCATION_RESULT_TYPE_WIFI}
     * {@link #LOCATION_RESULT_TYPE_WIFI_SINGLE}
     * {@link #LOCATION_RESULT_TYPE_WIFI_AOI}
     */
    @JSONField(name = "locationTypeMask")
    @SerializedName("locationTypeMask")
    private int locationTypeMask;
    /**
     * 是否 正式环境的 poi命中
     */
    @JSONField(name = "poiHit")
    @SerializedName("poiHit")
    private boolean poiHit;
    /**
     * 经度
     */
    @JSONField(name = "longitude")
    @SerializedName("longitude")
    private double longitude;
    /**
     * 纬度
     */
    @JSONField(name = "latitude")
    @SerializedName("latitude")
    private double latitude;
    /**
     * 定位时间
     */
    @JSONField(name = "timestamp")
    @SerializedName("timestamp")
    private long timestamp;
    /**
     * 定位精度（单位：米）
     */
    @JSONField(name = "accuracy")
    @SerializedName("accuracy")
    private float accuracy;
    /**
     * 当前定位的运动状态
     */
    @JSONField(name = "currentState")
    @SerializedName("currentState")
    private int currentState;
    /**
     * 扩展字段 （扩展协议字段）
     */
    @JSONField(name = "ext")
    @SerializedName("ext")
    private Map<String, Object> ext = new HashMap<>();

    /**
     * 地址
     */
    @JSONField(name = "address")
    @SerializedName("address")
    private String address;

    /**
     * The place fields from here to prefectureID are passed through Parcel, JSON and toString in
     * the same relative order.
     */
    @JSONField(name = "city")
    @SerializedName("city")
    private String city;

    @JSONField(name = "cityID")
    @SerializedName("cityID")
    private String cityID;

    @JSONField(name = "districtAdCode")
    @SerializedName("districtAdCode")
    private String districtAdCode;

    @JSONField(name = "districtID")
    @SerializedName("districtID")
    private String districtID;

    @JSONField(name = "geoHash")
    @SerializedName("geoHash")
    private String geoHash;

    /**
     * Carried unchanged through Parcel, JSON and toString like the other code fields; no method
     * reads its content.
     */
    @JSONField(name = "lorrezoDistrictAdCode")
    @SerializedName("lorrezoDistrictAdCode")
    private String lorrezoDistrictAdCode;

    @JSONField(name = "lorrezoPrefectureAdCode")
    @SerializedName("lorrezoPrefectureAdCode")
    private String lorrezoPrefectureAdCode;

    @JSONField(name = "name")
    @SerializedName("name")
    private String name;

    @JSONField(name = "poiName")
    @SerializedName("poiName")
    private String poiName;

    @JSONField(name = "prefectureAdCode")
    @SerializedName("prefectureAdCode")
    private String prefectureAdCode;

    @JSONField(name = "prefectureID")
    @SerializedName("prefectureID")
    private String prefectureID;

    /**
     * locationId and the fields below it (floor, locationType, speed, bearing, buildingId,
     * gpeAccuracyStatus) go through Parcel and JSON but are not printed by toString.
     */
    @JSONField(name = "locationId")
    @SerializedName("locationId")
    private long locationId;
    @JSONField(name = "floor")
    @SerializedName("floor")
    private String floor;
    /**
     * A single int kept apart from locationTypeMask; the HBLocation(int) constructor fills the
     * mask, not this field, and no flag test reads it.
     */
    @JSONField(name = "locationType")
    @SerializedName("locationType")
    private int locationType;
    @JSONField(name = "speed")
    @SerializedName("speed")
    private float speed;
    @JSONField(name = "bearing")
    @SerializedName("bearing")
    private float bearing;
    @JSONField(name = "buildingId")
    @SerializedName("buildingId")
    private String buildingId;

    /**
     * GPE Accuracy status.
     * whether current location use collected GPE accuracy or estimated accuracy.
     */
    @JSONField(name = "gpeAccuracyStatus")
    @SerializedName("gpeAccuracyStatus")
    private int gpeAccuracyStatus;

    /**
     * 用于 定位输出的准度是否可信
     */
    @JSONField(name = "credibleAccuracy")
    @SerializedName("credibleAccuracy")
    private boolean credibleAccuracy;

    /**
     * True only when every bit of the argument is set in the mask. Example: mask GPS|FIX =
     * 1024|131072 = 132096; asking for GPS gives 132096 & 1024 = 1024, so true, while asking for
     * GPS|AMAP (3072) gives 1024, not 3072, so false. An argument of 0 always yields true.
     */
    public boolean containLocationType(int locationType) {
        return (locationTypeMask & locationType) == locationType;
    }

    /**
     * Sets the given bits and keeps all others. Example: mask 1024 (GPS) plus 131072 (FIX) becomes
     * 132096; adding a bit already set changes nothing.
     */
    public void appendLocationType(int validLocationType) {
        locationTypeMask |= validLocationType;
    }

    /**
     * Clears just the given bits via AND with the complement. Example: 132096 & ~131072 = 1024,
     * leaving GPS only; clearing a bit that is not set changes nothing.
     */
    public void clearLocationType(int validLocationType) {
        locationTypeMask &= ~validLocationType;
    }

    public String getAoiID() {
        return aoiID;
    }

    public void setAoiID(String aoiID) {
        this.aoiID = aoiID;
    }

    public String getPoiID() {
        return poiID;
    }

    public void setPoiID(String poiID) {
        this.poiID = poiID;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public int getCurrentState() {
        return currentState;
    }

    public void setCurrentState(int currentState) {
        this.currentState = currentState;
    }

    public int getLocationTypeMask() {
        return locationTypeMask;
    }

    public void setLocationTypeMask(int locationTypeMask) {
        this.locationTypeMask = locationTypeMask;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getDistrictAdCode() {
        return districtAdCode;
    }

    public void setDistrictAdCode(String districtAdCode) {
        this.districtAdCode = districtAdCode;
    }

    public String getDistrictID() {
        return districtID;
    }

    public void setDistrictID(String districtID) {
        this.districtID = districtID;
    }

    public String getGeoHash() {
        return geoHash;
    }

    public void setGeoHash(String geoHash) {
        this.geoHash = geoHash;
    }

    public String getLorrezoDistrictAdCode() {
        return lorrezoDistrictAdCode;
    }

    public void setLorrezoDistrictAdCode(String lorrezoDistrictAdCode) {
        this.lorrezoDistrictAdCode = lorrezoDistrictAdCode;
    }

    public String getLorrezoPrefectureAdCode() {
        return lorrezoPrefectureAdCode;
    }

    public void setLorrezoPrefectureAdCode(String lorrezoPrefectureAdCode) {
        this.lorrezoPrefectureAdCode = lorrezoPrefectureAdCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public String getPrefectureAdCode() {
        return prefectureAdCode;
    }

    public void setPrefectureAdCode(String prefectureAdCode) {
        this.prefectureAdCode = prefectureAdCode;
    }

    public String getPrefectureID() {
        return prefectureID;
    }

    public void setPrefectureID(String prefectureID) {
        this.prefectureID = prefectureID;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * Replaces the whole map, not a copy of it, so later changes the caller makes to that map show
     * through here; null is accepted and the getExt readers check for it.
     */
    public void setExt(Map<String, Object> ext) {
        this.ext = ext;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isPoiHit() {
        return poiHit;
    }

    public void setPoiHit(boolean poiHit) {
        this.poiHit = poiHit;
    }

    public long getLocationId() {
        return locationId;
    }

    public void setLocationId(long locationId) {
        this.locationId = locationId;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public int getGpeAccuracyStatus() {
        return gpeAccuracyStatus;
    }

    public void setGpeAccuracyStatus(int gpeAccuracyStatus) {
        this.gpeAccuracyStatus = gpeAccuracyStatus;
    }

    public boolean isCredibleAccuracy() {
        return credibleAccuracy;
    }

    public void setCredibleAccuracy(boolean credibleAccuracy) {
        this.credibleAccuracy = credibleAccuracy;
    }

    /**
     * The order of writes here is the wire format: the Parcel constructor reads the same types in
     * the same sequence, so any added, removed or moved field has to change both methods together
     * or every later field is read wrongly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (poiHit ? 1 : 0));
        dest.writeString(aoiID);
        dest.writeString(poiID);
        dest.writeLong(timestamp);
        dest.writeFloat(accuracy);
        dest.writeInt(currentState);
        dest.writeInt(locationTypeMask);

        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(cityID);
        dest.writeString(districtAdCode);
        dest.writeString(districtID);
        dest.writeString(geoHash);
        dest.writeString(lorrezoDistrictAdCode);
        dest.writeString(lorrezoPrefectureAdCode);
        dest.writeString(name);
        dest.writeString(poiName);
        dest.writeString(prefectureAdCode);
        dest.writeString(prefectureID);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeInt(errorCode);
        // writeMap writes each value by its runtime type, so ext may only hold values a Parcel can
        // write (boxed primitives, strings, Parcelables, nested maps as put by the putExt
        // overloads).
        dest.writeMap(ext);
        dest.writeLong(locationId);
        dest.writeString(floor);
        dest.writeInt(locationType);
        dest.writeFloat(speed);
        dest.writeFloat(bearing);
        dest.writeString(buildingId);
        dest.writeInt(gpeAccuracyStatus);
        // writeBoolean exists only from API 29; older devices write a byte instead. The reader
        // makes the same SDK test, so writer and reader on one device agree.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            dest.writeBoolean(credibleAccuracy);
        } else {
            dest.writeByte(credibleAccuracy ? (byte) 1 : 0);
        }
    }

    /**
     * ext starts as the empty HashMap from its field initializer, and the mask and all numbers
     * start at zero.
     */
    public HBLocation() {
    }

    /**
     * The argument goes into locationTypeMask, not into the locationType field.
     */
    public HBLocation(int locationType) {
        this.locationTypeMask = locationType;
    }

    /**
     * Each putExt overload boxes the value (an int becomes Integer, a long becomes Long),
     * overwrites any entry under the same key and returns this so calls can be chained.
     */
    public HBLocation putExt(String key, int value) {
        this.ext.put(key, value);
        return this;
    }

    public HBLocation putExt(String key, long value) {
        this.ext.put(key, value);
        return this;
    }

    public HBLocation putExt(String key, double value) {
        this.ext.put(key, value);
        return this;
    }

    public HBLocation putExt(String key, float value) {
        this.ext.put(key, value);
        return this;
    }

    public HBLocation putExt(String key, String value) {
        this.ext.put(key, value);
        return this;
    }

    public HBLocation putExt(String key, boolean value) {
        this.ext.put(key, value);
        return this;
    }

    /**
     * The object is stored as is and written out later by writeMap, so it travels through the
     * Parcel as a Parcelable.
     */
    public HBLocation putExt(String key, Parcelable value) {
        this.ext.put(key, value);
        return this;
    }

    /**
     * A nested map is stored by reference and can hold any values, but they must still be writable
     * to a Parcel when the outer object is.
     */
    public HBLocation putExt(String key, Map<String, Object> value) {
        this.ext.put(key, value);
        return this;
    }

    /**
     * Mirror of writeToParcel: each read must match the type and position of the corresponding
     * write.
     */
    protected HBLocation(Parcel in) {
        poiHit = in.readByte() != 0;
        aoiID = in.readString();
        poiID = in.readString();
        timestamp = in.readLong();
        accuracy = in.readFloat();
        currentState = in.readInt();
        locationTypeMask = in.readInt();
        address = in.readString();
        city = in.readString();
        cityID = in.readString();
        districtAdCode = in.readString();
        districtID = in.readString();
        geoHash = in.readString();
        lorrezoDistrictAdCode = in.readString();
        lorrezoPrefectureAdCode = in.readString();
        name = in.readString();
        poiName = in.readString();
        prefectureAdCode = in.readString();
        prefectureID = in.readString();
        longitude = in.readDouble();
        latitude = in.readDouble();
        errorCode = in.readInt();
        // readMap fills an existing map, so a fresh one is made first; the class loader lets it
        // rebuild Parcelable values put under ext.
        ext = new HashMap<String, Object>();
        in.readMap(ext, getClass().getClassLoader());
        locationId = in.readLong();
        floor = in.readString();
        locationType = in.readInt();
        speed = in.readFloat();
        bearing = in.readFloat();
        buildingId = in.readString();
        gpeAccuracyStatus = in.readInt();
        // Same API 29 split as the writer; the pre-29 path treats only a byte of 1 as true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            credibleAccuracy = in.readBoolean();
        } else {
            credibleAccuracy = in.readByte() == 1;
        }
    }

    /**
     * Starts with the given POI id and flag mask and an empty ext map.
     */
    public HBLocation(String poiID, int locationTypeMask) {
        this.poiID = poiID;
        this.locationTypeMask = locationTypeMask;
        this.ext = new HashMap<String, Object>();
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR; createFromParcel delegates to the protected Parcel
     * constructor.
     */
    public static final Creator<HBLocation> CREATOR = new Creator<HBLocation>() {
        @Override
        public HBLocation createFromParcel(Parcel in) {
            return new HBLocation(in);
        }

        @Override
        public HBLocation[] newArray(int size) {
            return new HBLocation[size];
        }
    };


    /**
     * ext is null only after setExt(null); in that case a new empty map is returned on every call
     * and is not kept, so entries put into it do not reach this object.
     */
    public Map<String, Object> getExt() {
        return ext != null ? ext : new HashMap<>();
    }

    /**
     * Null when the key is absent, when its value is null, or when ext itself is null.
     */
    @Nullable
    public Object getExt(String key) {
        return ext == null ? null : ext.get(key);
    }

    /**
     * Only a real Boolean counts; a String "true" or a number 1 returns false, as does a missing
     * key.
     */
    public boolean getExtBool(String key) {
        Object extVal = getExt(key);
        return extVal instanceof Boolean ? (boolean) extVal : false;
    }

    /**
     * Falls back to 0 when the key is missing or its value can't be parsed as a number.
     */
    public double getExtDouble(String key) {
        return getExtDouble(key, 0);
    }

    /**
     * Falls back to an empty string when the key is missing.
     */
    public String getExtString(String key) {
        return getExtString(key, "");
    }

    /**
     * Non-string values are turned into text with String.valueOf. Example: an Integer 5 stored by
     * putExt(key, 5) comes back as "5"; a missing key or null value returns defVal.
     */
    public String getExtString(String key, String defVal) {
        Object extVal = getExt(key);
        if (extVal == null) {
            return defVal;
        }
        if (extVal instanceof String) {
            return (String) extVal;
        }
        // defVal is kept if the string conversion throws, for example when a stored object's
        // toString fails.
        String val = defVal;
        try {
            val = String.valueOf(extVal);
        } catch (Throwable ignore) {
        }
        return val;
    }

    /**
     * A Double is returned directly; any other value is printed and parsed. Example: Float 1.5f
     * gives "1.5", then 1.5; Integer 3 gives 3.0; a String "abc" throws NumberFormatException,
     * which is caught, so defVal is returned.
     */
    public double getExtDouble(String key, double defVal) {
        Object extVal = getExt(key);
        if (extVal == null) {
            return defVal;
        }
        if (extVal instanceof Double) {
            return (double) extVal;
        }
        double val = defVal;
        try {
            val = Double.parseDouble(String.valueOf(extVal));
        } catch (Throwable ignore) {
        }
        return val;
    }

    /**
     * Only a boxed Long counts; everything else returns 0. Example: putExt(key, 5) stores Integer
     * 5, so this returns 0, while putExt(key, 5L) returns 5.
     */
    public long getExtLong(String key) {
        Object extVal = getExt(key);
        return extVal instanceof Long ? (long) extVal : 0;
    }

    /**
     * Returns the localType entry only if it is a String, otherwise "", so callers can compare
     * against the EXT_VAL_LOCAL_TYPE_* values without a null check.
     */
    public String getExtLocalType() {
        if (ext == null) {
            return "";
        }
        String type = "";
        if (ext.containsKey(EXT_KEY_LOCAL_TYPE)) {
            Object obj = ext.get(EXT_KEY_LOCAL_TYPE);
            if (obj instanceof String) {
                type = (String) obj;
            }
        }
        return type;
    }

    /**
     * True when the FIX flag (1 << 17) is set, whatever other flags are present.
     */
    public boolean isLocationFixed() {
        return containLocationType(LOCATION_RESULT_FIX);
    }

    /**
     * First match wins, so order matters: cached results paired with a source come first, then
     * WiFi single before WiFi AOI, GPS, Amap, remote and local CWiFi. Example: mask
     * LAST_CACHE|AMAP gives the cached Amap label, while GPS|AMAP gives the GPS label because GPS
     * is tested before Amap. No matching flag gives "".
     */
    private String debugLocationResultType() {
        if (containLocationType(LOCATION_RESULT_LAST_CACHE) && containLocationType(LOCATION_RESULT_TYPE_AMAP)) {
            return "Last-Cache定位[Amap]";
        }
        if (containLocationType(LOCATION_RESULT_LAST_CACHE) && containLocationType(LOCATION_RESULT_TYPE_CWIFI_LOCAL)) {
            return "Last-Cache定位[CWiFi-Local]";
        }
        if (containLocationType(LOCATION_RESULT_LAST_CACHE) && containLocationType(LOCATION_RESULT_TYPE_CWIFI_REMOTE)) {
            return "Last-Cache定位[CWiFi-Remote]";
        }
        if (containLocationType(LOCATION_RESULT_TYPE_WIFI_SINGLE)) {
            return "WiFi-SINGLE定位";
        }
        if (containLocationType(LOCATION_RESULT_TYPE_WIFI_AOI)) {
            return "WiFi-AOI定位";
        }
        if (containLocationType(LOCATION_RESULT_TYPE_GPS)) {
            return "GPS定位";
        }
        if (containLocationType(LOCATION_RESULT_TYPE_AMAP)) {
            return "高德定位";
        }
        if (containLocationType(LOCATION_RESULT_TYPE_CWIFI_REMOTE)) {
            return "CWiFi-Remote定位";
        }
        if (containLocationType(LOCATION_RESULT_TYPE_CWIFI_LOCAL)) {
            return "CWiFi-Local定位";
        }
        return "";
    }

    /**
     * Prints the main fields plus the decoded result-type label; any exception during building
     * yields "" so logging never throws.
     */
    @Override
    public String toString() {
        try {
            return "HBLocation{" +
                    "errorCode=" + errorCode +
                    ", aoiID='" + aoiID + '\'' +
                    ", poiID='" + poiID + '\'' +
                    ", locationTypeMask=" + locationTypeMask +
                    ", poiHit=" + poiHit +
                    ", longitude=" + longitude +
                    ", latitude=" + latitude +
                    ", timestamp=" + timestamp +
                    ", accuracy=" + accuracy +
                    ", currentState=" + currentState +
                    ", ext=" + ext +
                    ", address='" + address + '\'' +
                    ", city='" + city + '\'' +
                    ", cityID='" + cityID + '\'' +
                    ", districtAdCode='" + districtAdCode + '\'' +
                    ", districtID='" + districtID + '\'' +
                    ", geoHash='" + geoHash + '\'' +
                    ", lorrezoDistrictAdCode='" + lorrezoDistrictAdCode + '\'' +
                    ", lorrezoPrefectureAdCode='" + lorrezoPrefectureAdCode + '\'' +
                    ", name='" + name + '\'' +
                    ", poiName='" + poiName + '\'' +
                    ", prefectureAdCode='" + prefectureAdCode + '\'' +
                    ", prefectureID='" + prefectureID + '\'' +
                    ", type= " + debugLocationResultType() +
                    ", credibleAccuracy= " + credibleAccuracy +
                    '}';
        } catch (Throwable ignore) {
            return "";
        }
    }

    @Override
    public JSONObject parseJSONObject() {
        JSONObject ret = new JSONObject();
        ret.put("errorCode", errorCode);
        ret.put("aoiID", aoiID);
        ret.put("poiID", poiID);
        ret.put("locationTypeMask", locationTypeMask);
        ret.put("poiHit", poiHit);
        ret.put("longitude", longitude);
        ret.put("latitude", latitude);
        ret.put("timestamp", timestamp);
        ret.put("accuracy", accuracy);
        ret.put("currentState", currentState);

        // Errors while copying ext are caught, so the "ext" key may then be missing while the
        // other fields are still written.
        try {
            if (ext != null) {
                JSONObject jsonObject = new JSONObject();
                for (Map.Entry<String, Object> entry : ext.entrySet()) {
                    // Values that are IJson are turned into their own JSONObject; all other values
                    // are put unchanged and left to the JSON library.
                    if (entry.getValue() instanceof IJson) {
                        jsonObject.put(entry.getKey(), ((IJson) entry.getValue()).parseJSONObject());
                    } else {
                        jsonObject.put(entry.getKey(), entry.getValue());
                    }
                }
                ret.put("ext", jsonObject);
            }
        } catch (Throwable ignore) {
        }

        ret.put("address", address);
        ret.put("city", city);
        ret.put("cityID", cityID);
        ret.put("districtAdCode", districtAdCode);
        ret.put("districtID", districtID);
        ret.put("geoHash", geoHash);
        ret.put("lorrezoDistrictAdCode", lorrezoDistrictAdCode);
        ret.put("lorrezoPrefectureAdCode", lorrezoPrefectureAdCode);
        ret.put("name", name);
        ret.put("poiName", poiName);
        ret.put("prefectureAdCode", prefectureAdCode);
        ret.put("prefectureID", prefectureID);
        ret.put("locationId", locationId);
        ret.put("floor", floor);
        ret.put("locationType", locationType);
        ret.put("speed", speed);
        ret.put("bearing", bearing);
        ret.put("buildingId", buildingId);
        ret.put("gpeAccuracyStatus", gpeAccuracyStatus);
        ret.put("credibleAccuracy", credibleAccuracy);
        return ret;
    }

    /**
     * Fills this object in place and returns it; a null input leaves every field unchanged.
     * Missing number and boolean keys become 0 or false through the *Value getters, missing
     * strings become null.
     */
    @Override
    public IJson parseJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return this;
        }
        // An exception part way through is caught, leaving fields already assigned in place and
        // the rest at their earlier values.
        try {
            this.errorCode = jsonObject.getIntValue("errorCode");
            this.aoiID = jsonObject.getString("aoiID");
            this.poiID = jsonObject.getString("poiID");
            this.locationTypeMask = jsonObject.getIntValue("locationTypeMask");
            this.poiHit = jsonObject.getBooleanValue("poiHit");
            this.longitude = jsonObject.getDoubleValue("longitude");
            this.latitude = jsonObject.getDoubleValue("latitude");
            this.timestamp = jsonObject.getLongValue("timestamp");
            this.accuracy = jsonObject.getFloatValue("accuracy");
            this.currentState = jsonObject.getIntValue("currentState");

            try {
                // A JSONObject is itself a Map, so it is used directly as ext; its values keep the
                // types the JSON parser gave them, which decides whether getExtLong or
                // getExtDouble take their direct or fallback path.
                JSONObject jsonExt = jsonObject.getJSONObject("ext");
                if (jsonExt != null) {
                    this.ext = (Map) jsonExt;
                } else {
                    this.ext = new HashMap<String, Object>();
                }
            } catch (Throwable ignore) {
                this.ext = new HashMap<String, Object>();
            }

            this.address = jsonObject.getString("address");
            this.city = jsonObject.getString("city");
            this.cityID = jsonObject.getString("cityID");
            this.districtAdCode = jsonObject.getString("districtAdCode");
            this.districtID = jsonObject.getString("districtID");
            this.geoHash = jsonObject.getString("geoHash");
            this.lorrezoDistrictAdCode = jsonObject.getString("lorrezoDistrictAdCode");
            this.lorrezoPrefectureAdCode = jsonObject.getString("lorrezoPrefectureAdCode");
            this.name = jsonObject.getString("name");
            this.poiName = jsonObject.getString("poiName");
            this.prefectureAdCode = jsonObject.getString("prefectureAdCode");
            this.prefectureID = jsonObject.getString("prefectureID");
            this.locationId = jsonObject.getLongValue("locationId");
            this.floor = jsonObject.getString("floor");
            this.locationType = jsonObject.getIntValue("locationType");
            this.speed = jsonObject.getFloatValue("speed");
            this.bearing = jsonObject.getFloatValue("bearing");
            this.buildingId = jsonObject.getString("buildingId");
            this.gpeAccuracyStatus = jsonObject.getIntValue("gpeAccuracyStatus");
            this.credibleAccuracy = jsonObject.getBooleanValue("credibleAccuracy");
        } catch (Throwable ignore) {
        }
        return this;
    }

}
