/*
 * Serializes a Procedure to JSON with a shared Gson that drops every field named subValues or
 * counters. It either passes that JSON and a one-line description to ProcedureStore for saving or
 * reading, or reshapes it into a launch-timing summary. The summary path turns the Gson output
 * into a fastjson tree and walks value.bizIndex into three named sections plus value.properties.
 * It then computes start-to-end durations and copies selected timing fields into the properties
 * object of the altriax_real_time_data_tasks_time_outer section, which it returns.
 */
package me.ele.apm.format;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import me.ele.altriax.launcher.common.store.ProcedureStore;
import me.ele.altriax.tasks.ApmDelegate2;
import me.ele.apm.model.Procedure;
import me.ele.application.ui.splash.util.SplashSwitcher;
import me.ele.base.log.Logger2;

public class ApmFormatter {
    @SuppressLint({"ConstantLocale"})
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
    // Leaves the "subValues" and "counters" fields out of the serialized procedure
    private static final ExclusionStrategy exclusionStrategy = new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            // Matching is by field name alone and shouldSkipClass excludes nothing, so a field
            // with either name is dropped in every object reached from the procedure, not only on
            // Procedure itself.
            return "subValues".equals(f.getName()) || "counters".equals(f.getName());
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    };
    /**
     * One instance serves saving, reading and formatting, so all three see JSON produced by the
     * same exclusion rules.
     */
    public static final Gson gson = new GsonBuilder().setExclusionStrategies(exclusionStrategy).create();

    /**
     * The label is the id, or class name plus "@" plus hash code when the id is null or empty,
     * then four spaces, then saveTime rendered with dateFormat. For example, an id of "launch"
     * gives "launch" followed by four spaces and the formatted time. A null procedure gives an
     * empty string.
     */
    private static String buildDescription(@Nullable Procedure procedureModel) {
        if (procedureModel == null) {
            return "";
        }
        return new StringBuilder().append(TextUtils.isEmpty(procedureModel.id) ? procedureModel.getClass().getName() + "@" + procedureModel.hashCode() : procedureModel.id).append("    ").append(dateFormat.format(Long.valueOf(procedureModel.saveTime))).toString();
    }

    public static void saveProcedure(@Nullable Procedure procedureModel) {
        if (procedureModel != null) {
            ProcedureStore.save(gson.toJson((Object) procedureModel), buildDescription(procedureModel));
        }
    }

    public static List<String> readProcedureLines(@Nullable Procedure procedureModel) {
        if (procedureModel == null) {
            // Returns null rather than an empty list, so callers must check before iterating.
            return null;
        }
        return ProcedureStore.readLines(gson.toJson((Object) procedureModel), buildDescription(procedureModel));
    }

    public static JSONObject formatProcedure(@Nullable Procedure procedureModel) {
        if (procedureModel == null) {
            Logger2.error("ApmFormat", "procedureModel is null");
            return null;
        }
        // Round-trips the Gson output through fastjson to get a JSONObject tree. It parses,
        // re-serializes with pretty printing, null values kept and dates formatted, then parses
        // again, and keeps only the value member.
        JSONObject value = JSONObject.parseObject(JSON.toJSONString(JSON.parse(gson.toJson((Object) procedureModel)), SerializerFeature.PrettyFormat, SerializerFeature.WriteMapNullValue, SerializerFeature.WriteDateUseDateFormat)).getJSONObject("value");
        // These lookups sit outside the try below, so if value or any named section is absent, the
        // resulting exception reaches the caller instead of being logged.
        JSONObject procedureLog = value.getJSONObject("bizIndex");
        JSONObject procedureProperties = value.getJSONObject("properties");
        JSONObject apmLog = procedureLog.getJSONObject("altriax_real_time_data");
        JSONObject formattedJsonOuterObject = procedureLog.getJSONObject("altriax_real_time_data_tasks_time_outer");
        JSONObject splashControllLog = procedureLog.getJSONObject("ele_cold_launch_home");
        JSONObject apmLogProperties = apmLog.getJSONObject("properties");
        JSONObject formattedJsonOuterProperties = formattedJsonOuterObject.getJSONObject("properties");
        try {
            String application = apmLogProperties.getString("application");
            String appCreate = apmLogProperties.getString("toHome");
            String mainPageStart = apmLogProperties.getString("toHomePage");
            String displayDuration = procedureProperties.getString("displayDuration");
            String launchDuration = apmLogProperties.getString("launchDuration");
            String front = apmLogProperties.getString("mFront");
            String securityGuard = apmLogProperties.getString("mSecurityGuard");
            String launch = apmLogProperties.getString("mLaunch");
            String head = apmLogProperties.getString("mAHead");
            String tail = apmLogProperties.getString("mATail");
            String ac = apmLogProperties.getString("mAC");
            String fa = apmLogProperties.getString("mFA");
            String bf = apmLogProperties.getString("mBF");
            // If ele_cold_launch_home is absent this throws before any put, so the outer catch
            // logs it and the properties object is returned unchanged.
            JSONObject extraMonitorProperties = splashControllLog.getJSONObject("properties");
            String realTimeTimeEnd = extraMonitorProperties.getString("realTimeEnd");
            String locationTimeStart = extraMonitorProperties.getString("locateStartTime");
            String locationTimeEnd = extraMonitorProperties.getString("locateEndTime");
            String mtopTimeStart = extraMonitorProperties.getString("mtopStartTime");
            String mtopTimeEnd = extraMonitorProperties.getString("mtopEndTime");
            String mgxRenderingTimeStart = extraMonitorProperties.getString("mgxRenderStart");
            String mgxRenderingTimeEnd = extraMonitorProperties.getString("mgxRenderEnd");
            String mtopTraceId = extraMonitorProperties.getString("mtopTraceId");
            // The other durations are end minus start of the stored values. realDuration instead
            // measures from the start time held by ApmDelegate2, so a realTimeEnd of "5200" with a
            // start of 3000 gives "2200".
            long appStart = ApmDelegate2.startElapsedRealtime;
            // The puts run in order under one catch, and Long.parseLong throws on null or
            // non-numeric text. For example, missing locate times still leave realDuration written
            // but skip every later duration and mtopTraceId.
            try {
                formattedJsonOuterProperties.put("realDuration", String.valueOf(Long.parseLong(realTimeTimeEnd) - appStart));
                formattedJsonOuterProperties.put("locateDuration", String.valueOf(Long.parseLong(locationTimeEnd) - Long.parseLong(locationTimeStart)));
                formattedJsonOuterProperties.put("mtopDuration", String.valueOf(Long.parseLong(mtopTimeEnd) - Long.parseLong(mtopTimeStart)));
                formattedJsonOuterProperties.put("mgxDuration", String.valueOf(Long.parseLong(mgxRenderingTimeEnd) - Long.parseLong(mgxRenderingTimeStart)));
                formattedJsonOuterProperties.put("mtopTraceId", mtopTraceId);
            } catch (Exception e) {
                Logger2.error("ApmFormat", "exception " + e.getMessage());
            }
            // These copies run even when the duration block failed, and a key missing from the
            // source is written with a null value.
            formattedJsonOuterProperties.put("application", application);
            formattedJsonOuterProperties.put("toHome", appCreate);
            formattedJsonOuterProperties.put("toHomePage", mainPageStart);
            formattedJsonOuterProperties.put("displayDuration", displayDuration);
            formattedJsonOuterProperties.put("launchDuration", launchDuration);
            formattedJsonOuterProperties.put("isSplashControl", Boolean.valueOf(SplashSwitcher.isContractV2()));
            formattedJsonOuterProperties.put("mFront", front);
            formattedJsonOuterProperties.put("mSecurityGuard", securityGuard);
            formattedJsonOuterProperties.put("mLaunch", launch);
            formattedJsonOuterProperties.put("mAHead", head);
            formattedJsonOuterProperties.put("mATail", tail);
            formattedJsonOuterProperties.put("mAC", ac);
            formattedJsonOuterProperties.put("mFA", fa);
            formattedJsonOuterProperties.put("mBF", bf);
        } catch (Exception e2) {
            e2.printStackTrace();
            Logger2.error("ApmFormat", "parse apmlog exception: " + e2.getMessage());
        }
        // This is the section's own properties object, modified in place and still attached to the
        // parsed tree.
        return formattedJsonOuterProperties;
    }
}
