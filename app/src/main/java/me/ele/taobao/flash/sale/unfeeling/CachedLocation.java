/*
 * Holds one cached JSON payload for a user at a latitude/longitude pair, with a creation time and
 * a last-access time in epoch milliseconds. The public constructor stamps a fresh random id and
 * the current clock, while the private one restores every field exactly as stored. There are two
 * serialization pairs. toJsonObject and fromJsonObject keep the payload outside the JSON object
 * and take it back as a separate string, whereas toJsonString and fromJsonString carry it inline.
 * distanceTo measures the great-circle distance in metres from the stored point to another point.
 */
package me.ele.taobao.flash.sale.unfeeling;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.UUID;

public class CachedLocation {
    /**
     * Static hook checked at the start of every method other than the constructors. When
     * AndroidInstantRuntime.support reports a replacement for that method's key, the call is
     * forwarded through ipc$dispatch with this and the arguments, and the body below it is
     * skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * A 32-character hex string from a random UUID, unless it was restored from stored JSON.
     */
    private String cacheId;

    private String userId;
    private double latitude;
    private double longitude;
    private String jsonData;
    /**
     * Set at creation and again on every updateJsonData call; lastAccessTime moves only through
     * touchLastAccessTime, so the two values drift apart over time.
     */
    private long timestamp;
    private long lastAccessTime;

    /**
     * The clock is read twice, so timestamp and lastAccessTime can differ by a millisecond.
     */
    public CachedLocation(String userId, double latitude, double longitude, String jsonData) {
        this.cacheId = generateCacheId();
        this.userId = userId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.jsonData = jsonData;
        this.timestamp = System.currentTimeMillis();
        this.lastAccessTime = System.currentTimeMillis();
    }

    /**
     * Keeps the stored id and both stored times instead of generating new ones; fromJsonObject
     * uses it.
     */
    private CachedLocation(String cacheId, String userId, double latitude, double longitude,
                            String jsonData, long timestamp, long lastAccessTime) {
        this.cacheId = cacheId;
        this.userId = userId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.jsonData = jsonData;
        this.timestamp = timestamp;
        this.lastAccessTime = lastAccessTime;
    }

    private String generateCacheId() {
        IpChange $ipChange = CachedLocation.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "141672")) {
            return (String) $ipChange.ipc$dispatch("141672", new Object[]{this});
        }
        // A UUID string has 36 characters including four dashes; stripping the dashes leaves 32
        // hex digits.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public String getCacheId() {
        IpChange $ipChange = CachedLocation.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "141683")) {
            return (String) $ipChange.ipc$dispatch("141683", new Object[]{this});
        }
        return cacheId;
    }

    public String getUserId() {
        IpChange $ipChange = CachedLocation.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "141786")) {
            return (String) $ipChange.ipc$dispatch("141786", new Object[]{this});
        }
        return userId;
    }

    public double getLatitude() {
        IpChange $ipChange = CachedLocation.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "141752")) {
            return ((Double) $ipChange.ipc$dispatch("141752", new Object[]{this}));
        }
        return latitude;
    }

    public double getLongitude() {
        IpChange $ipChange = CachedLocation.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "141760")) {
            return ((Double) $ipChange.ipc$dispatch("141760", new Object[]{this}));
        }
        return longitude;
    }

    public String getJsonData() {
        IpChange $ipChange = CachedLocation.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "141687")) {
            return (String) $ipChange.ipc$dispatch("141687", new Object[]{this});
        }
        return jsonData;
    }

    public long getTimestamp() {
        IpChange $ipChange = CachedLocation.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "141775")) {
            return ((Long) $ipChange.ipc$dispatch("141775", new Object[]{this})).longValue();
        }
        return timestamp;
    }

    public long getLastAccessTime() {
        IpChange $ipChange = CachedLocation.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "141703")) {
            return ((Long) $ipChange.ipc$dispatch("141703", new Object[]{this})).longValue();
        }
        return lastAccessTime;
    }

    public void updateJsonData(String jsonData) {
        IpChange $ipChange = CachedLocation.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "141802")) {
            $ipChange.ipc$dispatch("141802", new Object[]{this, jsonData});
            return;
        }
        this.jsonData = jsonData;
        // Replacing the payload counts as a fresh write, so the creation stamp moves, but the
        // access stamp does not.
        this.timestamp = System.currentTimeMillis();
    }

    public void touchLastAccessTime() {
        IpChange $ipChange = CachedLocation.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "141846")) {
            $ipChange.ipc$dispatch("141846", new Object[]{this});
            return;
        }
        this.lastAccessTime = System.currentTimeMillis();
    }
    
    /**
     * 计算到另一个点的距离（球面距离公式）
     */
    public double distanceTo(double lat, double lng) {
        IpChange $ipChange = CachedLocation.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "141627")) {
            return ((Double) $ipChange.ipc$dispatch("141627", new Object[]{this, Double.valueOf(lat), Double.valueOf(lng)}));
        }
        try {
            // An exact 0 in any coordinate is treated as unknown and yields -1, so a real point on
            // the equator or the prime meridian also gets -1.
            if (latitude == 0 || this.longitude == 0 || lat == 0 || lng == 0) {
                return -1;
            }
            
            // Earth radius in metres, which makes the result come out in metres.
            double earthRadiusM = 6378136.49;
            double latRad1 = Math.toRadians(latitude);
            double latRad2 = Math.toRadians(lat);
            double deltaLat = latRad1 - latRad2;
            double deltaLng = Math.toRadians(this.longitude) - Math.toRadians(lng);
            
            // Haversine formula: a = sin²(Δlat/2) + cos(lat1)·cos(lat2)·sin²(Δlng/2), and distance
            // = 2R·asin(√a). For example, two points 0.001° apart in latitude on the same meridian
            // give Δlat ≈ 1.745e-5 rad and a distance of about 111.32 m.
            double distance = Math.asin(Math.sqrt(Math.pow((Math.sin(deltaLat / 2)), 2)
                    + Math.cos(latRad1) * Math.cos(latRad2) * Math.pow((Math.sin(deltaLng / 2)), 2))) * 2 * earthRadiusM;
            
            // Rounds to four decimals first; the return below then rounds to whole metres, so
            // 111.32 comes back as 111.0.
            distance = Math.round(distance * 10000);
            distance = distance / 10000;
            // 结果取整
            return Math.round(distance);
        } catch (Exception e) {
            // Any exception is reported with the same -1 used for zero coordinates.
            return -1;
        }
    }

    /**
     * 转换为 JSONObject（供 FastJSON 序列化）
     */
    public JSONObject toJsonObject() {
        IpChange $ipChange = CachedLocation.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "141829")) {
            return (JSONObject) $ipChange.ipc$dispatch("141829", new Object[]{this});
        }
        try {
            // The payload is left out, so the caller must store jsonData separately and pass it
            // back into fromJsonObject.
            JSONObject root = new JSONObject();
            root.put("cacheId", cacheId);
            root.put("userId", userId);
            root.put("latitude", latitude);
            root.put("longitude", longitude);
            root.put("timestamp", timestamp);
            root.put("lastAccessTime", lastAccessTime);
            // 注意：不包含 jsonData
            return root;
        } catch (Exception e) {
            // Callers must handle null on failure.
            return null;
        }
    }

    /**
     * 从 JSONObject 和 JsonData 字符串创建 CachedLocation
     */
    public static CachedLocation fromJsonObject(JSONObject root, String jsonData) {
        IpChange $ipChange = CachedLocation.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "141665")) {
            return (CachedLocation) $ipChange.ipc$dispatch("141665", new Object[]{root, jsonData});
        }
        try {
            // Every key is required. A null root, or a missing latitude, longitude, timestamp or
            // lastAccessTime that unboxes from null, throws here, and the catch turns that into
            // null.
            return new CachedLocation(
                root.getString("cacheId"),
                root.getString("userId"),
                root.getDouble("latitude"),
                root.getDouble("longitude"),
                jsonData,
                root.getLong("timestamp"),
                root.getLong("lastAccessTime")
            );
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 序列化CachedLocation所有字段（包含jsonData）
     */
    @Deprecated
    public String toJsonString() {
        IpChange $ipChange = CachedLocation.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "141811")) {
            return (String) $ipChange.ipc$dispatch("141811", new Object[]{this});
        }
        try {
            JSONObject root = new JSONObject();
            root.put("cacheId", cacheId);
            root.put("userId", userId);
            root.put("latitude", latitude);
            root.put("longitude", longitude);
            // Unlike toJsonObject, this form carries the payload inline, so one string restores
            // the whole entry.
            root.put("jsonData", jsonData);
            root.put("timestamp", timestamp);
            root.put("lastAccessTime", lastAccessTime);
            return root.toJSONString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 反序列化CachedLocation所有字段（包含jsonData）
     */
    @Deprecated
    public static CachedLocation fromJsonString(String jsonStr) {
        IpChange $ipChange = CachedLocation.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "141642")) {
            return (CachedLocation) $ipChange.ipc$dispatch("141642", new Object[]{jsonStr});
        }
        try {
            JSONObject root = JSONObject.parseObject(jsonStr);
            // A missing userId becomes an empty string, not null.
            String userId = root.containsKey("userId") ? root.getString("userId") : "";
            // The public constructor generates a new id and current times; the lines that follow
            // overwrite them with stored values.
            CachedLocation cachedLocation = new CachedLocation(
                    userId,
                    root.getDouble("latitude"),
                    root.getDouble("longitude"),
                    root.getString("jsonData"));
            // Without a stored cacheId the freshly generated one stays, so the entry gets a new id
            // on each load.
            if (root.containsKey("cacheId")) {
                cachedLocation.cacheId = root.getString("cacheId");
            }
            // Both times are required; a missing key unboxes null and throws, which ends in the
            // null return below.
            cachedLocation.timestamp = root.getLong("timestamp");
            cachedLocation.lastAccessTime = root.getLong("lastAccessTime");
            return cachedLocation;
        } catch (Exception e) {
            return null;
        }
    }
}
