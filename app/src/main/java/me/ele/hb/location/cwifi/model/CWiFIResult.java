/*
 * Carries a result made of flags, a rule string, a scene number, a location id and a list of
 * LocationData points, and converts itself to and from fastjson JSONObject trees by hand. Every
 * getter, setter and converter first asks AndroidInstantRuntime whether a patch is registered in
 * $ipChange under that method's own string key. If one is, it returns what the dispatched call
 * gives and skips its body. Serialization writes the outer fields, then hands each non-null
 * LocationData to that item's own parseJSONObject. Parsing mirrors this by building a fresh list
 * and calling LocationData.parseJson once per array element. The same key strings appear in the
 * JSONField annotations, the SerializedName annotations and both hand-written converters, so
 * reflective and manual mapping agree only while all of them match.
 */
package me.ele.hb.location.cwifi.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.tao.log.TLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.ele.hb.location.model.IJson;

@Keep
public class CWiFIResult implements Serializable, IJson {
    // Hot-patch hook, looked up by name at runtime
    private static transient IpChange $ipChange;

    /**
     * Each field pairs a fastjson name with a Gson name equal to the Java name. Renaming a field
     * also means changing both annotations and the literals in parseJSONObject and parseJson, or
     * the reflective and manual paths will read different keys.
     */
    @com.alibaba.fastjson.annotation.JSONField(name = "isRefreshed")
    @SerializedName("isRefreshed")
    boolean isRefreshed;
    @com.alibaba.fastjson.annotation.JSONField(name = "lastSource")
    @SerializedName("lastSource")
    String lastSource;
    @com.alibaba.fastjson.annotation.JSONField(name = "rule")
    @SerializedName("rule")
    String rule;
    @com.alibaba.fastjson.annotation.JSONField(name = "scene")
    @SerializedName("scene")
    int scene;
    /**
     * Stays null until setData or parseJson runs. parseJson always replaces it with a new list,
     * which may be empty. parseJSONObject writes an empty array whether this is null or empty, so
     * a round trip turns null into an empty list.
     */
    @com.alibaba.fastjson.annotation.JSONField(name = "data")
    @SerializedName("data")
    List<LocationData> data;
    @com.alibaba.fastjson.annotation.JSONField(name = "enableCWifiRectify")
    @SerializedName("enableCWifiRectify")
    boolean enableCWifiRectify; // 是否需要进行Cwifi定位的自动纠偏
    /**
     * Reads back as 0 when the key is missing, because parseJson uses getLongValue.
     */
    @com.alibaba.fastjson.annotation.JSONField(name = "locationId")
    @SerializedName("locationId")
    long locationId;

    /**
     * When a patch is registered, its boxed result is cast to Boolean and unboxed, so it must
     * return a non-null Boolean or this call throws NullPointerException. The same holds for every
     * primitive getter here.
     */
    public boolean isRefreshed() {
        if (AndroidInstantRuntime.support($ipChange, "84487")) {
            return ((Boolean) $ipChange.ipc$dispatch("84487", new Object[]{this}));
        }
        return isRefreshed;
    }

    /**
     * The primitive is boxed for the dispatch array. The return after dispatch keeps the plain
     * assignment from also running, so a patched setter fully replaces this body.
     */
    public void setRefreshed(boolean refreshed) {
        if (AndroidInstantRuntime.support($ipChange, "84732")) {
            $ipChange.ipc$dispatch("84732", new Object[]{this, Boolean.valueOf(refreshed)});
            return;
        }
        isRefreshed = refreshed;
    }

    public String getLastSource() {
        if (AndroidInstantRuntime.support($ipChange, "84428")) {
            return ((String) $ipChange.ipc$dispatch("84428", new Object[]{this}));
        }
        return lastSource;
    }

    public void setLastSource(String lastSource) {
        if (AndroidInstantRuntime.support($ipChange, "84702")) {
            $ipChange.ipc$dispatch("84702", new Object[]{this, lastSource});
            return;
        }
        this.lastSource = lastSource;
    }

    /**
     * Returned as stored. After parseJson it is null whenever the "rule" key is absent, since
     * getString gives null rather than an empty string.
     */
    public String getRule() {
        if (AndroidInstantRuntime.support($ipChange, "84456")) {
            return ((String) $ipChange.ipc$dispatch("84456", new Object[]{this}));
        }
        return rule;
    }

    public void setRule(String rule) {
        if (AndroidInstantRuntime.support($ipChange, "84738")) {
            $ipChange.ipc$dispatch("84738", new Object[]{this, rule});
            return;
        }
        this.rule = rule;
    }

    /**
     * After parseJson a missing "scene" key reads as 0, because getIntValue returns 0 for absent
     * keys.
     */
    public int getScene() {
        if (AndroidInstantRuntime.support($ipChange, "84469")) {
            return ((Integer) $ipChange.ipc$dispatch("84469", new Object[]{this}));
        }
        return scene;
    }

    public void setScene(int scene) {
        if (AndroidInstantRuntime.support($ipChange, "84753")) {
            $ipChange.ipc$dispatch("84753", new Object[]{this, Integer.valueOf(scene)});
            return;
        }
        this.scene = scene;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this object and
     * what parseJSONObject later writes.
     */
    public List<LocationData> getData() {
        if (AndroidInstantRuntime.support($ipChange, "84411")) {
            return ((List) $ipChange.ipc$dispatch("84411", new Object[]{this}));
        }
        return data;
    }

    /**
     * Stores the reference as given. Null is accepted and is serialized as an empty "data" array.
     */
    public void setData(List<LocationData> data) {
        if (AndroidInstantRuntime.support($ipChange, "84684")) {
            $ipChange.ipc$dispatch("84684", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    public boolean isEnableCWifiRectify() {
        if (AndroidInstantRuntime.support($ipChange, "84477")) {
            return ((Boolean) $ipChange.ipc$dispatch("84477", new Object[]{this}));
        }
        return enableCWifiRectify;
    }

    public void setEnableCWifiRectify(boolean enableCWifiRectify) {
        if (AndroidInstantRuntime.support($ipChange, "84691")) {
            $ipChange.ipc$dispatch("84691", new Object[]{this, Boolean.valueOf(enableCWifiRectify)});
            return;
        }
        this.enableCWifiRectify = enableCWifiRectify;
    }

    /**
     * The patched path casts to Long before unboxing, matching the long return type.
     */
    public long getLocationId() {
        if (AndroidInstantRuntime.support($ipChange, "84432")) {
            return ((Long) $ipChange.ipc$dispatch("84432", new Object[]{this}));
        }
        return locationId;
    }

    public void setLocationId(long locationId) {
        if (AndroidInstantRuntime.support($ipChange, "84712")) {
            $ipChange.ipc$dispatch("84712", new Object[]{this, Long.valueOf(locationId)});
            return;
        }
        this.locationId = locationId;
    }

    /**
     * Builds a new JSONObject on each call, so callers can change the result without affecting
     * this instance. Nested items are serialized by delegating to LocationData.parseJSONObject.
     */
    @Override
    public JSONObject parseJSONObject() {
        if (AndroidInstantRuntime.support($ipChange, "84500")) {
            return ((JSONObject) $ipChange.ipc$dispatch("84500", new Object[]{this}));
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("isRefreshed", isRefreshed);
        jsonObject.put("lastSource", lastSource);
        jsonObject.put("rule", rule);
        jsonObject.put("scene", scene);
        JSONArray jsonArray = new JSONArray();
        // The guard skips the loop for a null or empty list, but the "data" key is still written
        // with an empty array rather than left out.
        if (data != null && !data.isEmpty()) {
            for (LocationData locationData : data) {
                // Null entries are dropped. For example, a list [a, null, b] of size 3 serializes
                // to an array of 2 objects, so indexes in the output can differ from those in the
                // list.
                if (locationData == null) {
                    continue;
                }
                jsonArray.add(locationData.parseJSONObject());
            }
        }
        jsonObject.put("data", jsonArray);
        jsonObject.put("enableCWifiRectify", enableCWifiRectify);
        jsonObject.put("locationId", locationId);
        return jsonObject;
    }

    /**
     * Fills this instance in place and returns it, so calls can be chained. A null argument leaves
     * every field untouched and returns at once.
     */
    @Override
    public IJson parseJson(JSONObject jsonObject) {
        if (AndroidInstantRuntime.support($ipChange, "84508")) {
            return ((IJson) $ipChange.ipc$dispatch("84508", new Object[]{this, jsonObject}));
        }
        if (jsonObject == null) {
            return this;
        }
        // Fields are read in the order below inside one try. If a read throws, fields already read
        // keep their new values and later ones keep their old values. The Throwable is swallowed
        // without logging, unlike the nested LocationData.parseJson.
        try {
            // getBooleanValue and getIntValue return false and 0 for a missing key, while
            // getString returns null. An empty object {} therefore resets the flags to false and
            // the numbers to 0.
            isRefreshed = jsonObject.getBooleanValue("isRefreshed");
            lastSource = jsonObject.getString("lastSource");
            rule = jsonObject.getString("rule");
            scene = jsonObject.getIntValue("scene");
            // The previous list is discarded before the array is read. A missing or empty "data"
            // key therefore yields an empty list rather than keeping old items, and a failure
            // partway leaves a partly filled list.
            data = new ArrayList<>();
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            if (jsonArray != null && !jsonArray.isEmpty()) {
                // One new LocationData is made per index. A null element makes getJSONObject
                // return null, and parseJson(null) returns the item unchanged, so it is still
                // added with its defaults. For example, [{}, null] parses to two items: the first
                // has accuracyRate 0 and the second -1. Parsing keeps a placeholder here, whereas
                // serialization skips nulls.
                for (int i = 0; i < jsonArray.size(); i++) {
                    LocationData locationData = new LocationData();
                    locationData.parseJson(jsonArray.getJSONObject(i));
                    data.add(locationData);
                }
            }
            enableCWifiRectify = jsonObject.getBooleanValue("enableCWifiRectify");
            locationId = jsonObject.getLongValue("locationId");
        } catch (Throwable e) {
        }
        return this;
    }

    /**
     * Holds one point: coordinates, POI fields, Wi-Fi identifiers, thresholds, accuracy and motion
     * values. It uses the same hook and dual-annotation pattern as the outer class. Being static,
     * it keeps no reference to a CWiFIResult and can be built on its own, as the outer parseJson
     * does.
     */
    public static class LocationData implements Serializable, IJson {
        // Hot-patch hook, looked up by name at runtime
        private static transient IpChange $ipChange;

        @com.alibaba.fastjson.annotation.JSONField(name = "source")
        @SerializedName("source")
        String source; // 数据来源
        /**
         * Stored as given. No range check is done here or in the setters.
         */
        @com.alibaba.fastjson.annotation.JSONField(name = "longitude")
        @SerializedName("longitude")
        double longitude; // 经度
        @com.alibaba.fastjson.annotation.JSONField(name = "latitude")
        @SerializedName("latitude")
        double latitude; // 纬度
        @com.alibaba.fastjson.annotation.JSONField(name = "poiId")
        @SerializedName("poiId")
        String poiId;
        @com.alibaba.fastjson.annotation.JSONField(name = "poiName")
        @SerializedName("poiName")
        String poiName;
        @com.alibaba.fastjson.annotation.JSONField(name = "timestamp")
        @SerializedName("timestamp")
        long timestamp; // 时间戳
        /**
         * Read and written as a long. parseJson gives 0 when the key is missing.
         */
        @com.alibaba.fastjson.annotation.JSONField(name = "rtt")
        @SerializedName("rtt")
        long rtt;
        @com.alibaba.fastjson.annotation.JSONField(name = "ssid")
        @SerializedName("ssid")
        String ssid;
        /**
         * Copied through as a plain string. Nothing here checks its format.
         */
        @com.alibaba.fastjson.annotation.JSONField(name = "bssid")
        @SerializedName("bssid")
        String bssid;
        /**
         * The -1 initial values here and in the next three fields apply only to instances not yet
         * parsed. parseJson with a non-null object overwrites them through getDoubleValue, which
         * gives 0 for a missing key. An item parsed from {} therefore holds 0, and only a null
         * input leaves -1.
         */
        @com.alibaba.fastjson.annotation.JSONField(name = "accuracyRate")
        @SerializedName("accuracyRate")
        double accuracyRate = -1;
        @com.alibaba.fastjson.annotation.JSONField(name = "amapCorrectionThreshold")
        @SerializedName("amapCorrectionThreshold")
        double amapCorrectionThreshold = -1; // 高德纠偏阈值
        @com.alibaba.fastjson.annotation.JSONField(name = "cwifiCorrectionThreshold")
        @SerializedName("cwifiCorrectionThreshold")
        double cwifiCorrectionThreshold = -1; // cwifi纠偏阈值
        @com.alibaba.fastjson.annotation.JSONField(name = "correctionDistance")
        @SerializedName("correctionDistance")
        double correctionDistance = -1; // 纠偏距离
        /**
         * Explicitly 0, the same as the Java default for a float. parseJson also sets it to 0 when
         * the key is missing.
         */
        @com.alibaba.fastjson.annotation.JSONField(name = "accuracy")
        @SerializedName("accuracy")
        float accuracy = 0;  //水平精度
        /**
         * A string rather than a number, so its value passes through both converters unchanged and
         * may be null.
         */
        @com.alibaba.fastjson.annotation.JSONField(name = "floor")
        @SerializedName("floor")
        String floor;
        @com.alibaba.fastjson.annotation.JSONField(name = "locationType")
        @SerializedName("locationType")
        int locationType;
        @com.alibaba.fastjson.annotation.JSONField(name = "speed")
        @SerializedName("speed")
        float speed;
        @com.alibaba.fastjson.annotation.JSONField(name = "bearing")
        @SerializedName("bearing")
        float bearing;
        @com.alibaba.fastjson.annotation.JSONField(name = "buildingId")
        @SerializedName("buildingId")
        String buildingId;
        /**
         * An int code carried as is. parseJson sets it to 0 when the key is absent.
         */
        @com.alibaba.fastjson.annotation.JSONField(name = "gpeAccuracyStatus")
        @SerializedName("gpeAccuracyStatus")
        int gpeAccuracyStatus;
        @com.alibaba.fastjson.annotation.JSONField(name = "credibleAccuracy")
        @SerializedName("credibleAccuracy")
        boolean credibleAccuracy; // 是否为可信精度
        @com.alibaba.fastjson.annotation.JSONField(name = "credibleAccuracyMaximum")
        @SerializedName("credibleAccuracyMaximum")
        float credibleAccuracyMaximum; // 最大可信精度

        public String getSource() {
            if (AndroidInstantRuntime.support($ipChange, "85058")) {
                return ((String) $ipChange.ipc$dispatch("85058", new Object[]{this}));
            }
            return source;
        }

        public void setSource(String source) {
            if (AndroidInstantRuntime.support($ipChange, "85268")) {
                $ipChange.ipc$dispatch("85268", new Object[]{this, source});
                return;
            }
            this.source = source;
        }

        /**
         * The patched path casts to Double before unboxing. A null from the patch would throw
         * NullPointerException.
         */
        public double getLongitude() {
            if (AndroidInstantRuntime.support($ipChange, "85018")) {
                return ((Double) $ipChange.ipc$dispatch("85018", new Object[]{this}));
            }
            return longitude;
        }

        public void setLongitude(double longitude) {
            if (AndroidInstantRuntime.support($ipChange, "85238")) {
                $ipChange.ipc$dispatch("85238", new Object[]{this, Double.valueOf(longitude)});
                return;
            }
            this.longitude = longitude;
        }

        public double getLatitude() {
            if (AndroidInstantRuntime.support($ipChange, "84997")) {
                return ((Double) $ipChange.ipc$dispatch("84997", new Object[]{this}));
            }
            return latitude;
        }

        public void setLatitude(double latitude) {
            if (AndroidInstantRuntime.support($ipChange, "85226")) {
                $ipChange.ipc$dispatch("85226", new Object[]{this, Double.valueOf(latitude)});
                return;
            }
            this.latitude = latitude;
        }

        public String getPoiId() {
            if (AndroidInstantRuntime.support($ipChange, "85036")) {
                return ((String) $ipChange.ipc$dispatch("85036", new Object[]{this}));
            }
            return poiId;
        }

        public void setPoiId(String poiId) {
            if (AndroidInstantRuntime.support($ipChange, "85247")) {
                $ipChange.ipc$dispatch("85247", new Object[]{this, poiId});
                return;
            }
            this.poiId = poiId;
        }

        public String getPoiName() {
            if (AndroidInstantRuntime.support($ipChange, "85047")) {
                return ((String) $ipChange.ipc$dispatch("85047", new Object[]{this}));
            }
            return poiName;
        }

        public void setPoiName(String poiName) {
            if (AndroidInstantRuntime.support($ipChange, "85254")) {
                $ipChange.ipc$dispatch("85254", new Object[]{this, poiName});
                return;
            }
            this.poiName = poiName;
        }

        /**
         * A long read as is. Nothing in this class fills it from a clock, so it is 0 until it is
         * set or parsed.
         */
        public long getTimestamp() {
            if (AndroidInstantRuntime.support($ipChange, "85076")) {
                return ((Long) $ipChange.ipc$dispatch("85076", new Object[]{this}));
            }
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            if (AndroidInstantRuntime.support($ipChange, "85289")) {
                $ipChange.ipc$dispatch("85289", new Object[]{this, Long.valueOf(timestamp)});
                return;
            }
            this.timestamp = timestamp;
        }

        public long getRtt() {
            if (AndroidInstantRuntime.support($ipChange, "85053")) {
                return ((Long) $ipChange.ipc$dispatch("85053", new Object[]{this}));
            }
            return rtt;
        }

        public void setRtt(long rtt) {
            if (AndroidInstantRuntime.support($ipChange, "85263")) {
                $ipChange.ipc$dispatch("85263", new Object[]{this, Long.valueOf(rtt)});
                return;
            }
            this.rtt = rtt;
        }

        public String getSsid() {
            if (AndroidInstantRuntime.support($ipChange, "85069")) {
                return ((String) $ipChange.ipc$dispatch("85069", new Object[]{this}));
            }
            return ssid;
        }

        public void setSsid(String ssid) {
            if (AndroidInstantRuntime.support($ipChange, "85282")) {
                $ipChange.ipc$dispatch("85282", new Object[]{this, ssid});
                return;
            }
            this.ssid = ssid;
        }

        public String getBssid() {
            if (AndroidInstantRuntime.support($ipChange, "84888")) {
                return ((String) $ipChange.ipc$dispatch("84888", new Object[]{this}));
            }
            return bssid;
        }

        public void setBssid(String bssid) {
            if (AndroidInstantRuntime.support($ipChange, "85143")) {
                $ipChange.ipc$dispatch("85143", new Object[]{this, bssid});
                return;
            }
            this.bssid = bssid;
        }

        /**
         * Returns -1 on a new, unparsed instance. After a parse it returns 0 when the key was
         * missing.
         */
        public double getAccuracyRate() {
            if (AndroidInstantRuntime.support($ipChange, "84799")) {
                return ((Double) $ipChange.ipc$dispatch("84799", new Object[]{this}));
            }
            return accuracyRate;
        }

        public void setAccuracyRate(double accuracyRate) {
            if (AndroidInstantRuntime.support($ipChange, "85109")) {
                $ipChange.ipc$dispatch("85109", new Object[]{this, Double.valueOf(accuracyRate)});
                return;
            }
            this.accuracyRate = accuracyRate;
        }

        public double getAmapCorrectionThreshold() {
            if (AndroidInstantRuntime.support($ipChange, "84834")) {
                return ((Double) $ipChange.ipc$dispatch("84834", new Object[]{this}));
            }
            return amapCorrectionThreshold;
        }

        public void setAmapCorrectionThreshold(double amapCorrectionThreshold) {
            if (AndroidInstantRuntime.support($ipChange, "85117")) {
                $ipChange.ipc$dispatch("85117", new Object[]{this, Double.valueOf(amapCorrectionThreshold)});
                return;
            }
            this.amapCorrectionThreshold = amapCorrectionThreshold;
        }

        public double getCwifiCorrectionThreshold() {
            if (AndroidInstantRuntime.support($ipChange, "84950")) {
                return ((Double) $ipChange.ipc$dispatch("84950", new Object[]{this}));
            }
            return cwifiCorrectionThreshold;
        }

        public void setCwifiCorrectionThreshold(double cwifiCorrectionThreshold) {
            if (AndroidInstantRuntime.support($ipChange, "85194")) {
                $ipChange.ipc$dispatch("85194", new Object[]{this, Double.valueOf(cwifiCorrectionThreshold)});
                return;
            }
            this.cwifiCorrectionThreshold = cwifiCorrectionThreshold;
        }

        public double getCorrectionDistance() {
            if (AndroidInstantRuntime.support($ipChange, "84923")) {
                return ((Double) $ipChange.ipc$dispatch("84923", new Object[]{this}));
            }
            return correctionDistance;
        }

        public void setCorrectionDistance(double correctionDistance) {
            if (AndroidInstantRuntime.support($ipChange, "85154")) {
                $ipChange.ipc$dispatch("85154", new Object[]{this, Double.valueOf(correctionDistance)});
                return;
            }
            this.correctionDistance = correctionDistance;
        }

        /**
         * The patched result is cast to Float, so the patch must return a Float and not a Double.
         */
        public float getAccuracy() {
            if (AndroidInstantRuntime.support($ipChange, "84785")) {
                return ((Float) $ipChange.ipc$dispatch("84785", new Object[]{this}));
            }
            return accuracy;
        }

        public void setAccuracy(float accuracy) {
            if (AndroidInstantRuntime.support($ipChange, "85101")) {
                $ipChange.ipc$dispatch("85101", new Object[]{this, Float.valueOf(accuracy)});
                return;
            }
            this.accuracy = accuracy;
        }

        public String getFloor() {
            if (AndroidInstantRuntime.support($ipChange, "84967")) {
                return ((String) $ipChange.ipc$dispatch("84967", new Object[]{this}));
            }
            return floor;
        }

        public void setFloor(String floor) {
            if (AndroidInstantRuntime.support($ipChange, "85203")) {
                $ipChange.ipc$dispatch("85203", new Object[]{this, floor});
                return;
            }
            this.floor = floor;
        }

        public int getLocationType() {
            if (AndroidInstantRuntime.support($ipChange, "85009")) {
                return ((Integer) $ipChange.ipc$dispatch("85009", new Object[]{this}));
            }
            return locationType;
        }

        public void setLocationType(int locationType) {
            if (AndroidInstantRuntime.support($ipChange, "85227")) {
                $ipChange.ipc$dispatch("85227", new Object[]{this, Integer.valueOf(locationType)});
                return;
            }
            this.locationType = locationType;
        }

        public float getSpeed() {
            if (AndroidInstantRuntime.support($ipChange, "85065")) {
                return ((Float) $ipChange.ipc$dispatch("85065", new Object[]{this}));
            }
            return speed;
        }

        public void setSpeed(float speed) {
            if (AndroidInstantRuntime.support($ipChange, "85272")) {
                $ipChange.ipc$dispatch("85272", new Object[]{this, Float.valueOf(speed)});
                return;
            }
            this.speed = speed;
        }

        public float getBearing() {
            if (AndroidInstantRuntime.support($ipChange, "84869")) {
                return ((Float) $ipChange.ipc$dispatch("84869", new Object[]{this}));
            }
            return bearing;
        }

        public void setBearing(float bearing) {
            if (AndroidInstantRuntime.support($ipChange, "85126")) {
                $ipChange.ipc$dispatch("85126", new Object[]{this, Float.valueOf(bearing)});
                return;
            }
            this.bearing = bearing;
        }

        public String getBuildingId() {
            if (AndroidInstantRuntime.support($ipChange, "84915")) {
                return ((String) $ipChange.ipc$dispatch("84915", new Object[]{this}));
            }
            return buildingId;
        }

        public void setBuildingId(String buildingId) {
            if (AndroidInstantRuntime.support($ipChange, "85148")) {
                $ipChange.ipc$dispatch("85148", new Object[]{this, buildingId});
                return;
            }
            this.buildingId = buildingId;
        }

        /**
         * The patched path casts to Integer and unboxes, so the patch must return a non-null
         * Integer.
         */
        public int getGpeAccuracyStatus() {
            if (AndroidInstantRuntime.support($ipChange, "84988")) {
                return ((Integer) $ipChange.ipc$dispatch("84988", new Object[]{this}));
            }
            return gpeAccuracyStatus;
        }

        public void setGpeAccuracyStatus(int gpeAccuracyStatus) {
            if (AndroidInstantRuntime.support($ipChange, "85214")) {
                $ipChange.ipc$dispatch("85214", new Object[]{this, Integer.valueOf(gpeAccuracyStatus)});
                return;
            }
            this.gpeAccuracyStatus = gpeAccuracyStatus;
        }

        public boolean isCredibleAccuracy() {
            if (AndroidInstantRuntime.support($ipChange, "85080")) {
                return ((Boolean) $ipChange.ipc$dispatch("85080", new Object[]{this}));
            }
            return credibleAccuracy;
        }

        public void setCredibleAccuracy(boolean credibleAccuracy) {
            if (AndroidInstantRuntime.support($ipChange, "85169")) {
                $ipChange.ipc$dispatch("85169", new Object[]{this, Boolean.valueOf(credibleAccuracy)});
                return;
            }
            this.credibleAccuracy = credibleAccuracy;
        }

        public float getCredibleAccuracyMaximum() {
            if (AndroidInstantRuntime.support($ipChange, "84932")) {
                return ((Float) $ipChange.ipc$dispatch("84932", new Object[]{this}));
            }
            return credibleAccuracyMaximum;
        }

        /**
         * Stores any float, with no check against accuracy or credibleAccuracy. Keeping these
         * values consistent is left to callers.
         */
        public void setCredibleAccuracyMaximum(float credibleAccuracyMaximum) {
            if (AndroidInstantRuntime.support($ipChange, "85185")) {
                $ipChange.ipc$dispatch("85185", new Object[]{this, Float.valueOf(credibleAccuracyMaximum)});
                return;
            }
            this.credibleAccuracyMaximum = credibleAccuracyMaximum;
        }

        /**
         * Writes all 22 fields every time, including null strings and untouched -1 defaults, so
         * the output always has the same key set. Floats go in as Float and doubles as Double.
         */
        @Override
        public JSONObject parseJSONObject() {
            if (AndroidInstantRuntime.support($ipChange, "85085")) {
                return ((JSONObject) $ipChange.ipc$dispatch("85085", new Object[]{this}));
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("source", source);
            jsonObject.put("longitude", longitude);
            jsonObject.put("latitude", latitude);
            jsonObject.put("poiId", poiId);
            jsonObject.put("poiName", poiName);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("rtt", rtt);
            jsonObject.put("ssid", ssid);
            jsonObject.put("bssid", bssid);
            jsonObject.put("accuracyRate", accuracyRate);
            jsonObject.put("amapCorrectionThreshold", amapCorrectionThreshold);
            jsonObject.put("cwifiCorrectionThreshold", cwifiCorrectionThreshold);
            jsonObject.put("correctionDistance", correctionDistance);
            jsonObject.put("accuracy", accuracy);
            jsonObject.put("floor", floor);
            jsonObject.put("locationType", locationType);
            jsonObject.put("speed", speed);
            jsonObject.put("bearing", bearing);
            jsonObject.put("buildingId", buildingId);
            jsonObject.put("gpeAccuracyStatus", gpeAccuracyStatus);
            jsonObject.put("credibleAccuracy", credibleAccuracy);
            jsonObject.put("credibleAccuracyMaximum", credibleAccuracyMaximum);
            return jsonObject;
        }

        /**
         * Fills this item in place and returns it. A null argument keeps the current values,
         * including the -1 initial values of the four double fields.
         */
        @Override
        public IJson parseJson(JSONObject jsonObject) {
            if (AndroidInstantRuntime.support($ipChange, "85091")) {
                return ((IJson) $ipChange.ipc$dispatch("85091", new Object[]{this, jsonObject}));
            }
            if (jsonObject == null) {
                return this;
            }
            // As in the outer parse, fields are assigned in order, so an exception leaves earlier
            // fields updated and later ones unchanged.
            try {
                source = jsonObject.getString("source");
                longitude = jsonObject.getDoubleValue("longitude");
                latitude = jsonObject.getDoubleValue("latitude");
                poiId = jsonObject.getString("poiId");
                poiName = jsonObject.getString("poiName");
                timestamp = jsonObject.getLongValue("timestamp");
                rtt = jsonObject.getLongValue("rtt");
                ssid = jsonObject.getString("ssid");
                bssid = jsonObject.getString("bssid");
                // The double getter returns 0 for a missing key, so the -1 initial values do not
                // survive a parse of an object that lacks these keys.
                accuracyRate = jsonObject.getDoubleValue("accuracyRate");
                amapCorrectionThreshold = jsonObject.getDoubleValue("amapCorrectionThreshold");
                cwifiCorrectionThreshold = jsonObject.getDoubleValue("cwifiCorrectionThreshold");
                correctionDistance = jsonObject.getDoubleValue("correctionDistance");
                // getFloatValue narrows the stored number to float. Serializing and then parsing
                // gives back the same float for this field.
                accuracy = jsonObject.getFloatValue("accuracy");
                floor = jsonObject.getString("floor");
                locationType = jsonObject.getIntValue("locationType");
                speed = jsonObject.getFloatValue("speed");
                bearing = jsonObject.getFloatValue("bearing");
                buildingId = jsonObject.getString("buildingId");
                gpeAccuracyStatus = jsonObject.getIntValue("gpeAccuracyStatus");
                credibleAccuracy = jsonObject.getBooleanValue("credibleAccuracy");
                credibleAccuracyMaximum = jsonObject.getFloatValue("credibleAccuracyMaximum");
            } catch (Throwable e) {
                // The error is logged with TLog under the "HBLocation" tag and then suppressed.
                // The outer CWiFIResult.parseJson sees no exception, so the partly filled item is
                // still added to its list.
                TLog.loge("HBLocation", "CWiFIResult.LocationData", "parseJson error", e);
            }
            return this;
        }
    }
}
