/*
 * Defines a mutable, Serializable result model that fastjson can read and write. The outer record
 * holds a refresh flag, source, rule, scene, rectify switch, location id, an access-point list and
 * a list of nested LocationData2 entries. Every accessor and conversion method first asks
 * AndroidInstantRuntime whether the hook supports its key; if so, it forwards the call to
 * ipc$dispatch and returns that result instead of running its own body. parseJSONObject turns an
 * instance into a JSONObject through fastjson's annotated-field mapping. parseJson fills the same
 * instance from a JSONObject and returns it, rebuilding the data list by handing each array
 * element to the nested parseJson.
 */
package me.ele.hb.fingerprint;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.log.TLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.ele.hb.location.model2.JsonModel;
import me.ele.hb.location.model2.WifiAccessPoint;

/**
 * Instances have no synchronization, and the setters store references such as lists exactly as
 * given, so callers that keep those references share state with this object.
 */
public class CWifiResult implements Serializable, JsonModel {
    // Hot-patch hook: when a patch is installed, calls are dispatched to it instead
    private static transient IpChange $ipChange;

     /**
      * One position entry inside the outer data list; each field maps to the JSON key of the same
      * name, and the four correction-related fields start at -1 so a freshly built entry differs
      * from one whose values were set to 0.
      */
     public static class LocationData2 implements Serializable, JsonModel {
        /**
         * The nested class has its own hook field, separate from the outer one, so patches for its
         * methods are checked against this field alone; being static, it never takes part in Java
         * serialization.
         */
        private static transient IpChange $ipChange;
        @JSONField(name = "source")
        String source;
        @JSONField(name = "longitude")
        double longitude;
        @JSONField(name = "latitude")
        double latitude;
        @JSONField(name = "poiId")
        String poiId;
        @JSONField(name = "poiName")
        String poiName;
        @JSONField(name = "timestamp")
        long timestamp;
        @JSONField(name = "rtt")
        long rtt;
        @JSONField(name = "ssid")
        String ssid;
        @JSONField(name = "bssid")
        String bssid;
        @JSONField(name = "accuracyRate")
        double accuracyRate = -1;
        @JSONField(name = "amapCorrectionThreshold")
        double amapCorrectionThreshold = -1;
        @JSONField(name = "cwifiCorrectionThreshold")
        double cwifiCorrectionThreshold = -1;
        @JSONField(name = "correctionDistance")
        double correctionDistance = -1;
        @JSONField(name = "accuracy")
        float accuracy = 0;
        @JSONField(name = "floor")
        String floor;
        @JSONField(name = "locationType")
        int locationType;
        @JSONField(name = "speed")
        float speed;
        @JSONField(name = "bearing")
        float bearing;
        @JSONField(name = "buildingId")
        String buildingId;
        @JSONField(name = "gpeAccuracyStatus")
        int gpeAccuracyStatus;
         @JSONField(name = "credibleAccuracy")
         boolean credibleAccuracy;
         @JSONField(name = "credibleAccuracyMaximum")
         float credibleAccuracyMaximum;

         /**
          * Pattern shared by every accessor below: when the hook supports this method's key, the
          * call goes to ipc$dispatch with this as the first array element and the returned Object
          * is cast back; otherwise the field is read or written directly.
          */
         public String getSource() {
             IpChange $ipChange = CWifiResult.LocationData2.$ipChange;
             if (AndroidInstantRuntime.support($ipChange, "108085")) {
                 return (String)$ipChange.ipc$dispatch("108085", new Object[] { this });
             }
             return this.source;
         }
         
         public void setSource(final String source) {
             final IpChange $ipChange = CWifiResult.LocationData2.$ipChange;
             if (AndroidInstantRuntime.support($ipChange, "108681")) {
                 $ipChange.ipc$dispatch("108681", new Object[] { this, source });
                 return;
             }
             // When the hook handles the call the field is left untouched, so the patch alone
             // decides whether the value is stored.
             this.source = source;
         }
         
         public double getLongitude() {
             final IpChange $ipChange = CWifiResult.LocationData2.$ipChange;
             if (AndroidInstantRuntime.support($ipChange, "108015")) {
                 // Casting the dispatch result to double unboxes it, so a patch that returns
                 // something other than a Double throws ClassCastException, and a null return
                 // throws NullPointerException.
                 return (double)$ipChange.ipc$dispatch("108015", new Object[] { this });
             }
             return this.longitude;
         }
         
         public void setLongitude(final double longitude) {
             final IpChange $ipChange = CWifiResult.LocationData2.$ipChange;
             if (AndroidInstantRuntime.support($ipChange, "108565")) {
                 // The double argument is autoboxed into the Object array, and the patch receives
                 // this followed by the new value.
                 $ipChange.ipc$dispatch("108565", new Object[] { this, longitude });
                 return;
             }
             this.longitude = longitude;
         }
         
         public double getLatitude() {
             final IpChange $ipChange = CWifiResult.LocationData2.$ipChange;
             if (AndroidInstantRuntime.support($ipChange, "107997")) {
                 return (double)$ipChange.ipc$dispatch("107997", new Object[] { this });
             }
             return this.latitude;
         }
         
         public void setLatitude(final double latitude) {
             final IpChange $ipChange = CWifiResult.LocationData2.$ipChange;
             if (AndroidInstantRuntime.support($ipChange, "108493")) {
                 $ipChange.ipc$dispatch("108493", new Object[] { this, latitude });
                 return;
             }
             this.latitude = latitude;
         }
         
         public String getPoiId() {
             final IpChange $ipChange = CWifiResult.LocationData2.$ipChange;
             if (AndroidInstantRuntime.support($ipChange, "108029")) {
                 return (String)$ipChange.ipc$dispatch("108029", new Object[] { this });
             }
             return this.poiId;
         }
         
         public void setPoiId(final String poiId) {
             final IpChange $ipChange = CWifiResult.LocationData2.$ipChange;
             if (AndroidInstantRuntime.support($ipChange, "108613")) {
                 $ipChange.ipc$dispatch("108613", new Object[] { this, poiId });
                 return;
             }
             this.poiId = poiId;
         }
         
         public String getPoiName() {
             final IpChange $ipChange = CWifiResult.LocationData2.$ipChange;
             if (AndroidInstantRuntime.support($ipChange, "108060")) {
                 return (String)$ipChange.ipc$dispatch("108060", new Object[] { this });
             }
             return this.poiName;
         }
         
         public void setPoiName(final String poiName) {
             final IpChange $ipChange = CWifiResult.LocationData2.$ipChange;
             if (AndroidInstantRuntime.support($ipChange, "108625")) {
                 $ipChange.ipc$dispatch("108625", new Object[] { this, poiName });
                 return;
             }
             this.poiName = poiName;
         }
         
         public long getTimestamp() {
             final IpChange $ipChange = CWifiResult.LocationData2.$ipChange;
             if (AndroidInstantRuntime.support($ipChange, "108106")) {
                 return (long)$ipChange.ipc$dispatch("108106", new Object[] { this });
             }
             return this.timestamp;
         }
         
         public void setTimestamp(final long timestamp) {
             final IpChange $ipChange = CWifiResult.LocationData2.$ipChange;
             if (AndroidInstantRuntime.support($ipChange, "108736")) {
                 $ipChange.ipc$dispatch("108736", new Object[] { this, timestamp });
                 return;
             }
             this.timestamp = timestamp;
         }
         
         public long getRtt() {
             final IpChange $ipChange = CWifiResult.LocationData2.$ipChange;
             if (AndroidInstantRuntime.support($ipChange, "108076")) {
                 return (long)$ipChange.ipc$dispatch("108076", new Object[] { this });
             }
             return this.rtt;
         }
         
         public void setRtt(final long rtt) {
             final IpChange $ipChange = CWifiResult.LocationData2.$ipChange;
             if (AndroidInstantRuntime.support($ipChange, "108649")) {
                 $ipChange.ipc$dispatch("108649", new Object[] { this, rtt });
                 return;
             }
             this.rtt = rtt;
         }
         
         public String getSsid() {
             final IpChange $ipChange = CWifiResult.LocationData2.$ipChange;
             if (AndroidInstantRuntime.support($ipChange, "108102")) {
                 return (String)$ipChange.ipc$dispatch("108102", new Object[] { this });
             }
             return this.ssid;
         }
         
         public void setSsid(final String ssid) {
             final IpChange $ipChange = CWifiResult.LocationData2.$ipChange;
             if (AndroidInstantRuntime.support($ipChange, "108718")) {
                 $ipChange.ipc$dispatch("108718", new Object[] { this, ssid });
                 return;
             }
             this.ssid = ssid;
         }
         
         public String getBssid() {
             final IpChange $ipChange = CWifiResult.LocationData2.$ipChange;
             if (AndroidInstantRuntime.support($ipChange, "107886")) {
                 return (String)$ipChange.ipc$dispatch("107886", new Object[] { this });
             }
             return this.bssid;
         }
         
         public void setBssid(final String bssid) {
             final IpChange $ipChange = CWifiResult.LocationData2.$ipChange;
             if (AndroidInstantRuntime.support($ipChange, "108321")) {
                 $ipChange.ipc$dispatch("108321", new Object[] { this, bssid });
                 return;
             }
             this.bssid = bssid;
         }
         
         /**
          * Reads the stored rate as is: -1 on an unparsed new entry, 0 after parsing a JSON object
          * without the key, otherwise the parsed value.
          */
         public double getAccuracyRate() {
             final IpChange $ipChange = CWifiResult.LocationData2.$ipChange;
             if (AndroidInstantRuntime.support($ipChange, "107832")) {
                 return (double)$ipChange.ipc$dispatch("107832", new Object[] { this });
             }
             return this.accuracyRate;
         }
         
         public void setAccuracyRate(final double accuracyRate) {
             final IpChange $ipChange = CWifiResult.LocationData2.$ipChange;
             if (AndroidInstantRuntime.support($ipChange, "108225")) {
                 $ipChange.ipc$dispatch("108225", new Object[] { this, accuracyRate });
                 return;
             }
             this.accuracyRate = accuracyRate;
         }
         
         public double getAmapCorrectionThreshold() {
             final IpChange $ipChange = CWifiResult.LocationData2.$ipChange;
             if (AndroidInstantRuntime.support($ipChange, "107842")) {
                 return (double)$ipChange.ipc$dispatch("107842", new Object[] { this });
             }
             return this.amapCorrectionThreshold;
         }
         
         public void setAmapCorrectionThreshold(final double amapCorrectionThreshold) {
             final IpChange $ipChange = CWifiResult.LocationData2.$ipChange;
             if (AndroidInstantRuntime.support($ipChange, "108292")) {
                 $ipChange.ipc$dispatch("108292", new Object[] { this, amapCorrectionThreshold });
                 return;
             }
             this.amapCorrectionThreshold = amapCorrectionThreshold;
         }
         
         public double getCwifiCorrectionThreshold() {
             final IpChange $ipChange = CWifiResult.LocationData2.$ipChange;
             if (AndroidInstantRuntime.support($ipChange, "107964")) {
                 return (double)$ipChange.ipc$dispatch("107964", new Object[] { this });
             }
             return this.cwifiCorrectionThreshold;
         }
         
         public void setCwifiCorrectionThreshold(final double cwifiCorrectionThreshold) {
             final IpChange $ipChange = CWifiResult.LocationData2.$ipChange;
             if (AndroidInstantRuntime.support($ipChange, "108443")) {
                 $ipChange.ipc$dispatch("108443", new Object[] { this, cwifiCorrectionThreshold });
                 return;
             }
             this.cwifiCorrectionThreshold = cwifiCorrectionThreshold;
         }
         
         public double getCorrectionDistance() {
             final IpChange $ipChange = CWifiResult.LocationData2.$ipChange;
             if (AndroidInstantRuntime.support($ipChange, "107932")) {
                 return (double)$ipChange.ipc$dispatch("107932", new Object[] { this });
             }
             return this.correctionDistance;
         }
         
         public void setCorrectionDistance(final double correctionDistance) {
             final IpChange $ipChange = CWifiResult.LocationData2.$ipChange;
             if (AndroidInstantRuntime.support($ipChange, "108351")) {
                 $ipChange.ipc$dispatch("108351", new Object[] { this, correctionDistance });
                 return;
             }
             this.correctionDistance = correctionDistance;
         }
         
         public float getAccuracy() {
             final IpChange $ipChange = CWifiResult.LocationData2.$ipChange;
             if (AndroidInstantRuntime.support($ipChange, "107814")) {
                 return (float)$ipChange.ipc$dispatch("107814", new Object[] { this });
             }
             return this.accuracy;
         }
         
         public void setAccuracy(final float accuracy) {
             final IpChange $ipChange = CWifiResult.LocationData2.$ipChange;
             if (AndroidInstantRuntime.support($ipChange, "108222")) {
                 $ipChange.ipc$dispatch("108222", new Object[] { this, accuracy });
                 return;
             }
             this.accuracy = accuracy;
         }
         
         public String getFloor() {
             final IpChange $ipChange = CWifiResult.LocationData2.$ipChange;
             if (AndroidInstantRuntime.support($ipChange, "107978")) {
                 return (String)$ipChange.ipc$dispatch("107978", new Object[] { this });
             }
             return this.floor;
         }
         
         public void setFloor(final String floor) {
             final IpChange $ipChange = CWifiResult.LocationData2.$ipChange;
             if (AndroidInstantRuntime.support($ipChange, "108459")) {
                 $ipChange.ipc$dispatch("108459", new Object[] { this, floor });
                 return;
             }
             this.floor = floor;
         }
         
         public int getLocationType() {
             final IpChange $ipChange = CWifiResult.LocationData2.$ipChange;
             if (AndroidInstantRuntime.support($ipChange, "108008")) {
                 return (int)$ipChange.ipc$dispatch("108008", new Object[] { this });
             }
             return this.locationType;
         }
         
         public void setLocationType(final int locationType) {
             final IpChange $ipChange = CWifiResult.LocationData2.$ipChange;
             if (AndroidInstantRuntime.support($ipChange, "108510")) {
                 $ipChange.ipc$dispatch("108510", new Object[] { this, locationType });
                 return;
             }
             this.locationType = locationType;
         }
         
         public float getSpeed() {
             final IpChange $ipChange = CWifiResult.LocationData2.$ipChange;
             if (AndroidInstantRuntime.support($ipChange, "108093")) {
                 return (float)$ipChange.ipc$dispatch("108093", new Object[] { this });
             }
             return this.speed;
         }
         
         public void setSpeed(final float speed) {
             final IpChange $ipChange = CWifiResult.LocationData2.$ipChange;
             if (AndroidInstantRuntime.support($ipChange, "108694")) {
                 $ipChange.ipc$dispatch("108694", new Object[] { this, speed });
                 return;
             }
             this.speed = speed;
         }
         
         public float getBearing() {
             final IpChange $ipChange = CWifiResult.LocationData2.$ipChange;
             if (AndroidInstantRuntime.support($ipChange, "107872")) {
                 return (float)$ipChange.ipc$dispatch("107872", new Object[] { this });
             }
             return this.bearing;
         }
         
         public void setBearing(final float bearing) {
             final IpChange $ipChange = CWifiResult.LocationData2.$ipChange;
             if (AndroidInstantRuntime.support($ipChange, "108311")) {
                 $ipChange.ipc$dispatch("108311", new Object[] { this, bearing });
                 return;
             }
             this.bearing = bearing;
         }
         
         public String getBuildingId() {
             final IpChange $ipChange = CWifiResult.LocationData2.$ipChange;
             if (AndroidInstantRuntime.support($ipChange, "107914")) {
                 return (String)$ipChange.ipc$dispatch("107914", new Object[] { this });
             }
             return this.buildingId;
         }
         
         public void setBuildingId(final String buildingId) {
             final IpChange $ipChange = CWifiResult.LocationData2.$ipChange;
             if (AndroidInstantRuntime.support($ipChange, "108345")) {
                 $ipChange.ipc$dispatch("108345", new Object[] { this, buildingId });
                 return;
             }
             this.buildingId = buildingId;
         }
         
         public int getGpeAccuracyStatus() {
             final IpChange $ipChange = CWifiResult.LocationData2.$ipChange;
             if (AndroidInstantRuntime.support($ipChange, "107984")) {
                 return (int)$ipChange.ipc$dispatch("107984", new Object[] { this });
             }
             return this.gpeAccuracyStatus;
         }
         
         public void setGpeAccuracyStatus(final int gpeAccuracyStatus) {
             final IpChange $ipChange = CWifiResult.LocationData2.$ipChange;
             if (AndroidInstantRuntime.support($ipChange, "108469")) {
                 $ipChange.ipc$dispatch("108469", new Object[] { this, gpeAccuracyStatus });
                 return;
             }
             this.gpeAccuracyStatus = gpeAccuracyStatus;
         }
         
         public boolean isCredibleAccuracy() {
             final IpChange $ipChange = CWifiResult.LocationData2.$ipChange;
             if (AndroidInstantRuntime.support($ipChange, "108119")) {
                 // The boolean cast unboxes a Boolean from the patch; a null return throws
                 // NullPointerException here.
                 return (boolean)$ipChange.ipc$dispatch("108119", new Object[] { this });
             }
             return this.credibleAccuracy;
         }
         
         public void setCredibleAccuracy(final boolean credibleAccuracy) {
             final IpChange $ipChange = CWifiResult.LocationData2.$ipChange;
             if (AndroidInstantRuntime.support($ipChange, "108385")) {
                 $ipChange.ipc$dispatch("108385", new Object[] { this, credibleAccuracy });
                 return;
             }
             this.credibleAccuracy = credibleAccuracy;
         }
         
         public float getCredibleAccuracyMaximum() {
             final IpChange $ipChange = CWifiResult.LocationData2.$ipChange;
             if (AndroidInstantRuntime.support($ipChange, "107950")) {
                 return (float)$ipChange.ipc$dispatch("107950", new Object[] { this });
             }
             return this.credibleAccuracyMaximum;
         }
         
         public void setCredibleAccuracyMaximum(final float credibleAccuracyMaximum) {
             final IpChange $ipChange = CWifiResult.LocationData2.$ipChange;
             if (AndroidInstantRuntime.support($ipChange, "108424")) {
                 $ipChange.ipc$dispatch("108424", new Object[] { this, credibleAccuracyMaximum });
                 return;
             }
             this.credibleAccuracyMaximum = credibleAccuracyMaximum;
         }
        /**
         * fastjson builds the map from the annotated fields in one pass. The cast assumes toJSON
         * yields a JSONObject for this bean, not a JSONArray or a wrapper value.
         */
        @Override
        public JSONObject parseJSONObject() {
            IpChange $ipChange = CWifiResult.LocationData2.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "108150")) {
                return (JSONObject)$ipChange.ipc$dispatch("108150", new Object[]{this});
            } else {
                return (JSONObject) JSONObject.toJSON(this);
            }
        }

        @Override
        public JsonModel parseJson(JSONObject jsonobject) {
            IpChange $ipChange = CWifiResult.LocationData2.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "108186")) {
                return (JsonModel)$ipChange.ipc$dispatch("108186", new Object[]{this, jsonobject});
            } else if (null == jsonobject) {
                return this;
            } else {
                try {
                    // Keys are copied in declaration order. The ...Value readers turn a missing or
                    // null key into 0, 0L, 0f or false, while getString leaves a missing String
                    // field null.
                    this.source = jsonobject.getString("source");
                    this.longitude = jsonobject.getDoubleValue("longitude");
                    this.latitude = jsonobject.getDoubleValue("latitude");
                    this.poiId = jsonobject.getString("poiId");
                    this.poiName = jsonobject.getString("poiName");
                    this.timestamp = jsonobject.getLongValue("timestamp");
                    this.rtt = jsonobject.getLongValue("rtt");
                    this.ssid = jsonobject.getString("ssid");
                    this.bssid = jsonobject.getString("bssid");
                    // For {"accuracyRate": 0.8} this stores 0.8, while the next three correction
                    // fields fall from -1 to 0 because their keys are absent.
                    this.accuracyRate = jsonobject.getDoubleValue("accuracyRate");
                    this.amapCorrectionThreshold = jsonobject.getDoubleValue("amapCorrectionThreshold");
                    this.cwifiCorrectionThreshold = jsonobject.getDoubleValue("cwifiCorrectionThreshold");
                    this.correctionDistance = jsonobject.getDoubleValue("correctionDistance");
                    this.accuracy = jsonobject.getFloatValue("accuracy");
                    this.floor = jsonobject.getString("floor");
                    this.locationType = jsonobject.getIntValue("locationType");
                    this.speed = jsonobject.getFloatValue("speed");
                    this.bearing = jsonobject.getFloatValue("bearing");
                    this.buildingId = jsonobject.getString("buildingId");
                    this.gpeAccuracyStatus = jsonobject.getIntValue("gpeAccuracyStatus");
                    // A missing credibleAccuracy key becomes false, and a missing maximum becomes
                    // 0f.
                    this.credibleAccuracy = jsonobject.getBooleanValue("credibleAccuracy");
                    this.credibleAccuracyMaximum = jsonobject.getFloatValue("credibleAccuracyMaximum");
                } catch (Throwable e) {
                    TLog.loge("HBASLCLocation", "CWiFIResult.LocationData", "parseJson error", e);
                }
                // The same instance comes back, never a copy, so callers may ignore the return
                // value or chain on it.
                return this;
            }
        }
    }

    /**
     * parseJSONObject writes this list, but parseJson never reads it, so after parsing it still
     * holds whatever the receiving instance had before.
     */
    @JSONField(name = "wifiList")
    List<WifiAccessPoint> wifiList;

    /**
     * The JSON key is "isRefreshed", set explicitly on the field, while the accessors are named
     * isRefreshed and setRefreshed.
     */
    @JSONField(name = "isRefreshed")
    boolean isRefreshed;

    public List<WifiAccessPoint> getWifiList() {
        IpChange $ipChange = CWifiResult.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "107423")) {
            // The unchecked cast is erased at runtime, so a patch returning a list of another
            // element type fails only when an element is later used as a WifiAccessPoint.
            return (List<WifiAccessPoint>) $ipChange.ipc$dispatch("107423", new Object[]{this});
        }
        return wifiList;
    }

    public void setWifiList(List<WifiAccessPoint> wifiList) {
        IpChange $ipChange = CWifiResult.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "107746")) {
            $ipChange.ipc$dispatch("107746", new Object[]{this, wifiList});
            return;
        }
        // Stores the caller's list reference, so later changes the caller makes to that list show
        // up through getWifiList and in parseJSONObject output.
        this.wifiList = wifiList;
    }

    public boolean isRefreshed() {
        IpChange $ipChange = CWifiResult.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "107447")) {
            // Outer accessors cast to the wrapper type and unbox it explicitly; a non-Boolean
            // result throws ClassCastException, and a null one throws NullPointerException.
            return ((Boolean) $ipChange.ipc$dispatch("107447", new Object[]{this})).booleanValue();
        }
        return isRefreshed;
    }

    public void setRefreshed(boolean isRefreshed) {
        IpChange $ipChange = CWifiResult.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "107701")) {
            // The primitive argument is boxed explicitly before it goes into the dispatch array.
            $ipChange.ipc$dispatch("107701", new Object[]{this, Boolean.valueOf(isRefreshed)});
            return;
        }
        this.isRefreshed = isRefreshed;
    }

    @JSONField(name = "lastSource")
    String lastSource;

    public String getLastSource() {
        IpChange $ipChange = CWifiResult.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "107390")) {
            return (String) $ipChange.ipc$dispatch("107390", new Object[]{this});
        }
        return lastSource;
    }

    public void setLastSource(String lastSource) {
        IpChange $ipChange = CWifiResult.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "107689")) {
            $ipChange.ipc$dispatch("107689", new Object[]{this, lastSource});
            return;
        }
        // A null value is stored as is; parseJson also leaves this null when the "lastSource" key
        // is missing.
        this.lastSource = lastSource;
    }

    @JSONField(name = "rule")
    String rule;

    public String getRule() {
        IpChange $ipChange = CWifiResult.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "107407")) {
            return (String) $ipChange.ipc$dispatch("107407", new Object[]{this});
        }
        return rule;
    }

    public void setRule(String rule) {
        IpChange $ipChange = CWifiResult.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "107717")) {
            $ipChange.ipc$dispatch("107717", new Object[]{this, rule});
            return;
        }
        this.rule = rule;
    }

    @JSONField(name = "scene")
    int scene;

    public int getScene() {
        IpChange $ipChange = CWifiResult.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "107416")) {
            // A missing "scene" key parses to 0, so 0 here can mean either an explicit 0 or no
            // value.
            return ((Integer) $ipChange.ipc$dispatch("107416", new Object[]{this})).intValue();
        }
        return scene;
    }

    public void setScene(int scene) {
        IpChange $ipChange = CWifiResult.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "107732")) {
            $ipChange.ipc$dispatch("107732", new Object[]{this, Integer.valueOf(scene)});
            return;
        }
        this.scene = scene;
    }

    /**
     * After any parse that gets past the "scene" key, this holds a fresh ArrayList, never null.
     * Before a parse, or when the input is null, it stays null unless setData was called.
     */
    @JSONField(name = "data")
    List<LocationData2> data;

    public List<LocationData2> getData() {
        IpChange $ipChange = CWifiResult.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "107378")) {
            return (List) $ipChange.ipc$dispatch("107378", new Object[]{this});
        }
        return data;
    }

    public void setData(List<LocationData2> data) {
        IpChange $ipChange = CWifiResult.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "107650")) {
            $ipChange.ipc$dispatch("107650", new Object[]{this, data});
            return;
        }
        // Stores the given reference as is; the entries inside are the caller's LocationData2
        // objects, not copies.
        this.data = data;
    }


    @JSONField(name = "enableCWifiRectify")
    boolean enableCWifiRectify;

    public boolean isEnableCWifiRectify() {
        IpChange $ipChange = CWifiResult.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "107440")) {
            return ((Boolean) $ipChange.ipc$dispatch("107440", new Object[]{this})).booleanValue();
        }
        // A missing "enableCWifiRectify" key parses to false.
        return enableCWifiRectify;
    }

    public void setEnableCWifiRectify(boolean enableCWifiRectify) {
        IpChange $ipChange = CWifiResult.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "107675")) {
            $ipChange.ipc$dispatch("107675", new Object[]{this, Boolean.valueOf(enableCWifiRectify)});
            return;
        }
        this.enableCWifiRectify = enableCWifiRectify;
    }

    @JSONField(name = "locationId")
    long locationId;

    public long getLocationId() {
        IpChange $ipChange = CWifiResult.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "107399")) {
            return ((Long) $ipChange.ipc$dispatch("107399", new Object[]{this})).longValue();
        }
        // parseJson reads this with getLongValue, so a missing key gives 0L.
        return locationId;
    }

    public void setLocationId(long locationId) {
        IpChange $ipChange = CWifiResult.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "107694")) {
            $ipChange.ipc$dispatch("107694", new Object[]{this, Long.valueOf(locationId)});
            return;
        }
        this.locationId = locationId;
    }


    @Override
    public JSONObject parseJSONObject() {
        IpChange $ipChange = CWifiResult.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "107461")) {
            return (JSONObject) $ipChange.ipc$dispatch("107461", new Object[]{this});
        }
        // fastjson converts the data entries and access points as nested beans in the same pass,
        // so the output holds the wifiList that parseJson never reads back.
        return (JSONObject) JSONObject.toJSON(this);
    }

    @Override
    public JsonModel parseJson(JSONObject jsonObject) {
        IpChange $ipChange = CWifiResult.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "107467")) {
            return (JsonModel) $ipChange.ipc$dispatch("107467", new Object[]{this, jsonObject});
        } else if (null == jsonObject) {
            return this;
        } else {
            try {
                // Fields are read in this order, so a failure at any step leaves each later field,
                // including data, enableCWifiRectify and locationId, at its previous value.
                this.isRefreshed = jsonObject.getBooleanValue("isRefreshed");
                this.lastSource = jsonObject.getString("lastSource");
                this.rule = jsonObject.getString("rule");
                this.scene = jsonObject.getIntValue("scene");
                // The list is replaced before the array is read, so a missing, null or empty
                // "data" key yields an empty list, not null and not the earlier entries.
                this.data = new ArrayList<>();
                JSONArray dataJsonArray = jsonObject.getJSONArray("data");
                if (dataJsonArray != null && !dataJsonArray.isEmpty()) {
                    for (int i = 0; i < dataJsonArray.size(); i++) {
                        // Each element gets its own new entry. A null element makes the nested
                        // parseJson return that entry unchanged, so it is still added with its -1
                        // correction defaults. For example, data [{"latitude":31.2}, null] yields
                        // two entries: the first has latitude 31.2 and accuracyRate 0, the second
                        // has accuracyRate -1.
                        LocationData2 locationData = new LocationData2();
                        // The nested parseJson catches and logs its own errors, so a bad value
                        // inside one element never ends this loop. An exception from getJSONObject
                        // itself reaches the catch below and leaves data with only the entries
                        // added so far.
                        locationData.parseJson(dataJsonArray.getJSONObject(i));
                        this.data.add(locationData);
                    }
                }
                // These two fields come after the loop, so they are set only if every element was
                // fetched without an exception.
                this.enableCWifiRectify = jsonObject.getBooleanValue("enableCWifiRectify");
                this.locationId = jsonObject.getLongValue("locationId");
            } catch (Throwable e) {
            }
            // Errors in this method are dropped without logging, unlike in the nested parseJson,
            // so a partly filled instance comes back exactly as a fully parsed one would.
            return this;
        }
    }


}
