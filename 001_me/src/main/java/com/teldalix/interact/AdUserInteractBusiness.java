/*
 * Defines an ad-user-interaction business module that turns a server JSON result into a NoiseInfo,
 * builds screen-state payloads and reports sensor samples (Euler angles, linear acceleration,
 * gyroscope) as events. Each sensor sample follows the same path: a caller fills a builder through
 * chained setters, build() copies the values into an immutable report object and passes it to the
 * inherited static report call, and that object then supplies its event name and a JSON payload.
 * The module instance also tracks a lifecycle in the shared int state, which only synchronized
 * methods change. Its transitions depend on the order in which the query, request, visibility,
 * idle and destroy callbacks arrive. Nearly every method first asks AndroidInstantRuntime whether
 * a replacement is registered under its string id, and if so returns the dispatched result instead
 * of running its own body.
 */
package com.teldalix.interact;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.adsdk.AppContext2;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.device.DeviceUtils;
import com.lorradex.handler.AppLog;
import com.lorradex.parse.ParseContext;
import com.lorradex.teldalix.BusinessModule;
import com.lorradex.teldalix.BusinessReport;
import com.lorradex.teldalix.PayloadProvider;
import com.lorradex.plugin.PluginUtils;

import org.json.JSONObject;

@VersionInfo(version = {0, 1, 1168, 72})
public class AdUserInteractBusiness extends BusinessModule {
    private static transient IpChange $ipChange = null;
    // Lifecycle code shared by all the callbacks below: 0 at start, 1 or 2 from detectState, 3
    // after onQueried(false), 4 after onQueried(true), 5 before a request, 6 after a failed
    // finish, 7 after a successful finish, 8 idle, 9 or 10 for visibility, 11 destroyed. Writes
    // happen inside synchronized methods, and volatile lets readers of this public field outside
    // those methods see the latest value.
    public volatile int state = 0;

    // Read-only view of one parsed result object. When it is built from null, the fields stay at
    // Java defaults (null strings, 0), and rawJson keeps the original JSONObject for keys not
    // unpacked here.
    @VersionInfo(version = {0, 1, 1168, 17})
    public static class NoiseInfo {
        private static transient IpChange $ipChange = null;
        public double closeDesire;
        public int closeFlag;
        public String noiseModule;
        public JSONObject rawJson;

        // optString, optInt and optDouble fall back to the given defaults when a key is absent or
        // not convertible, so {"is_close":1} gives noiseModule "", closeFlag 1 and closeDesire
        // 0.0. rawJson is assigned last, so it is set only if no exception cut the reads short.
        public NoiseInfo(JSONObject obj) {
            if (obj != null) {
                try {
                    this.noiseModule = obj.optString("noise_module", "");
                    this.closeFlag = obj.optInt("is_close", 0);
                    this.closeDesire = obj.optDouble("close_desire", 0.0d);
                    this.rawJson = obj;
                } catch (Exception e) {
                }
            }
        }

        // Only the exact value 1 counts as closed. is_close 0, 2 or -1 all give false, and so does
        // a missing key, since it defaults to 0.
        public boolean isClosed() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "189168")) {
                return ((Boolean) ipChange.ipc$dispatch("189168", new Object[]{this})).booleanValue();
            }
            return this.closeFlag == 1;
        }

        public double getCloseDesire() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "189170")) {
                return ((Double) ipChange.ipc$dispatch("189170", new Object[]{this})).doubleValue();
            }
            return this.closeDesire;
        }

        public int getCloseFlag() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "189173")) {
                return ((Integer) ipChange.ipc$dispatch("189173", new Object[]{this})).intValue();
            }
            return this.closeFlag;
        }

        // Returns the same object the constructor received, not a copy, so edits made through it
        // are seen by every holder; it is null when the constructor got null.
        public JSONObject getRawJson() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "189164")) {
                return (JSONObject) ipChange.ipc$dispatch("189164", new Object[]{this});
            }
            return this.rawJson;
        }
    }

    // Payload provider for a screen-state sample. Unlike the sensor reports, it stores the builder
    // itself in values rather than copying fields, so setters called on that builder after build()
    // still change what getPayload emits.
    @VersionInfo(version = {0, 1, 1168, 167})
    public static class ScreenStateSnapshot implements PayloadProvider {
        private static transient IpChange $ipChange = null;
        public final ScreenStateBuilder values;

        // Mutable holder filled by chained setters; each setter returns this so calls can be
        // strung together before build(). Fields that are never set stay null, 0 or 0.0, and no
        // value is checked.
        @VersionInfo(version = {0, 1, 1168, 866})
        public static class ScreenStateBuilder {
            private static transient IpChange $ipChange = null;
            public String closePos;
            public double screenLight;
            public int slotType;
            public String unionKey;
            public String xRotation;
            public String yRotation;
            public String zRotation;

            // The static getters take the builder as an argument instead of reading this;
            // getPayload uses them to read the snapshot's values.
            public static String getClosePos(ScreenStateBuilder builder) {
                return builder.closePos;
            }

            public static double getScreenLight(ScreenStateBuilder builder) {
                return builder.screenLight;
            }

            public static int getSlotType(ScreenStateBuilder builder) {
                return builder.slotType;
            }

            public static String getUnionKey(ScreenStateBuilder builder) {
                return builder.unionKey;
            }

            public static String getXRotation(ScreenStateBuilder builder) {
                return builder.xRotation;
            }

            public static String getYRotation(ScreenStateBuilder builder) {
                return builder.yRotation;
            }

            public static String getZRotation(ScreenStateBuilder builder) {
                return builder.zRotation;
            }

            public ScreenStateBuilder setClosePos(String str) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "189152")) {
                    return (ScreenStateBuilder) ipChange.ipc$dispatch("189152", new Object[]{this, str});
                }
                this.closePos = str;
                return this;
            }

            public ScreenStateBuilder setScreenLight(double d) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "189150")) {
                    return (ScreenStateBuilder) ipChange.ipc$dispatch("189150", new Object[]{this, new Double(d)});
                }
                this.screenLight = d;
                return this;
            }

            public ScreenStateBuilder setSlotType(int i) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "189153")) {
                    return (ScreenStateBuilder) ipChange.ipc$dispatch("189153", new Object[]{this, new Integer(i)});
                }
                this.slotType = i;
                return this;
            }

            public ScreenStateBuilder setUnionKey(String str) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "189147")) {
                    return (ScreenStateBuilder) ipChange.ipc$dispatch("189147", new Object[]{this, str});
                }
                this.unionKey = str;
                return this;
            }

            public ScreenStateBuilder setXRotation(String str) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "189145")) {
                    return (ScreenStateBuilder) ipChange.ipc$dispatch("189145", new Object[]{this, str});
                }
                this.xRotation = str;
                return this;
            }

            public ScreenStateBuilder setYRotation(String str) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "189149")) {
                    return (ScreenStateBuilder) ipChange.ipc$dispatch("189149", new Object[]{this, str});
                }
                this.yRotation = str;
                return this;
            }

            public ScreenStateBuilder setZRotation(String str) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "189143")) {
                    return (ScreenStateBuilder) ipChange.ipc$dispatch("189143", new Object[]{this, str});
                }
                this.zRotation = str;
                return this;
            }

            // Each call wraps this same builder in a new snapshot, so two snapshots built from one
            // builder share their values.
            public ScreenStateSnapshot build() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "189155")) {
                    return (ScreenStateSnapshot) ipChange.ipc$dispatch("189155", new Object[]{this});
                }
                return new ScreenStateSnapshot(this);
            }
        }

        private ScreenStateSnapshot(ScreenStateBuilder builder) {
            this.values = builder;
        }

        // Builds a fresh JSONObject on each call from the builder's current values plus two
        // readings taken now: the wall-clock ts and the battery ratio. Two calls on one snapshot
        // can therefore differ in ts and battery_ratio.
        @Override
        public JSONObject getPayload() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "188757")) {
                return (JSONObject) ipChange.ipc$dispatch("188757", new Object[]{this});
            }
            JSONObject jSONObject = new JSONObject();
            try {
                // org.json's put rejects NaN and infinite doubles with an exception. Since
                // screen_light is written first, a NaN brightness leaves the object empty once the
                // catch runs.
                jSONObject.put("screen_light", ScreenStateBuilder.getScreenLight(this.values));
                // In org.json, putting a null value removes the key, so an unset close position,
                // rotation or union key is absent from the payload rather than present as null.
                jSONObject.put("close_pos", ScreenStateBuilder.getClosePos(this.values));
                jSONObject.put("x_rotation", ScreenStateBuilder.getXRotation(this.values));
                jSONObject.put("y_rotation", ScreenStateBuilder.getYRotation(this.values));
                jSONObject.put("z_rotation", ScreenStateBuilder.getZRotation(this.values));
                jSONObject.put("slot_type", ScreenStateBuilder.getSlotType(this.values));
                jSONObject.put("union_key", ScreenStateBuilder.getUnionKey(this.values));
                // ts is taken when the payload is built, not when the builder was filled.
                jSONObject.put("ts", System.currentTimeMillis());
                // Battery is read through the application context on each call. Because this is
                // the last put, a failure here keeps every earlier key and loses only
                // battery_ratio.
                jSONObject.put("battery_ratio", DeviceUtils.Battery.getBatteryRatio(AppContext2.getContext()));
            } catch (Exception e) {
                AppLog.logError("TeldalixAdUserInteractBusiness", e.getMessage());
            }
            return jSONObject;
        }
    }

    // Immutable report of one orientation sample, sent under the event name sensor_euler_angles.
    // Its values are copied from the builder at construction, so later builder changes don't
    // affect a report that already exists.
    @VersionInfo(version = {0, 1, 1168, 916})
    public static class EulerAnglesData extends BusinessReport {
        private static transient IpChange $ipChange = null;
        public final double pitch;
        public final double roll;
        public final long timestamp;
        public final String unionKey;
        public final double yaw;

        // Collects yaw, pitch, roll, a union key and a timestamp through chained setters. Nothing
        // is validated, and a timestamp that is never set stays 0.
        @VersionInfo(version = {0, 1, 1168, 2021})
        public static class EulerAnglesDataBuilder {
            private static transient IpChange $ipChange = null;
            public double pitch;
            public double roll;
            public long timestamp;
            public String unionKey;
            public double yaw;

            public static double getPitch(EulerAnglesDataBuilder eulerAnglesDataBuilder) {
                return eulerAnglesDataBuilder.pitch;
            }

            public static double getRoll(EulerAnglesDataBuilder eulerAnglesDataBuilder) {
                return eulerAnglesDataBuilder.roll;
            }

            public static long getTimestamp(EulerAnglesDataBuilder eulerAnglesDataBuilder) {
                return eulerAnglesDataBuilder.timestamp;
            }

            public static String getUnionKey(EulerAnglesDataBuilder eulerAnglesDataBuilder) {
                return eulerAnglesDataBuilder.unionKey;
            }

            public static double getYaw(EulerAnglesDataBuilder eulerAnglesDataBuilder) {
                return eulerAnglesDataBuilder.yaw;
            }

            public EulerAnglesDataBuilder setPitch(double d) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "188867")) {
                    return (EulerAnglesDataBuilder) ipChange.ipc$dispatch("188867", new Object[]{this, new Double(d)});
                }
                this.pitch = d;
                return this;
            }

            public EulerAnglesDataBuilder setRoll(double d) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "188873")) {
                    return (EulerAnglesDataBuilder) ipChange.ipc$dispatch("188873", new Object[]{this, new Double(d)});
                }
                this.roll = d;
                return this;
            }

            public EulerAnglesDataBuilder setTimestamp(long j) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "188893")) {
                    return (EulerAnglesDataBuilder) ipChange.ipc$dispatch("188893", new Object[]{this, new Long(j)});
                }
                this.timestamp = j;
                return this;
            }

            public EulerAnglesDataBuilder setUnionKey(String str) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "188888")) {
                    return (EulerAnglesDataBuilder) ipChange.ipc$dispatch("188888", new Object[]{this, str});
                }
                this.unionKey = str;
                return this;
            }

            public EulerAnglesDataBuilder setYaw(double d) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "188879")) {
                    return (EulerAnglesDataBuilder) ipChange.ipc$dispatch("188879", new Object[]{this, new Double(d)});
                }
                this.yaw = d;
                return this;
            }

            // Returns nothing because building and reporting are one step, so the caller never
            // holds the report object. Calling build() twice reports two separate events with the
            // same values.
            public void build() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "188909")) {
                    ipChange.ipc$dispatch("188909", new Object[]{this});
                    return;
                }
                // report is the static method inherited from BusinessReport; what happens to the
                // object after this point is decided there.
                EulerAnglesData.report(new EulerAnglesData(this));
            }
        }

        // Copies each builder field into a final field through the static getters; the union key
        // String is shared, not copied.
        private EulerAnglesData(EulerAnglesDataBuilder builder) {
            this.yaw = EulerAnglesDataBuilder.getYaw(builder);
            this.pitch = EulerAnglesDataBuilder.getPitch(builder);
            this.roll = EulerAnglesDataBuilder.getRoll(builder);
            this.unionKey = EulerAnglesDataBuilder.getUnionKey(builder);
            this.timestamp = EulerAnglesDataBuilder.getTimestamp(builder);
        }

        // Fixed event name attached to reports of this type, unless a registered replacement
        // returns another.
        @Override
        public String getEventName() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "189162") ? (String) ipChange.ipc$dispatch("189162", new Object[]{this}) : "sensor_euler_angles";
        }

        @Override
        public JSONObject getPayload() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "189160")) {
                return (JSONObject) ipChange.ipc$dispatch("189160", new Object[]{this});
            }
            // Keys go in the order yaw, pitch, roll, union_key, ts. A NaN yaw makes put throw
            // before anything is added, while a NaN roll keeps yaw and pitch. Unlike the screen
            // snapshot, ts here is the builder's timestamp, not the current time.
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("yaw", this.yaw);
                jSONObject.put("pitch", this.pitch);
                jSONObject.put("roll", this.roll);
                jSONObject.put("union_key", this.unionKey);
                jSONObject.put("ts", this.timestamp);
            } catch (Exception e) {
                AppLog.logError("TeldalixAdUserInteractBusiness", e.getMessage());
            }
            return jSONObject;
        }
    }

    // Follows the same build-and-report pattern as EulerAnglesData for a three-axis linear
    // acceleration sample, sent as sensor_linear_acceleration with keys x, y and z.
    @VersionInfo(version = {0, 1, 1168, 1353})
    public static class LinearAccelerationData extends BusinessReport {
        private static transient IpChange $ipChange = null;
        public final double xValue;
        public final double yValue;
        public final double zValue;
        public final String unionKey;
        public final long timestamp;

        // Setters may be called in any order and any number of times; the last value set before
        // build() is the one reported.
        @VersionInfo(version = {0, 1, 1168, 1982})
        public static class LinearAccelerationDataBuilder {
            private static transient IpChange $ipChange = null;
            public long timestamp;
            public String unionKey;
            public double xValue;
            public double yValue;
            public double zValue;

            public static String getUnionKey(LinearAccelerationDataBuilder linearAccelerationDataBuilder) {
                return linearAccelerationDataBuilder.unionKey;
            }

            public static double getXValue(LinearAccelerationDataBuilder linearAccelerationDataBuilder) {
                return linearAccelerationDataBuilder.xValue;
            }

            public static double getYValue(LinearAccelerationDataBuilder linearAccelerationDataBuilder) {
                return linearAccelerationDataBuilder.yValue;
            }

            public static long getTimestamp(LinearAccelerationDataBuilder linearAccelerationDataBuilder) {
                return linearAccelerationDataBuilder.timestamp;
            }

            public static double getZValue(LinearAccelerationDataBuilder linearAccelerationDataBuilder) {
                return linearAccelerationDataBuilder.zValue;
            }

            public LinearAccelerationDataBuilder setXValue(double d) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "188987")) {
                    return (LinearAccelerationDataBuilder) ipChange.ipc$dispatch("188987", new Object[]{this, new Double(d)});
                }
                this.xValue = d;
                return this;
            }

            public LinearAccelerationDataBuilder setYValue(double d) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "188958")) {
                    return (LinearAccelerationDataBuilder) ipChange.ipc$dispatch("188958", new Object[]{this, new Double(d)});
                }
                this.yValue = d;
                return this;
            }

            public LinearAccelerationDataBuilder setZValue(double d) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "188970")) {
                    return (LinearAccelerationDataBuilder) ipChange.ipc$dispatch("188970", new Object[]{this, new Double(d)});
                }
                this.zValue = d;
                return this;
            }

            public LinearAccelerationDataBuilder setUnionKey(String str) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "188998")) {
                    return (LinearAccelerationDataBuilder) ipChange.ipc$dispatch("188998", new Object[]{this, str});
                }
                this.unionKey = str;
                return this;
            }

            public LinearAccelerationDataBuilder setTimestamp(long j) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "189004")) {
                    return (LinearAccelerationDataBuilder) ipChange.ipc$dispatch("189004", new Object[]{this, new Long(j)});
                }
                this.timestamp = j;
                return this;
            }

            public void build() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "189014")) {
                    ipChange.ipc$dispatch("189014", new Object[]{this});
                    return;
                }
                // The report is constructed and handed off in one call, so the values sent are
                // those the builder holds at this moment.
                LinearAccelerationData.report(new LinearAccelerationData(this));
            }
        }

        private LinearAccelerationData(LinearAccelerationDataBuilder linearAccelerationDataBuilder) {
            this.xValue = LinearAccelerationDataBuilder.getXValue(linearAccelerationDataBuilder);
            this.yValue = LinearAccelerationDataBuilder.getYValue(linearAccelerationDataBuilder);
            this.zValue = LinearAccelerationDataBuilder.getZValue(linearAccelerationDataBuilder);
            this.unionKey = LinearAccelerationDataBuilder.getUnionKey(linearAccelerationDataBuilder);
            this.timestamp = LinearAccelerationDataBuilder.getTimestamp(linearAccelerationDataBuilder);
        }

        @Override
        public String getEventName() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "188822") ? (String) ipChange.ipc$dispatch("188822", new Object[]{this}) : "sensor_linear_acceleration";
        }

        @Override
        public JSONObject getPayload() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "188817")) {
                return (JSONObject) ipChange.ipc$dispatch("188817", new Object[]{this});
            }
            JSONObject jSONObject = new JSONObject();
            try {
                // Axis values go in x, y, z order. If one is NaN or infinite, put throws, the
                // catch logs it, and only the axes before it survive; for example, a NaN y leaves
                // just x.
                jSONObject.put("x", this.xValue);
                jSONObject.put("y", this.yValue);
                jSONObject.put("z", this.zValue);
                jSONObject.put("union_key", this.unionKey);
                jSONObject.put("ts", this.timestamp);
            } catch (Exception e) {
                AppLog.logError("TeldalixAdUserInteractBusiness", e.getMessage());
            }
            return jSONObject;
        }
    }

    // Three-axis gyroscope sample reported as sensor_gyroscope. Its builder, copying constructor
    // and payload keys match LinearAccelerationData, so only the event name tells the two kinds of
    // report apart.
    @VersionInfo(version = {0, 1, 1168, 1402})
    public static class GyroscopeData extends BusinessReport {
        private static transient IpChange $ipChange = null;
        public final long timestamp;
        public final String unionKey;
        public final double xValue;
        public final double yValue;
        public final double zValue;

        // Fields start at 0, 0.0 and null; the reported union key is null unless setUnionKey was
        // called, and org.json then leaves union_key out of the payload.
        @VersionInfo(version = {0, 1, 1168, 1658})
        public static class GyroscopeDataBuilder {
            private static transient IpChange $ipChange = null;
            public long timestamp;
            public String unionKey;
            public double xValue;
            public double yValue;
            public double zValue;

            public static String getUnionKey(GyroscopeDataBuilder gyroscopeDataBuilder) {
                return gyroscopeDataBuilder.unionKey;
            }

            public static double getXValue(GyroscopeDataBuilder gyroscopeDataBuilder) {
                return gyroscopeDataBuilder.xValue;
            }

            public static double getYValue(GyroscopeDataBuilder gyroscopeDataBuilder) {
                return gyroscopeDataBuilder.yValue;
            }

            public static long getTimestamp(GyroscopeDataBuilder gyroscopeDataBuilder) {
                return gyroscopeDataBuilder.timestamp;
            }

            public static double getZValue(GyroscopeDataBuilder gyroscopeDataBuilder) {
                return gyroscopeDataBuilder.zValue;
            }

            public GyroscopeDataBuilder setXValue(double d) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "189050")) {
                    return (GyroscopeDataBuilder) ipChange.ipc$dispatch("189050", new Object[]{this, new Double(d)});
                }
                this.xValue = d;
                return this;
            }

            public GyroscopeDataBuilder setYValue(double d) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "189039")) {
                    return (GyroscopeDataBuilder) ipChange.ipc$dispatch("189039", new Object[]{this, new Double(d)});
                }
                this.yValue = d;
                return this;
            }

            public GyroscopeDataBuilder setZValue(double d) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "189045")) {
                    return (GyroscopeDataBuilder) ipChange.ipc$dispatch("189045", new Object[]{this, new Double(d)});
                }
                this.zValue = d;
                return this;
            }

            public GyroscopeDataBuilder setUnionKey(String str) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "189055")) {
                    return (GyroscopeDataBuilder) ipChange.ipc$dispatch("189055", new Object[]{this, str});
                }
                this.unionKey = str;
                return this;
            }

            public GyroscopeDataBuilder setTimestamp(long j) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "189061")) {
                    return (GyroscopeDataBuilder) ipChange.ipc$dispatch("189061", new Object[]{this, new Long(j)});
                }
                this.timestamp = j;
                return this;
            }

            public void build() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "189064")) {
                    ipChange.ipc$dispatch("189064", new Object[]{this});
                    return;
                }
                // As with the other sensor builders, the report object is created and reported
                // here, and build() gives nothing back to the caller.
                GyroscopeData.report(new GyroscopeData(this));
            }
        }

        private GyroscopeData(GyroscopeDataBuilder gyroscopeDataBuilder) {
            this.xValue = GyroscopeDataBuilder.getXValue(gyroscopeDataBuilder);
            this.yValue = GyroscopeDataBuilder.getYValue(gyroscopeDataBuilder);
            this.zValue = GyroscopeDataBuilder.getZValue(gyroscopeDataBuilder);
            this.unionKey = GyroscopeDataBuilder.getUnionKey(gyroscopeDataBuilder);
            this.timestamp = GyroscopeDataBuilder.getTimestamp(gyroscopeDataBuilder);
        }

        @Override
        public String getEventName() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "188855") ? (String) ipChange.ipc$dispatch("188855", new Object[]{this}) : "sensor_gyroscope";
        }

        @Override
        public JSONObject getPayload() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "188848")) {
                return (JSONObject) ipChange.ipc$dispatch("188848", new Object[]{this});
            }
            JSONObject jSONObject = new JSONObject();
            try {
                // A non-finite axis value throws inside put; the catch logs the message and
                // returns the keys added before it.
                jSONObject.put("x", this.xValue);
                jSONObject.put("y", this.yValue);
                jSONObject.put("z", this.zValue);
                jSONObject.put("union_key", this.unionKey);
                jSONObject.put("ts", this.timestamp);
            } catch (Exception e) {
                AppLog.logError("TeldalixAdUserInteractBusiness", e.getMessage());
            }
            return jSONObject;
        }
    }

    // Delegates to the inherited getInstance(Class), keyed by this class; whether the result is
    // shared across callers is decided there.
    public static AdUserInteractBusiness getInstance() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "189118") ? (AdUserInteractBusiness) ipChange.ipc$dispatch("189118", new Object[0]) : getInstance(AdUserInteractBusiness.class);
    }

    // The ParseContext reaches only a registered replacement; the default body ignores it and
    // builds NoiseInfo from the JSON alone, so a null jSONObject gives a NoiseInfo with default
    // fields.
    public NoiseInfo createNoiseInfo(JSONObject jSONObject, ParseContext parseContext) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "189109") ? (NoiseInfo) ipChange.ipc$dispatch("189109", new Object[]{this, jSONObject, parseContext}) : new NoiseInfo(jSONObject);
    }

    // Fixed code identifying this module. getSettingKey returns a different string, so the two are
    // not interchangeable.
    @Override
    public String getPluginCode() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "189105") ? (String) ipChange.ipc$dispatch("189105", new Object[]{this}) : "ad_user_interact";
    }

    @Override
    public String getSettingKey() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "189128") ? (String) ipChange.ipc$dispatch("189128", new Object[]{this}) : "ad_user_interact_pack";
    }

    // Has no replacement check of its own and routes through createNoiseInfo, so a replacement
    // registered for createNoiseInfo also changes what parsing returns.
    @Override
    public Object parseResult(JSONObject jSONObject, ParseContext parseContext) {
        return createNoiseInfo(jSONObject, parseContext);
    }

    // Below 3 the state reflects the CSJ extension: 1 when present, 2 when also loaded.
    public synchronized int detectState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189120")) {
            return ((Integer) ipChange.ipc$dispatch("189120", new Object[]{this})).intValue();
        } else if (this.state >= 3) {
            return this.state;
        } else {
            // If the extension is not installed, state is left as it was, so an earlier 1 or 2 is
            // not reset to 0. Installed but not loaded gives 1, and installed and loaded gives 2.
            if (PluginUtils.isInstalled("com.byted.csj.ext")) {
                this.state = 1;
                if (PluginUtils.isLoaded("com.byted.csj.ext")) {
                    this.state = 2;
                }
            }
            return this.state;
        }
    }

    // Every state except 4 and 7 counts as active; markIdle and onVisibilityChanged check it so
    // they cannot overwrite those two states. It is not synchronized itself, but its only callers
    // are synchronized methods of this class.
    private boolean isActive() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "189094") ? ((Boolean) ipChange.ipc$dispatch("189094", new Object[]{this})).booleanValue() : (this.state == 7 || this.state == 4) ? false : true;
    }

    // Moves to 8 from any state except 4 and 7, including 11.
    public synchronized void markIdle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189098")) {
            ipChange.ipc$dispatch("189098", new Object[]{this});
        } else if (isActive()) {
            this.state = 8;
        }
    }

    // true gives 9 and false gives 10, from any state except 4 and 7; for example, state 5
    // followed by onVisibilityChanged(false) becomes 10.
    public synchronized void onVisibilityChanged(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189126")) {
            ipChange.ipc$dispatch("189126", new Object[]{this, new Boolean(z)});
        } else if (isActive()) {
            if (z) {
                this.state = 9;
            } else {
                this.state = 10;
            }
        }
    }

    // Sets 5 from every state except 4, including 7 and 11; for example, after
    // onQueryFinished(true) has set 7, a new request moves it back to 5.
    @Override
    public synchronized void onBeforeRequest() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189102")) {
            ipChange.ipc$dispatch("189102", new Object[]{this});
        } else if (this.state != 4) {
            this.state = 5;
        }
    }

    @Override
    public synchronized void onQueryFinished(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189132")) {
            ipChange.ipc$dispatch("189132", new Object[]{this, new Boolean(z)});
        } else {
            // The base class handling runs before the state changes, so anything it reads sees the
            // state from before this call.
            super.onQueryFinished(z);
            // Success gives 7 whatever came before. Failure gives 6 only from 0 to 3 or from 5;
            // from 4 or from 6 to 11 the state is kept, so a failure right after onQueried(true)
            // leaves 4.
            if (z) {
                this.state = 7;
            } else if (this.state < 4 || this.state == 5) {
                this.state = 6;
            }
        }
    }

    @Override
    public synchronized void onQueried(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189114")) {
            ipChange.ipc$dispatch("189114", new Object[]{this, new Boolean(z)});
        } else if (z) {
            // A positive answer sets 4 from 0 to 3 or from 6; states 5 and 7 to 11 are left alone.
            if (this.state < 4 || this.state == 6) {
                this.state = 4;
            }
        } else if (this.state < 4) {
            this.state = 3;
        }
    }

    // Any state becomes 11, but later callbacks such as onBeforeRequest, markIdle or
    // onQueryFinished can still move it on.
    public synchronized void markDestroyed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189124")) {
            ipChange.ipc$dispatch("189124", new Object[]{this});
        } else {
            this.state = 11;
        }
    }
}
