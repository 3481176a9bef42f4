/*
 * Tags APM cold-launch procedures with an errorCode that sets unusual launches apart. classify
 * runs on a worker thread and unwraps the procedure to a ProcedureImpl through extractProperties,
 * then reads its properties as strings through getProperty. It copies TimestampRecorder's
 * timestamps into the procedure's stages, picks a code from the launch's duration, schema URL,
 * first-install, splash and page values, and writes it with markError. The singleton does nothing
 * until setEnabled(true) is called. setColdLaunchTargetPage and setCustomErrorCode shape the
 * outcome, and results and failures go to DynamicLogger.
 */
package me.ele.apm;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.monitor.procedure.IProcedure;
import com.taobao.monitor.procedure.ProcedureImpl;
import com.taobao.monitor.procedure.ProcedureProxy;
import com.taobao.monitor.procedure.Value;
import com.taobao.monitor.procedure.model.Stage;

import java.util.List;
import java.util.Map;

public class DataClassifier {
    private static transient /* synthetic */ IpChange $ipChange;
    private static final int ERROR_PAGE_MISMATCH = -2331;
    private static final int ERROR_SCHEMA_URL = -2332;
    private static final int ERROR_SPLASH = -2333;
    private static final int ERROR_FIRST_INSTALL = -2335;
    private static final String KEY_ERROR_CODE = "errorCode";
    private static final String TAG = "ElemeDataClassification";
    private static final String VALUE_TRUE = "true";
    /**
     * Shared by every instance. The value -666 means no override, so classify applies this code
     * only after a caller has set another value.
     */
    private static int customErrorCode;
    /**
     * The page a plain cold launch is expected to land on; classify compares it with fullPageName.
     */
    private String coldLaunchTargetPage;
    /**
     * False by default, so classify returns at once until setEnabled(true) is called.
     */
    private boolean enabled = false;

    static {
        ReportUtil.addClassCallTime(761709581);
        customErrorCode = -666;
    }

    public static DataClassifier getInstance() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "73580") ? (DataClassifier) ipChange.ipc$dispatch("73580", new Object[0]) : DataClassifierHolder.INSTANCE;
    }

    private DataClassifier() {
    }

    public void setEnabled(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73642")) {
            ipChange.ipc$dispatch("73642", new Object[]{this, Boolean.valueOf(enabled)});
            return;
        }
        this.enabled = enabled;
    }

    public void setColdLaunchTargetPage(@NonNull String coldLaunchTargetPage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73626")) {
            ipChange.ipc$dispatch("73626", new Object[]{this, coldLaunchTargetPage});
            return;
        }
        this.coldLaunchTargetPage = coldLaunchTargetPage;
    }

    public static void setCustomErrorCode(int code) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73635")) {
            ipChange.ipc$dispatch("73635", new Object[]{Integer.valueOf(code)});
            return;
        }
        customErrorCode = code;
    }

    @WorkerThread
    public void classify(@Nullable IProcedure procedure, @Nullable String hookSchemaUrl, @Nullable String hookPageName) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "73497")) {
            if (this.enabled) {
                try {
                    // Null means the procedure could not be unwrapped or had no value or
                    // properties; extractProperties has already logged the reason.
                    Pair<ProcedureImpl, Map<String, Object>> result = extractProperties(procedure);
                    if (result == null) {
                        return;
                    }
                    ProcedureImpl procedureImpl = (ProcedureImpl) result.first;
                    Map<String, Object> properties = (Map) result.second;
                    if (properties == null) {
                        DynamicLogger.getInstance().log("ElemeDataClassification  properties = null", new Pair[0]);
                        return;
                    }
                    // Procedure properties take priority. A hook argument is used only when its
                    // property is null or empty: an absent schemaUrl with hookSchemaUrl set gives
                    // hookSchemaUrl.
                    String schemaUrl = getProperty(properties, "schemaUrl");
                    if (TextUtils.isEmpty(schemaUrl)) {
                        schemaUrl = hookSchemaUrl;
                    }
                    String fullPageName = getProperty(properties, "fullPageName");
                    if (TextUtils.isEmpty(fullPageName)) {
                        fullPageName = hookPageName;
                    }
                    String launchType = getProperty(properties, "launchType");
                    String systemInitDuration = getProperty(properties, "systemInitDuration");
                    String hasSplash = getProperty(properties, "hasSplash");
                    String isFirstInstall = getProperty(properties, "isFirstInstall");
                    String isFirstLaunch = getProperty(properties, "isFirstLaunch");
                    DynamicLogger.getInstance().log(TAG, Pair.create("procedureImpl", procedureImpl.toString()), Pair.create("isAlive", String.valueOf(procedureImpl.isAlive())), Pair.create("schemaUrl", schemaUrl), Pair.create("fullPageName", fullPageName), Pair.create("launchType", launchType), Pair.create("systemInitDuration", systemInitDuration), Pair.create("hasSplash", hasSplash), Pair.create("isFirstInstall", isFirstInstall), Pair.create("isFirstLaunch", isFirstLaunch), Pair.create("coldLaunchTargetPage", String.valueOf(this.coldLaunchTargetPage)));
                    // Only launchType COLD is classified. Any other value, or null, returns here
                    // with no errorCode and no copied stages.
                    if (!"COLD".equals(launchType)) {
                        DynamicLogger.getInstance().log("ElemeDataClassification not cold", new Pair[0]);
                        return;
                    }
                    // A null or non-numeric systemInitDuration leaves 0, which can never reach the
                    // 6000 threshold. "5200" parses to 5200 and also stays below it.
                    int duration = 0;
                    try {
                        duration = Integer.parseInt(systemInitDuration);
                    } catch (Throwable th) {
                        // missing or non-numeric duration counts as 0
                    }
                    // Each recorded tag with a non-null time becomes a Stage appended to the list
                    // returned by stages(). HashMap order is unspecified, so the stages arrive in
                    // no fixed order. This runs before the checks below, so every cold launch that
                    // gets this far receives them.
                    if (TimestampRecorder.timestamps != null && TimestampRecorder.timestamps.size() > 0) {
                        Value value = procedureImpl.value();
                        if (value != null) {
                            List<Stage> stages = value.stages();
                            if (stages != null) {
                                for (Map.Entry<String, Long> entry : TimestampRecorder.timestamps.entrySet()) {
                                    if (!(entry == null || TextUtils.isEmpty(entry.getKey()) || entry.getValue() == null)) {
                                        stages.add(new Stage(entry.getKey(), entry.getValue().longValue()));
                                    }
                                }
                            }
                        }
                    }
                    // The order of checks decides the code. A duration of 6000 or more wins over
                    // everything and returns at once with -1, skipping both the custom override
                    // and the final log. For example, 6500 gives -1 even when a schema URL is
                    // present.
                    if (duration >= 6000) {
                        markError(procedureImpl, properties, -1);
                        DynamicLogger.getInstance().log(TAG, Pair.create(KEY_ERROR_CODE, String.valueOf(-1)));
                        return;
                    } else if (TextUtils.isEmpty(schemaUrl)) {
                        if (VALUE_TRUE.equals(isFirstInstall)) {
                            markError(procedureImpl, properties, ERROR_FIRST_INSTALL);
                            logErrorCode(properties);
                            // This return skips the custom override below, so a first install
                            // always keeps -2335.
                            return;
                        } else if (VALUE_TRUE.equals(hasSplash)) {
                            markError(procedureImpl, properties, ERROR_SPLASH);
                            DynamicLogger.getInstance().log(TAG, Pair.create(KEY_ERROR_CODE, String.valueOf(ERROR_SPLASH)));
                        } else {
                            if (TextUtils.isEmpty(this.coldLaunchTargetPage)) {
                                DynamicLogger.getInstance().log(TAG, Pair.create(KEY_ERROR_CODE, "no change hook"));
                            }
                            // A launch with no schema URL, no first install and no splash that
                            // lands on the expected page gets no code from this block. Any other
                            // page gets -2331.
                            if (!this.coldLaunchTargetPage.equals(fullPageName)) {
                                markError(procedureImpl, properties, ERROR_PAGE_MISMATCH);
                                DynamicLogger.getInstance().log(TAG, Pair.create(KEY_ERROR_CODE, String.valueOf(ERROR_PAGE_MISMATCH)));
                            }
                        }
                    } else {
                        // Any non-empty schema URL, whether from the properties or from the hook
                        // argument, marks the launch with -2332.
                        markError(procedureImpl, properties, ERROR_SCHEMA_URL);
                        DynamicLogger.getInstance().log(TAG, Pair.create(KEY_ERROR_CODE, String.valueOf(ERROR_SCHEMA_URL)));
                    }
                    // When set, the custom code replaces the code chosen above, because markError
                    // writes the same key. For example, -2332 followed by custom 7 leaves 7. The
                    // custom code is also written when no code was chosen.
                    if (customErrorCode != -666) {
                        markError(procedureImpl, properties, customErrorCode);
                    }
                    logErrorCode(properties);
                } catch (Throwable e) {
                    DynamicLogger.getInstance().log(TAG, Pair.create("Throwable", e.getMessage()));
                }
            }
        } else {
            ipChange.ipc$dispatch("73497", new Object[]{this, procedure, hookSchemaUrl, hookPageName});
        }
    }

    @Nullable
    private Pair<ProcedureImpl, Map<String, Object>> extractProperties(@Nullable IProcedure procedure) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73529")) {
            return (Pair) ipChange.ipc$dispatch("73529", new Object[]{this, procedure});
        } else if (procedure == null) {
            return null;
        } else {
            try {
                ProcedureImpl originalProcedure = null;
                if (procedure instanceof ProcedureProxy) {
                    IProcedure procedureReal = ((ProcedureProxy) procedure).base();
                    if (procedureReal instanceof ProcedureImpl) {
                        originalProcedure = (ProcedureImpl) procedureReal;
                    }
                }
                if (procedure instanceof ProcedureImpl) {
                    originalProcedure = (ProcedureImpl) procedure;
                }
                if (originalProcedure == null) {
                    DynamicLogger.getInstance().log("ElemeDataClassification  procedureImpl = null", new Pair[0]);
                    return null;
                }
                Value value = originalProcedure.value();
                if (value == null) {
                    DynamicLogger.getInstance().log("ElemeDataClassification  value = null", new Pair[0]);
                    return null;
                }
                Map<String, Object> properties = value.properties();
                if (properties != null) {
                    return Pair.create(originalProcedure, properties);
                }
                DynamicLogger.getInstance().log("ElemeDataClassification  properties = null", new Pair[0]);
                return null;
            } catch (Throwable e) {
                DynamicLogger.getInstance().log(TAG, Pair.create("extractProperties e", e.getMessage()));
                return null;
            }
        }
    }

    @Nullable
    private String getProperty(@Nullable Map<String, Object> properties, @NonNull String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73591")) {
            return (String) ipChange.ipc$dispatch("73591", new Object[]{this, properties, key});
        } else if (properties == null || properties.size() == 0 || TextUtils.isEmpty(key)) {
            return null;
        } else {
            Object obj = properties.get(key);
            if (obj == null) {
                return null;
            }
            return String.valueOf(obj);
        }
    }

    /**
     * Writes the code into the procedure through addProperty and into the local properties map, so
     * logErrorCode can read it back. A null target is skipped.
     */
    private void markError(@Nullable ProcedureImpl procedureImpl, @Nullable Map<String, Object> properties, int code) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73520")) {
            ipChange.ipc$dispatch("73520", new Object[]{this, procedureImpl, properties, Integer.valueOf(code)});
            return;
        }
        if (procedureImpl != null) {
            procedureImpl.addProperty(KEY_ERROR_CODE, Integer.valueOf(code));
        }
        if (properties != null) {
            properties.put(KEY_ERROR_CODE, Integer.valueOf(code));
        }
    }

    /**
     * Logs the current errorCode entry, or "null" when no code was set; a null or empty map logs
     * nothing.
     */
    private void logErrorCode(@Nullable Map<String, Object> properties) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73620")) {
            ipChange.ipc$dispatch("73620", new Object[]{this, properties});
        } else if (properties != null && properties.size() != 0) {
            DynamicLogger logger = DynamicLogger.getInstance();
            String str = TAG;
            Pair[] pairArr = new Pair[1];
            pairArr[0] = Pair.create("properties.get(\"errorCode\")", String.valueOf(properties.get(KEY_ERROR_CODE)));
            logger.log(str, pairArr);
        }
    }

    /**
     * Passes the pair to the logger only when both key and value are non-empty.
     */
    public void report(@Nullable String key, @Nullable String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73607")) {
            ipChange.ipc$dispatch("73607", new Object[]{this, key, value});
        } else if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            DynamicLogger.getInstance().log(TAG, Pair.create(key, value));
        }
    }

    /**
     * The single instance is created when this nested class is first loaded, on the first
     * getInstance call.
     */
    private static class DataClassifierHolder {
        private static final DataClassifier INSTANCE;

        static {
            ReportUtil.addClassCallTime(-637601907);
            INSTANCE = new DataClassifier();
        }
    }
}
