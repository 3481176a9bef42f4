/*
 * Tags cold-launch APM procedures with an errorCode property describing how the launch ran, so
 * launches through a schema URL, splash, first install or an unexpected first page can be told
 * apart. classify unwraps the procedure into its ProcedureImpl and property map and reads launch
 * facts from the map. It appends StageTimer's recorded stages, then writes at most one
 * classification code plus an optional extra code set through setExtraErrorCode. It does nothing
 * until setEnabled(true), and the target page must be set before a launch with no splash and no
 * schema URL is classified. Failures are caught and only logged via DynamicLogger.
 */
package me.ele.apm;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.taobao.monitor.procedure.IProcedure;
import com.taobao.monitor.procedure.ProcedureImpl;
import com.taobao.monitor.procedure.ProcedureProxy;
import com.taobao.monitor.procedure.Value;
import com.taobao.monitor.procedure.model.Stage;

import java.util.List;
import java.util.Map;

/**
 * 业务定制 apm 分类
 */
public class ApmDataClassifier {
    private static final String TAG = "ApmDataClassification";
    private static final String KEY_ERROR_CODE = "errorCode";
    private static final String VALUE_TRUE = "true";

    private static final int ERROR_HOOK_MISMATCH = -2331;
    private static final int ERROR_SCHEMA_URL = -2332;
    private static final int ERROR_SPLASH = -2333;
    private static final int ERROR_FIRST_INSTALL = -2335;
    /**
     * The default -666 means no extra code; any other value is written after the classification
     * code, replacing it in the properties map.
     */
    private static int extraErrorCode = -666;

    private static class ClassifierHolder {
        private static final ApmDataClassifier INSTANCE = new ApmDataClassifier();
    }

    public static ApmDataClassifier getInstance() {
        return ClassifierHolder.INSTANCE;
    }

    private ApmDataClassifier() {
    }

    /**
     * Off by default, so classify returns immediately until setEnabled(true) is called.
     */
    private boolean enabled = false;
    /**
     * Page a normal cold launch is expected to reach first; it is compared with the procedure's
     * fullPageName when there is neither a schema URL nor a splash.
     */
    private String coldLaunchTargetPage;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setColdLaunchTargetPage(@NonNull String coldLaunchTargetPage) {
        this.coldLaunchTargetPage = coldLaunchTargetPage;
    }

    public static void setExtraErrorCode(int extraErrorCode) {
        ApmDataClassifier.extraErrorCode = extraErrorCode;
    }

    /**
     * 对冷启动的 procedure 数据按启动情况写入 errorCode 分类，此方法运行在异步线程。
     */
    @WorkerThread
    public void classify(@Nullable IProcedure procedure, @Nullable String schemaUrl, @Nullable String fullPageName) {
        if (!enabled) {
            return;
        }
        try {
            Pair<ProcedureImpl, Map<String, Object>> pair = extractProperties(procedure);
            if (pair == null) {
                return;
            }
            ProcedureImpl procedureImpl = pair.first;
            Map<String, Object> properties = pair.second;
            if (properties == null) {
                DynamicLogger.getInstance().log("ApmDataClassification" + " " + " properties = null");
                return;
            }
            // Values stored on the procedure win; the schemaUrl and fullPageName arguments are
            // used only when the stored ones are null or empty.
            String schemaUrlInProperties = getProperty(properties, "schemaUrl");
            if (TextUtils.isEmpty(schemaUrlInProperties)) {
                schemaUrlInProperties = schemaUrl;
            }
            String fullPageNameInProperties = getProperty(properties, "fullPageName");
            if (TextUtils.isEmpty(fullPageNameInProperties)) {
                fullPageNameInProperties = fullPageName;
            }
            String launchType = getProperty(properties, "launchType");
            String systemInitDuration = getProperty(properties, "systemInitDuration");
            String hasSplash = getProperty(properties, "hasSplash");
            String isFirstInstall = getProperty(properties, "isFirstInstall");
            String isFirstLaunch = getProperty(properties, "isFirstLaunch");

            DynamicLogger.getInstance().log(TAG,
                    Pair.create("procedureImpl", procedureImpl.toString()),
                    Pair.create("isAlive", String.valueOf(procedureImpl.isAlive())),
                    Pair.create("schemaUrl", schemaUrlInProperties),
                    Pair.create("fullPageName", fullPageNameInProperties),
                    Pair.create("launchType", launchType),
                    Pair.create("systemInitDuration", systemInitDuration),
                    Pair.create("hasSplash", hasSplash),
                    Pair.create("isFirstInstall", isFirstInstall),
                    Pair.create("isFirstLaunch", isFirstLaunch),
                    Pair.create("coldLaunchTargetPage", String.valueOf(coldLaunchTargetPage)));
            // Only COLD launches are classified; a null or other launch type leaves the properties
            // untouched.
            if (!"COLD".equals(launchType)) {
                DynamicLogger.getInstance().log("ApmDataClassification" + " not cold");
                return;
            }
            // A missing or non-numeric systemInitDuration leaves duration at 0, which never
            // reaches the 6000 threshold below.
            int duration = 0;
            try {
                duration = Integer.parseInt(systemInitDuration);
            } catch (Throwable ignored) {
            }
            // 将记录的阶段时间添加到启动过程
            if (StageTimer.stageTimes != null && StageTimer.stageTimes.size() > 0) {
                Value value = procedureImpl.value();
                if (value != null) {
                    List<Stage> stages = value.stages();
                    if (stages != null) {
                        for (Map.Entry<String, Long> entry : StageTimer.stageTimes.entrySet()) {
                            if (entry != null && !TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                                Stage stage = new Stage(entry.getKey(), entry.getValue());
                                stages.add(stage);
                            }
                        }
                    }
                }
            }

            // Example: systemInitDuration "7000" parses to 7000, so errorCode -1 is written and
            // the method returns before any other code, including the extra code.
            if (duration >= 6000) {
                putErrorCode(procedureImpl, properties, -1);
                DynamicLogger.getInstance().log("ApmDataClassification", Pair.create(KEY_ERROR_CODE, String.valueOf(-1)));
                return;
            }
            // Without a schema URL the checks run in order: first install, then splash, then page
            // match. A first install writes ERROR_FIRST_INSTALL and returns early, skipping the
            // extra code.
            if (TextUtils.isEmpty(schemaUrlInProperties)) {
                if (VALUE_TRUE.equals(isFirstInstall)) {
                    putErrorCode(procedureImpl, properties, ERROR_FIRST_INSTALL);
                    logErrorCode(properties);
                    return;
                }
                if (VALUE_TRUE.equals(hasSplash)) {
                    putErrorCode(procedureImpl, properties, ERROR_SPLASH);
                    DynamicLogger.getInstance().log("ApmDataClassification", Pair.create(KEY_ERROR_CODE, String.valueOf(ERROR_SPLASH)));
                } else {
                    if (TextUtils.isEmpty(coldLaunchTargetPage)) {
                        DynamicLogger.getInstance().log("ApmDataClassification", Pair.create(KEY_ERROR_CODE, "no change hook"));
                    }
                    // A launch whose first page equals coldLaunchTargetPage gets no classification
                    // code here, though an extra code may still be written below.
                    if (!coldLaunchTargetPage.equals(fullPageNameInProperties)) {
                        putErrorCode(procedureImpl, properties, ERROR_HOOK_MISMATCH);
                        DynamicLogger.getInstance().log("ApmDataClassification", Pair.create(KEY_ERROR_CODE, String.valueOf(ERROR_HOOK_MISMATCH)));
                    }
                }
            } else {
                // Any non-empty schema URL is classified as ERROR_SCHEMA_URL, whatever the splash
                // or install state.
                putErrorCode(procedureImpl, properties, ERROR_SCHEMA_URL);
                DynamicLogger.getInstance().log("ApmDataClassification", Pair.create(KEY_ERROR_CODE, String.valueOf(ERROR_SCHEMA_URL)));
            }
            if (extraErrorCode != -666) {
                putErrorCode(procedureImpl, properties, extraErrorCode);
            }
            logErrorCode(properties);
        } catch (Throwable throwable) {
            DynamicLogger.getInstance().log("ApmDataClassification", Pair.create("Throwable", throwable.getMessage()));
        }
    }

    /**
     * Takes the ProcedureImpl directly, or as the base of a ProcedureProxy, and returns it paired
     * with its value's property map. It logs and returns null when the procedure, impl, value or
     * map is missing, or when any step throws.
     */
    @Nullable
    private Pair<ProcedureImpl, Map<String, Object>> extractProperties(@Nullable IProcedure procedure) {
        if (procedure == null) {
            return null;
        }
        try {
            ProcedureImpl procedureImpl = null;
            if (procedure instanceof ProcedureProxy) {
                IProcedure base = ((ProcedureProxy) procedure).base();
                if (base instanceof ProcedureImpl) {
                    procedureImpl = (ProcedureImpl) base;
                }
            }
            if (procedure instanceof ProcedureImpl) {
                procedureImpl = (ProcedureImpl) procedure;
            }
            if (procedureImpl == null) {
                DynamicLogger.getInstance().log("ApmDataClassification" + " " + " procedureImpl = null");
                return null;
            }
            Value value = procedureImpl.value();
            if (value == null) {
                DynamicLogger.getInstance().log("ApmDataClassification" + " " + " value = null");
                return null;
            }
            Map<String, Object> properties = value.properties();
            if (properties == null) {
                DynamicLogger.getInstance().log("ApmDataClassification" + " " + " properties = null");
                return null;
            }
            return Pair.create(procedureImpl, properties);
        } catch (Throwable throwable) {
            DynamicLogger.getInstance().log("ApmDataClassification", Pair.create("extractProperties e", throwable.getMessage()));
            return null;
        }
    }

    /**
     * Returns the property as text via String.valueOf, or null for an empty map, an empty key or
     * an absent entry; for example, a Boolean true reads as "true".
     */
    @Nullable
    private String getProperty(@Nullable Map<String, Object> properties, @NonNull String key) {
        if (properties == null || properties.size() == 0) {
            return null;
        }
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Object obj = properties.get(key);
        if (obj == null) {
            return null;
        }
        return String.valueOf(obj);
    }

    /**
     * Writes the code both through addProperty on the procedure and directly into the property
     * map, so the map holds the last code written.
     */
    private void putErrorCode(@Nullable ProcedureImpl procedureImpl, @Nullable Map<String, Object> properties, int errorCode) {
        if (procedureImpl != null) {
            procedureImpl.addProperty(KEY_ERROR_CODE, errorCode);
        }
        if (properties != null) {
            properties.put(KEY_ERROR_CODE, errorCode);
        }
    }

    private void logErrorCode(@Nullable Map<String, Object> properties) {
        if (properties == null || properties.size() == 0) {
            return;
        }
        DynamicLogger.getInstance().log("ApmDataClassification", Pair.create("properties.get(\"errorCode\")", String.valueOf(properties.get(KEY_ERROR_CODE))));
    }

    /**
     * Lets other code add a tag and value line to the classifier's log; nothing is logged when
     * either is empty.
     */
    public void log(@Nullable String tag, @Nullable String value) {
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(value)) {
            return;
        }
        DynamicLogger.getInstance().log(TAG, Pair.create(tag, value));
    }
}
