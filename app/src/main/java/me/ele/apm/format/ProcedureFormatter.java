/*
 * Flattens a Procedure model into JSON for the launch-performance log and for a startup-timing
 * summary. One shared Gson instance, which drops any field named subValues or counters, produces
 * the JSON for every method here. report and readRecords pass that JSON to ObjectLogger under a
 * key built from the procedure's id and save time. toFormattedJson re-parses the JSON with
 * fastjson, copies selected timing values out of fixed nested paths, computes four durations, and
 * returns the enriched properties object of altriax_real_time_data_tasks_time_outer.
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

import me.ele.altriax.launcher.common.log.ObjectLogger;
import me.ele.altriax.tasks.ApmDelegate;
import me.ele.apm.model.Procedure;
import me.ele.application.ui.splash.util.SplashSwitcher;
import me.ele.base.log.LogUtil2;

public class ProcedureFormatter {
    private static final String logTag = "ApmFormat";

    /**
     * Read only by procedureKey; uses millisecond precision and the device locale as it was when
     * the class loaded.
     */
    @SuppressLint("ConstantLocale")
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
    /**
     * Applies to every class Gson walks, so a field named subValues or counters is left out of the
     * JSON at any nesting depth.
     */
    private static final ExclusionStrategy exclusionStrategy = new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return "subValues".equals(f.getName()) || "counters".equals(f.getName());
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    };
    /**
     * Built once and reused, so all three methods skip the same fields.
     */
    public static final Gson gson = new GsonBuilder().setExclusionStrategies(exclusionStrategy).create();

    /**
     * Builds the ObjectLogger key as the id, four spaces, then saveTime formatted by timeFormat; a
     * null procedure gives an empty key.
     */
    private static String procedureKey(@Nullable Procedure p) {
        if (p == null) {
            return "";
        }
        // With no id, the class name plus hash code keeps keys apart between instances, e.g.
        // "SomeProcedure@1a2b".
        String key = TextUtils.isEmpty(p.id) ? p.getClass().getName() + "@" + p.hashCode() : p.id;
        return key + "    " + timeFormat.format(p.saveTime);
    }

    /**
     * Null input logs nothing; otherwise the Gson JSON is handed to ObjectLogger.logJson under
     * procedureKey.
     */
    public static void report(@Nullable Procedure p) {
        if (p == null) {
            return;
        }
        ObjectLogger.logJson(gson.toJson(p), procedureKey(p));
    }

    /**
     * Returns null for a null procedure, otherwise whatever ObjectLogger.formatJson builds from
     * the same JSON and key that report uses.
     */
    public static List<String> readRecords(@Nullable Procedure p) {
        if (p == null) {
            return null;
        }
        return ObjectLogger.formatJson(gson.toJson(p), procedureKey(p));
    }

    /**
     * Returns null only for a null argument; every other path returns the tasks-time properties
     * object, with as many fields added as succeeded before a failure.
     */
    public static JSONObject toFormattedJson(@Nullable Procedure procedureModel) {
        if (procedureModel == null) {
            LogUtil2.error(logTag, "procedureModel is null");
            return null;
        }
        // Gson output is parsed and re-serialized by fastjson with null values kept, then parsed
        // again below into a JSONObject whose nested maps can be edited with put.
        String jsonStr = JSON.toJSONString(JSON.parse(gson.toJson(procedureModel)), SerializerFeature.PrettyFormat, SerializerFeature.WriteMapNullValue, SerializerFeature.WriteDateUseDateFormat);
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        // These lookups run before any try block, so value, value.bizIndex, value.properties, both
        // altriax entries and their properties must all exist; a missing one throws to the caller
        // instead of being caught.
        JSONObject value = jsonObject.getJSONObject("value");
        JSONObject bizIndex = value.getJSONObject("bizIndex");
        JSONObject properties = value.getJSONObject("properties");
        JSONObject real_time_data_apm = bizIndex.getJSONObject("altriax_real_time_data");
        JSONObject real_time_data_tasks_time = bizIndex.getJSONObject("altriax_real_time_data_tasks_time_outer");
        JSONObject ele_cold_launch_home = bizIndex.getJSONObject("ele_cold_launch_home");
        JSONObject real_time_data_apm_properties = real_time_data_apm.getJSONObject("properties");
        JSONObject real_time_data_tasks_time_properties = real_time_data_tasks_time.getJSONObject("properties");
        try {
            final String finalApplication = real_time_data_apm_properties.getString("application");
            final String finalToHome = real_time_data_apm_properties.getString("toHome");
            final String finalToHomePage = real_time_data_apm_properties.getString("toHomePage");
            final String finalDisplayDuration = properties.getString("displayDuration");
            final String finalLaunchDuration = real_time_data_apm_properties.getString("launchDuration");

            final String finalMfront = real_time_data_apm_properties.getString("mFront");
            final String finalMSecurityGuard = real_time_data_apm_properties.getString("mSecurityGuard");
            final String finalMLaunch = real_time_data_apm_properties.getString("mLaunch");
            final String finalMAHead = real_time_data_apm_properties.getString("mAHead");
            final String finalMATail = real_time_data_apm_properties.getString("mATail");
            final String finalMAC = real_time_data_apm_properties.getString("mAC");
            final String finalMFA = real_time_data_apm_properties.getString("mFA");
            final String finalMBF = real_time_data_apm_properties.getString("mBF");

            // Inside the outer try, so a missing ele_cold_launch_home returns the tasks-time
            // properties without any of the additions below.
            JSONObject ele_cold_launch_home_properties = ele_cold_launch_home.getJSONObject("properties");
            String realEnd = ele_cold_launch_home_properties.getString("realTimeEnd");
            String finalLocateStartTime = ele_cold_launch_home_properties.getString("locateStartTime");
            String finalLocateEndTime = ele_cold_launch_home_properties.getString("locateEndTime");
            String finalMtopStartTime = ele_cold_launch_home_properties.getString("mtopStartTime");
            String finalMtopEndTime = ele_cold_launch_home_properties.getString("mtopEndTime");
            String finalMgxRenderStart = ele_cold_launch_home_properties.getString("mgxRenderStart");
            String finalMgxRenderEnd = ele_cold_launch_home_properties.getString("mgxRenderEnd");
            String finalMtopTraceId = ele_cold_launch_home_properties.getString("mtopTraceId");
            // The start point for realDuration is taken from ApmDelegate at call time, not from
            // the procedure.
            long startTime = ApmDelegate.homeTimestamp;
            try {
                LogUtil2.error(logTag, "apmFormatLogListForCheck realTimeEnd: " + realEnd + " startTime: " + startTime);

                // Each value is a string difference of parsed longs, e.g. realTimeEnd "1500" with
                // homeTimestamp 1000 gives "500"; the first null or non-numeric value jumps to the
                // catch and skips every later duration and mtopTraceId.
                real_time_data_tasks_time_properties.put("realDuration", String.valueOf(Long.parseLong(realEnd) - startTime));
                //定位耗时计算
                real_time_data_tasks_time_properties.put("locateDuration", String.valueOf(Long.parseLong(finalLocateEndTime) - Long.parseLong(finalLocateStartTime)));

                real_time_data_tasks_time_properties.put("mtopDuration", String.valueOf(Long.parseLong(finalMtopEndTime) - Long.parseLong(finalMtopStartTime)));

                real_time_data_tasks_time_properties.put("mgxDuration", String.valueOf(Long.parseLong(finalMgxRenderEnd) - Long.parseLong(finalMgxRenderStart)));

                real_time_data_tasks_time_properties.put("mtopTraceId", finalMtopTraceId);
            } catch (Exception e) {
                LogUtil2.error(logTag, "exception " + e.getMessage());
            }

            // Runs even when the durations failed, so the copied startup values are still added.
            try {
                real_time_data_tasks_time_properties.put("application", finalApplication);
                real_time_data_tasks_time_properties.put("toHome", finalToHome);
                real_time_data_tasks_time_properties.put("toHomePage", finalToHomePage);
                real_time_data_tasks_time_properties.put("displayDuration", finalDisplayDuration);
                real_time_data_tasks_time_properties.put("launchDuration", finalLaunchDuration);
                // Stored as a boolean, unlike the string values around it.
                real_time_data_tasks_time_properties.put("isSplashControl", SplashSwitcher.isContractV2());

                real_time_data_tasks_time_properties.put("mFront", finalMfront);
                real_time_data_tasks_time_properties.put("mSecurityGuard", finalMSecurityGuard);
                real_time_data_tasks_time_properties.put("mLaunch", finalMLaunch);
                real_time_data_tasks_time_properties.put("mAHead", finalMAHead);
                real_time_data_tasks_time_properties.put("mATail", finalMATail);
                real_time_data_tasks_time_properties.put("mAC", finalMAC);
                real_time_data_tasks_time_properties.put("mFA", finalMFA);
                real_time_data_tasks_time_properties.put("mBF", finalMBF);

                // The returned object is still a child of the parsed document, so callers get only
                // the tasks-time properties.
                return real_time_data_tasks_time_properties;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil2.error(logTag, "parse apmlog exception: " + e.getMessage());
                return real_time_data_tasks_time_properties;
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.error(logTag, "parse apmlog exception: " + e.getMessage());
            return real_time_data_tasks_time_properties;
        }
    }
}
