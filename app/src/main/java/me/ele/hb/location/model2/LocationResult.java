/*
 * Holds one location fix as a mutable, serializable value: coordinates as strings (both "0" until
 * set), timestamp, accuracy, address and region codes, an int bit mask of source and result-type
 * flags, and an open "ext" map for extra keyed values. Producers fill it through setters, the
 * chainable putExt overloads and appendLocationType, or in bulk through parseJson from a fastjson
 * JSONObject. Consumers read it back through typed ext getters, the mask tests, or
 * parseJSONObject, which builds a nested JSON with renamed keys. The ext map is the only mutable
 * container; clone copies it so a copy can take new ext entries without changing the original, and
 * equals compares only latitude, longitude and timestamp.
 */
package me.ele.hb.location.model2;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.tao.log.TLog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 定位结果的数据结构
 */
public class LocationResult implements Serializable, Cloneable, JsonModel {

    /**
     * constants of location error code
     */

    public static final int ERROR_CODE_NO_PERMISSION = 0x1;
    /**
     * The error codes are plain ints stored in errorCode; none of them is 0, which is also the
     * value of LOCATION_SUCCESS and the default of errorCode.
     */
    public static final int ERROR_CODE_NET_ERROR = 0x2;
    public static final int ERROR_CODE_WIFI_DISABLE = 0x3;
    public static final int ERROR_CODE_NO_CONNECTED_WIFI = 0x4;
    public static final int ERROR_CODE_ALG_ERROR = 0x5;
    public static final int ERROR_CODE_NO_GPS = 0x6;
    public static final int ERROR_CODE_REQUEST_INVALID = 0x7;
    public static final int ERROR_CODE_BIZ_DOWNGRADE = 0x8;
    public static final int ERROR_CODE_TIMEOUT = 0xa;
    public static final int ERROR_CODE_CACHE_NOT_AVAILABLE = 0xb;

    /**
     * The two negative codes sit outside the positive range used by the specific error causes
     * above.
     */
    public static final int ERROR_CODE_UNKNOWN = -1;
    @Deprecated
    public static final int ERROR_CODE_NULL = -100;

    /**
     * Key into the ext map; like the other EXT_KEY_* strings it is only a map key, so the value
     * type is whatever the producer passed to putExt.
     */
    public static final String EXT_KEY_LAST_SOURCE = "lastSource";

    /**
     * 定位成功
     */
    public static final int LOCATION_SUCCESS = 0;
    /**
     * 系统开启定位和权限全开状态
     */
    public static final int LOCATION_ENABLE = 1;


    /**
     * source type bit mask 定位数据来源
     */
    public static final int LOCATION_SOURCE_TYPE_GPS = 1 << 1;
    /**
     * wifi 定位
     */
    public static final int LOCATION_SOURCE_TYPE_WIFI = 1 << 2;
    /**
     * Source bits use positions 1 to 6, result-type bits positions 10 to 16 and the fix bits 17
     * and 18, so flags from these groups can be OR-ed into one int without collisions.
     */
    public static final int LOCATION_SOURCE_TYPE_BEACON = 1 << 3;
    public static final int LOCATION_SOURCE_TYPE_SENSOR = 1 << 4;
    public static final int LOCATION_SOURCE_TYPE_CELLULAR = 1 << 5;
    public static final int LOCATION_SOURCE_TYPE_MEGA = 1 << 6;

    /**
     * HBASLCLocation type bit mask
     */
    public static final int LOCATION_RESULT_TYPE_GPS = 1 << 10;
    /**
     * Each result type is a single bit, e.g. GPS is 1024 and AMAP is 2048, so a mask holding both
     * is 3072.
     */
    public static final int LOCATION_RESULT_TYPE_AMAP = 1 << 11;
    public static final int LOCATION_RESULT_TYPE_WIFI = 1 << 12;
    public static final int LOCATION_RESULT_TYPE_WIFI_SINGLE = 1 << 13;
    public static final int LOCATION_RESULT_TYPE_WIFI_AOI = 1 << 14;
    public static final int LOCATION_RESULT_TYPE_CWIFI_LOCAL = 1 << 15;
    public static final int LOCATION_RESULT_TYPE_CWIFI_REMOTE = 1 << 16;

    /**
     * HBASLCLocation fix bit mask
     */
    public static final int LOCATION_RESULT_FIX = 1 << 17;
    /**
     * LAST_CACHE is tested together with a result-type bit in getLocationTypeDesc to label a
     * cached AMAP or CWiFi result.
     */
    public static final int LOCATION_RESULT_LAST_CACHE = 1 << 18;

    /**
     * 定位来源
     */
    public static final String EXT_KEY_LOCAL_TYPE = "localType";
    /**
     * Values stored under EXT_KEY_LOCAL_TYPE; getExtLocalType returns them only when stored as a
     * String, and parseJSONObject exports the raw value as "source".
     */
    public static final String EXT_VAL_LOCAL_TYPE_ON_LAUNCH_LOCATION = "OnLaunchLocation";
    public static final String EXT_VAL_LOCAL_TYPE_LAST_LOCATION_CACHE = "locationCache";
    public static final String EXT_VAL_LOCAL_TYPE_EDGE_PROFILE = "edgeProfile";
    public static final String EXT_VAL_LOCAL_TYPE_EDGE_HISTORY = "edgeHistory";
    public static final String EXT_VAL_LOCAL_TYPE_CLOUD = "cloud";
    public static final String EXT_VAL_LOCAL_TYPE_AMAP = "amap";
    public static final String EXT_VAL_LOCAL_TYPE_CACHE = "cache";

    public static final String EXT_VAL_ENABLE_ACCURACY_CORRECTION = "enableAccuracyCorrection";

    /**
     * parseJSONObject exports this ext value as "useTime" and toString prints it as "cost", both
     * without conversion.
     */
    public static final String EXT_KEY_RTT_TIME = "rttTime";

    public static final String EXT_KEY_AMAP_LOCATION_RESULT = "amapLocationResult";

    public static final String EXT_KEY_AMAP_LOCATION_ORIGIN_RESULT = "amapLocationOriginResult";

    public static final String EXT_KEY_ERROR_MSG = "errorMsg";

    /**
     * Another ext map key; its value type is set by whichever putExt overload the caller uses.
     */
    public static final String ETX_KEY_HAS_WIFI_CONNECTED = "has_connected_wifi";

    /**
     * Holds one of the ERROR_CODE_* values or 0; parseJson fills it with getIntValue, so a missing
     * field resets it to 0.
     */
    @JSONField(name = "errorCode")
    private int errorCode;
    @JSONField(name = "aoiID")
    private String aoiID;
    @JSONField(name = "poiID")
    private String poiID;
    /**
     * Combined bit mask of the LOCATION_SOURCE_TYPE_*, LOCATION_RESULT_TYPE_* and fix flags,
     * changed through appendLocationType and clearLocationType and tested with
     * containLocationType.
     */
    @JSONField(name = "locationTypeMask")
    /**
     * 定位数据类型
     */
    private int locationTypeMask;
    /**
     * 是否命中poi
     */
    @JSONField(name = "poiHit")
    private boolean poiHit;

    /**
     * longitude 经度
     */

    @JSONField(name = "longitude")
    private String longitude = "0";
    /**
     * latitude 纬度
     */
    @JSONField(name = "latitude")
    private String latitude = "0";
    /**
     * One of the three fields equals compares, together with latitude and longitude.
     */
    @JSONField(name = "timestamp")
    /**
     * 定位时间戳
     */
    private long timestamp;
    /**
     * 定位精度
     */
    @JSONField(name = "accuracy")
    private float accuracy;
    /**
     * 定位状态
     */
    @JSONField(name = "currentState")
    private int currentState;
    /**
     * 其他扩展信息的map
     */
    @JSONField(name = "ext")
    private Map<String, Object> ext = new HashMap<>();

    /**
     * 详细地址信息
     */
    @JSONField(name = "address")
    private String address;

    /**
     * 地址信息：城市
     */
    @JSONField(name = "city")
    private String city;

    /**
     * 地址信息：城市id
     */
    @JSONField(name = "cityID")
    private String cityID;

    /**
     * districtAdCode
     */
    @JSONField(name = "districtAdCode")
    private String districtAdCode;
    /**
     * districtId
     */
    @JSONField(name = "districtID")
    private String districtID;

    /**
     * geohash
     */
    @JSONField(name = "geoHash")
    private String geoHash;

    /**
     * 口碑行政区域
     */
    @JSONField(name = "lorrezoDistrictAdCode")
    private String lorrezoDistrictAdCode;
    /**
     * prefectureAdCode 口碑行政地级市Id
     */
    @JSONField(name = "lorrezoPrefectureAdCode")
    private String lorrezoPrefectureAdCode;

    /**
     * Read by parseJson from "name" and printed by toString, but not part of the parseJSONObject
     * output.
     */
    @JSONField(name = "name")
    private String name;

    /**
     * poi名字
     */
    @JSONField(name = "poiName")
    private String poiName;

    /**
     * 行政区域
     */
    @JSONField(name = "prefectureAdCode")
    private String prefectureAdCode;
    /**
     * Like prefectureAdCode, parsed by parseJson and printed by toString but not exported by
     * parseJSONObject.
     */
    @JSONField(name = "prefectureID")
    private String prefectureID;

    /**
     * Read with getLongValue, so a missing or null JSON value yields 0.
     */
    @JSONField(name = "locationId")
    private long locationId;

    /**
     * 楼层信息
     */
    @JSONField(name = "floor")
    private String floor;

    /**
     * Separate from locationTypeMask: a plain int that is parsed and printed but never tested by
     * the mask helpers.
     */
    @JSONField(name = "locationType")
    private int locationType;

    /**
     * 速度
     */
    @JSONField(name = "speed")
    private float speed;

    /**
     * 运行方向
     */
    @JSONField(name = "bearing")
    private float bearing;

    /**
     * 建筑id
     */
    @JSONField(name = "buildingId")
    private String buildingId;

    /**
     * gpe校验状态
     */
    @JSONField(name = "gpeAccuracyStatus")
    private int gpeAccuracyStatus;

    /**
     * 当前定位经纬度是否可信
     */
    @JSONField(name = "credibleAccuracy")
    private boolean credibleAccuracy;

    /**
     * 高德修正后误差距离
     */
    private double amapCorrectionThreshold;

    /**
     * cwifi修正后误差距离
     */
    private double cwifiCorrectionThreshold;

    /**
     * 指纹定位修正后误差距离
     */
    private double fingerprintCorrectionDistance;

    /**
     * 指纹定位的指纹
     */
    private String fingerprint;

    /**
     * 定位类型
     */
    private String locType;

    /**
     * 是否需要更新位置
     */
    private boolean needUpdateLocation =true;

    /**
     * 是否完成定位的时间diff逻辑
     */
    private boolean isFinishDiffByFirstTime = false;

    /**
     * 定位错误信息
     */
    private String error;

    /**
     * abtest实验分流flag
     */
    private long abtestFlag;

    /**
     * cwifi是否开启的orange开关信息
     * -- 1 : 开启
     */
    private String orangeCwifiEnable;

    /**
     * Fields from here on have no JSONField annotation and parseJson does not read them;
     * parseJSONObject still exports several of them, e.g. this one as "accuracyRate".
     */
    private double cwifiAccuracyRate;

    /**
     * Exported by parseJSONObject as "megaError" inside locationInfo, next to the plain error
     * text.
     */
    private String megaError;

    public String getMegaError() {
        return megaError;
    }

    public void setMegaError(String megaError) {
        this.megaError = megaError;
    }

    /**
     * Exported by parseJSONObject under the same name inside locationInfo.
     */
    public boolean isFinishDiffByFirstTime() {
        return isFinishDiffByFirstTime;
    }

    public void setFinishDiffByFirstTime(boolean finishDiffByFirstTime) {
        isFinishDiffByFirstTime = finishDiffByFirstTime;
    }

    public double getCwifiAccuracyRate() {
        return cwifiAccuracyRate;
    }

    public void setCwifiAccuracyRate(double cwifiAccuracyRate) {
        this.cwifiAccuracyRate = cwifiAccuracyRate;
    }

    public double getCwifiCorrectionThreshold() {
        return cwifiCorrectionThreshold;
    }

    public void setCwifiCorrectionThreshold(double cwifiCorrectionThreshold) {
        this.cwifiCorrectionThreshold = cwifiCorrectionThreshold;
    }

    public double getAmapCorrectionThreshold() {
        return amapCorrectionThreshold;
    }

    public void setAmapCorrectionThreshold(double amapCorrectionThreshold) {
        this.amapCorrectionThreshold = amapCorrectionThreshold;
    }

    public double getFingerprintCorrectionDistance() {
        return fingerprintCorrectionDistance;
    }

    public void setFingerprintCorrectionDistance(double fingerprintCorrectionDistance) {
        this.fingerprintCorrectionDistance = fingerprintCorrectionDistance;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public String getLocType() {
        return locType;
    }

    public void setLocType(String locType) {
        this.locType = locType;
    }

    /**
     * Defaults to true, so an object that never calls the setter exports needUpdateLocation as
     * true.
     */
    public boolean isNeedUpdateLocation() {
        return needUpdateLocation;
    }

    public void setNeedUpdateLocation(boolean needUpdateLocation) {
        this.needUpdateLocation = needUpdateLocation;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public long getAbtestFlag() {
        return abtestFlag;
    }

    /**
     * Parses a decimal string, e.g. "42" gives 42L; on null or text such as "abc" the exception is
     * caught, its stack trace printed, and the earlier value (0 by default) is kept.
     */
    public void setAbtestFlag(String abtestFlag) {
        try {
            this.abtestFlag = Long.parseLong(abtestFlag);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public String getOrangeCwifiEnable() {
        return orangeCwifiEnable;
    }

    /**
     * parseJSONObject treats only the exact string "1" as enabled; "true", "0" or null all export
     * false.
     */
    public void setOrangeCwifiEnable(String orangeCwifiEnable) {
        this.orangeCwifiEnable = orangeCwifiEnable;
    }

    /**
     * 权限
     */
    private LocationResult3 permissionRes;

    /**
     * Not read by parseJson nor exported by parseJSONObject; clone copies the reference, so an
     * original and its clone share this object.
     */
    public LocationResult3 getPermissionRes() {
        return permissionRes;
    }

    public void setPermissionRes(LocationResult3 permissionRes) {
        this.permissionRes = permissionRes;
    }


    /**
     * True only when every bit of typeMask is set, e.g. with mask GPS|FIX (1024 + 131072 = 132096)
     * containLocationType(FIX) is true but containLocationType(FIX | LAST_CACHE) is false; a
     * typeMask of 0 always returns true.
     */
    public boolean containLocationType(int typeMask) {
        return (locationTypeMask & typeMask) == typeMask;
    }

    /**
     * OR-ing is idempotent, so appending a bit that is already set changes nothing.
     */
    public void appendLocationType(int typeMask) {
        locationTypeMask |= typeMask;
    }

    /**
     * Clears only the bits in typeMask, e.g. clearing FIX from 132096 leaves 1024.
     */
    public void clearLocationType(int typeMask) {
        locationTypeMask &= ~typeMask;
    }


    /**
     * Country, area, province, provinceCode, areaCode and locationCoordinate are exported by
     * parseJSONObject but not restored by parseJson, which leaves them at their previous values.
     */
    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * 国家
     */
    @JSONField(name = "country")
    private String country;

    /**
     * 地址信息：片区
     */
    @JSONField(name = "area")
    private String area;

    public String getArea() {
        return area;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * 省份
     */
    @JSONField(name = "province")
    private String province;

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    /**
     * 省份code
     */
    @JSONField(name = "provinceCode")
    private String provinceCode;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    /**
     * 区域code
     */
    @JSONField(name = "areaCode")
    private String areaCode;



    public String getLocationCoordinate() {
        return locationCoordinate;
    }

    public void setLocationCoordinate(String locationCoordinate) {
        this.locationCoordinate = locationCoordinate;
    }

    /**
     * 经纬度的类型
     */
    @JSONField(name = "locationCoordinate")
    private String locationCoordinate;


    /**
     * Exported by parseJSONObject under "area"; parseJson leaves it unchanged.
     */
    public void setArea(String area) {
        this.area = area;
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

    /**
     * The coordinate strings start as "0", the value isValidLatLng treats as unset.
     */
    public String getLongitude() {
        return longitude;
    }


    /**
     * Stores the string unchanged with no numeric check; equals later compares these strings
     * character by character, so "1.0" and "1.00" differ.
     */
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }


    /**
     * Replaces the map reference itself; the ext getters accept a null map, but every putExt
     * overload writes straight into this field, so it must be non-null and mutable before putExt
     * is called.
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
     * The field initializers already give an empty ext map and "0" coordinates here.
     */
    public LocationResult() {
    }

    public LocationResult(int locationTypeMask) {
        this.locationTypeMask = locationTypeMask;
    }

    /**
     * Sets poiID and the mask; all other fields keep their initializer or default values.
     */
    public LocationResult(String poiId, int locationTypeMask) {
        this.poiID = poiId;
        this.locationTypeMask = locationTypeMask;
        ext = new HashMap<>();
    }




    /**
     * Each overload autoboxes the value (int to Integer, long to Long and so on), overwrites any
     * entry with the same key, and returns this for chaining, e.g. r.putExt("a", 1).putExt("b",
     * "x").
     */
    public LocationResult putExt(String key, int value) {
        ext.put(key, value);
        return this;
    }

    public LocationResult putExt(String key, long value) {
        ext.put(key, value);
        return this;
    }

    public LocationResult putExt(String key, double value) {
        ext.put(key, value);
        return this;
    }

    public LocationResult putExt(String key, float value) {
        ext.put(key, value);
        return this;
    }

    public LocationResult putExt(String key, String value) {
        ext.put(key, value);
        return this;
    }

    public LocationResult putExt(String key, boolean value) {
        ext.put(key, value);
        return this;
    }

    /**
     * The Parcelable is stored as the same reference, so clone later shares it between copies.
     */
    public LocationResult putExt(String key, Parcelable value) {
        ext.put(key, value);
        return this;
    }

    /**
     * The nested map is stored as the same reference, not copied.
     */
    public LocationResult putExt(String key, Map<String, Object> value) {
        ext.put(key, value);
        return this;
    }

    /**
     * Returns the live map, so callers that change it change this object; only when ext is null
     * does it return a fresh empty map, and writes to that map are lost.
     */
    public Map<String, Object> getExt() {
        return ext == null ? new HashMap<String, Object>() : ext;
    }

    @Nullable
    public Object getExt(String key) {
        // Null-safe lookup: null when the map is null, the key is absent, or the stored value is
        // null.
        return ext == null ? null : ext.get(key);
    }

    /**
     * Only a stored Boolean counts; the String "true" or the Integer 1 both give false.
     */
    public boolean getExtBool(String key) {
        Object ret = getExt(key);
        return ret instanceof Boolean ? (Boolean) ret : false;
    }

    /**
     * Uses 0.0 as the fallback, so a missing key and a stored zero give the same result.
     */
    public double getExtDouble(String key) {
        return getExtDouble(key, 0D);
    }


    /**
     * Uses "" as the fallback, so a missing key and a stored empty string look the same.
     */
    public String getExtString(String key) {
        return getExtString(key, "");
    }

    /**
     * Returns a String as is and converts other types through String.valueOf, e.g. a stored Long
     * 12 becomes "12" and a Boolean becomes "true"; only a null value gives defaultValue.
     */
    public String getExtString(String key, String defaultValue) {
        Object ret = getExt(key);
        if (ret == null) {
            return defaultValue;
        }
        if (ret instanceof String) {
            return (String) ret;
        }
        try {
            return String.valueOf(ret);
        } catch (Throwable ignore) {
        }
        return defaultValue;
    }


    /**
     * A stored Double is returned directly; anything else goes through its string form, e.g.
     * Integer 5 gives 5.0 and "3.5" gives 3.5, while "abc" fails parsing and yields defaultValue.
     */
    public double getExtDouble(String key, double defaultValue) {
        Object ret = getExt(key);
        if (ret == null) {
            return defaultValue;
        }
        if (ret instanceof Double) {
            return (Double) ret;
        }
        try {
            return Double.parseDouble(String.valueOf(ret));
        } catch (Throwable ignore) {
        }
        return defaultValue;
    }

    /**
     * Only a stored Long is returned; an Integer, as stored by putExt(String, int), gives 0L, and
     * so does a numeric String.
     */
    public long getExtLong(String key) {
        Object ret = getExt(key);
        return ret instanceof Long ? (Long) ret : 0L;
    }

    /**
     * 获取点位的来源
     */
    public String getExtLocalType() {
        // Returns "" when the map is null, the key is missing, or the value is not a String, so
        // callers never get null.
        if (ext == null) {
            return "";
        }
        if (ext.containsKey(EXT_KEY_LOCAL_TYPE)
                && ext.get(EXT_KEY_LOCAL_TYPE) instanceof String) {
            return (String) ext.get(EXT_KEY_LOCAL_TYPE);
        }
        return "";
    }


    /**
     * A shortcut for testing the FIX bit alone; other bits in the mask are ignored.
     */
    public boolean isLocationFixed() {
        return containLocationType(LOCATION_RESULT_FIX);
    }

    /**
     * Tests run in order and the first match wins, so LAST_CACHE combinations come first, then the
     * WiFi types before GPS; e.g. a mask with WIFI_SINGLE and GPS gives "WiFi-SINGLE定位", and a
     * mask with only WIFI (1 << 12) or only LAST_CACHE matches nothing and gives "".
     */
    private String getLocationTypeDesc() {
        if (containLocationType(LOCATION_RESULT_LAST_CACHE) && containLocationType(LOCATION_RESULT_TYPE_AMAP)) {
            return "Last-Cache定位[Amap]";
        } else if (containLocationType(LOCATION_RESULT_LAST_CACHE) && containLocationType(LOCATION_RESULT_TYPE_CWIFI_LOCAL)) {
            return "Last-Cache定位[CWiFi-Local]";
        } else if (containLocationType(LOCATION_RESULT_LAST_CACHE) && containLocationType(LOCATION_RESULT_TYPE_CWIFI_REMOTE)) {
            return "Last-Cache定位[CWiFi-Remote]";
        } else if (containLocationType(LOCATION_RESULT_TYPE_WIFI_SINGLE)) {
            return "WiFi-SINGLE定位";
        } else if (containLocationType(LOCATION_RESULT_TYPE_WIFI_AOI)) {
            return "WiFi-AOI定位";
        } else if (containLocationType(LOCATION_RESULT_TYPE_GPS)) {
            return "GPS定位";
        } else if (containLocationType(LOCATION_RESULT_TYPE_AMAP)) {
            return "高德定位";
        } else if (containLocationType(LOCATION_RESULT_TYPE_CWIFI_REMOTE)) {
            return "CWiFi-Remote定位";
        } else if (containLocationType(LOCATION_RESULT_TYPE_CWIFI_LOCAL)) {
            return "CWiFi-Local定位";
        }
        return "";

    }

    /**
     * 判断是否有效的经纬度
     *
     * @return 是否有效的经纬度
     */
    public boolean isValidLatLng() {
        // Compares strings, not numbers: only the exact text "0" counts as unset, so "0.0" passes
        // and a null coordinate (possible after parseJson) also passes.
        return !"0".equals(getLongitude()) && !"0".equals(getLatitude());
    }

    /**
     * Overwrites each listed field from the JSON; getString gives null and the get*Value calls
     * give 0 or false for a missing key, so longitude or latitude can become null rather than "0".
     * Fields not listed keep their values, and an exception midway leaves the fields before it
     * updated and the rest unchanged.
     */
    @Override
    public JsonModel parseJson(JSONObject json) {
        if (json == null) {
            return this;
        }

        try {
            errorCode = json.getIntValue("errorCode");
            aoiID = json.getString("aoiID");
            poiID = json.getString("poiID");
            locationTypeMask = json.getIntValue("locationTypeMask");
            poiHit = json.getBooleanValue("poiHit");
            longitude = json.getString("longitude");
            latitude = json.getString("latitude");
            timestamp = json.getLongValue("timestamp");
            accuracy = json.getFloatValue("accuracy");
            currentState = json.getIntValue("currentState");
            // An inner try, so a bad "ext" value resets the map to an empty HashMap instead of
            // aborting the remaining fields; a valid object is assigned as the same JSONObject,
            // not copied.
            try {
                JSONObject object = json.getJSONObject("ext");
                if (object != null) {
                    ext = object;
                } else {
                    ext = new HashMap<>();
                }
            } catch (Throwable ignore) {
                ext = new HashMap<>();
            }

            address = json.getString("address");
            city = json.getString("city");
            cityID = json.getString("cityID");
            districtAdCode = json.getString("districtAdCode");
            districtID = json.getString("districtID");
            geoHash = json.getString("geoHash");
            lorrezoDistrictAdCode = json.getString("lorrezoDistrictAdCode");
            lorrezoPrefectureAdCode = json.getString("lorrezoPrefectureAdCode");
            name = json.getString("name");
            poiName = json.getString("poiName");
            prefectureAdCode = json.getString("prefectureAdCode");
            prefectureID = json.getString("prefectureID");
            locationId = json.getLongValue("locationId");
            floor = json.getString("floor");
            locationType = json.getIntValue("locationType");
            speed = json.getFloatValue("speed");
            bearing = json.getFloatValue("bearing");
            buildingId = json.getString("buildingId");
            gpeAccuracyStatus = json.getIntValue("gpeAccuracyStatus");
            credibleAccuracy = json.getBooleanValue("credibleAccuracy");
        } catch (Throwable ignore) {
        }

        return this;
    }

    /**
     * 组合信息为JSONObject对象
     *
     * @return JSONObject
     */
    @Override
    public JSONObject parseJSONObject() {
        // Builds a two-level result: type, needUpdateLocation and orangeCwifiEnable at top level,
        // and the fix details under "locationInfo". Several keys are renamed on the way, e.g.
        // cityID to "cityCode", locationCoordinate to "crs", and cwifiAccuracyRate to
        // "accuracyRate".
        JSONObject destJson = new JSONObject();

        try {
            destJson.put("type", getLocType());
            destJson.put("needUpdateLocation", isNeedUpdateLocation());
            // Exports a boolean instead of the stored string: "1" gives true, and any other value,
            // including null, gives false.
            destJson.put("orangeCwifiEnable", "1".equals(getOrangeCwifiEnable()));

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("longitude", getLongitude());
            jsonObject.put("latitude", getLatitude());
            // The ext values are exported raw, so their JSON type follows whatever putExt overload
            // stored them, and a missing key gives null.
            jsonObject.put("source", getExt(EXT_KEY_LOCAL_TYPE));
            jsonObject.put("error", getError());
            jsonObject.put("megaError", getMegaError());
            jsonObject.put("useTime", getExt(EXT_KEY_RTT_TIME));
            jsonObject.put("abtestFlag", getAbtestFlag());
            jsonObject.put("accuracy", getAccuracy());
            jsonObject.put("address", getAddress());
            jsonObject.put("city", getCity());
            jsonObject.put("area", getArea());
            jsonObject.put("country", getCountry());
            jsonObject.put("province", getProvince());
            jsonObject.put("provinceCode", getProvinceCode());
            jsonObject.put("cityCode", getCityID());
            jsonObject.put("areaCode", getAreaCode());
            jsonObject.put("timeStamp", getTimestamp());
            jsonObject.put("crs", getLocationCoordinate());
            jsonObject.put("accuracyRate", getCwifiAccuracyRate());
            jsonObject.put("amapCorrectionThreshold", getAmapCorrectionThreshold());
            jsonObject.put("cwifiCorrectionThreshold", getCwifiCorrectionThreshold());
            jsonObject.put("fingerprintCorrectionDistance", getFingerprintCorrectionDistance());
            jsonObject.put("fingerprint", getFingerprint());
            jsonObject.put("geohash", getGeoHash());
            jsonObject.put("poiId", getPoiID());
            jsonObject.put("poiName", getPoiName());
            jsonObject.put("isFinishDiffByFirstTime", isFinishDiffByFirstTime());
            // Read straight from ext by literal key; a missing entry exports null.
            jsonObject.put("isLocalCached", getExt("isLocalCached"));
            destJson.put("locationInfo", jsonObject);
        } catch (Exception e) {
            // Any exception while building the JSON is rethrown unchecked, so callers see a
            // RuntimeException wrapping the cause.
            throw new RuntimeException(e);
        }
        return destJson;
    }

    /**
     * Two results are equal when latitude, longitude strings and timestamp match; accuracy, the
     * mask, the ext map and all other fields are ignored. Calling getLatitude and getLongitude on
     * this object requires both to be non-null.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LocationResult)) {
            return false;
        }

        LocationResult hbasLCLocation = (LocationResult) obj;

        return getLatitude().equals(hbasLCLocation.getLatitude())
                && getLongitude().equals(hbasLCLocation.getLongitude())
                && (getTimestamp() == hbasLCLocation.getTimestamp());
    }

    /**
     * super.clone copies the fields one to one, then ext gets a new HashMap with the same entries,
     * so putExt on the clone does not affect the original while the values themselves stay shared.
     * If ext is null, the HashMap constructor throws, the failure is logged and null is returned,
     * so callers must handle null.
     */
    @Override
    public LocationResult clone() {
        try {
            LocationResult clone = (LocationResult) super.clone();
            clone.ext = new HashMap<>(ext);
            return clone;
        } catch (Throwable t) {
            // Logs with the tag "HBASLCLocation" rather than the class name, so log searches must
            // use that string.
            TLog.loge("HBASLCLocation", "HBASLCLocation", "request Location cache clone failed!", t);
        }
        return null;
    }

    @Override
    public String toString() {
        // Uses getExt() for the cost value, so a null ext prints "cost=null" instead of throwing,
        // and locType is printed under the label "source".
        return "HBASLCLocation{" +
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
                ", locationId=" + locationId +
                ", floor='" + floor + '\'' +
                ", locationType=" + locationType +
                ", speed=" + speed +
                ", bearing=" + bearing +
                ", buildingId='" + buildingId + '\'' +
                ", gpeAccuracyStatus=" + gpeAccuracyStatus +
                ", credibleAccuracy=" + credibleAccuracy +
                ", needUpdateLocation=" + needUpdateLocation +
                ", source=" + locType +
                ", cost=" + getExt().get(EXT_KEY_RTT_TIME) +
                '}';
    }
}
