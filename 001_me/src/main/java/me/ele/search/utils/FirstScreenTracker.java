/*
 * Records wall-clock marks for the stages of a search-result first-screen load in static fields,
 * then reports the gaps between them to AppMonitor and as ApfMonitor device events. Callers are
 * expected to call a start method, markDataRequest, markFirstRender, markRenderStart,
 * recordListRender, finishFirstScreen and then reportFirstScreen, in that order. Each stage is the
 * difference between two consecutive marks, and the total runs from start to finish. All state is
 * static and shared, and each run overwrites the previous run's values. reportStat is a separate
 * path that commits one-value stats under their own points, with the same dimensions.
 */
package me.ele.search.utils;

import android.text.TextUtils;

import com.ali.alihadeviceevaluator.AliHardware;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import me.ele.base.utils.LogUtils2;
import me.ele.search.xsearch.muise.SearchMuiseViewHolder;

public class FirstScreenTracker {

    public static final String traceIdKey = "traceid";
    public static final String deviceLevelKey = "deviceLevel";
    public static final String deviceScoreKey = "deviceScore";
    public static final String firstScreenCountKey = "firstScreenCount";
    /**
     * True from either start method until finishFirstScreen; isMeasuring exposes it, and no other
     * method here reads it.
     */
    public static boolean measuring;

    /**
     * Null or empty names are stored as an empty string; before the first call pageName is null,
     * and that null is what buildDimensionValues receives.
     */
    public static void setPageName(String pageName) {
        if (!TextUtils.isEmpty(pageName)) {
            FirstScreenTracker.pageName = pageName;
        } else {
            FirstScreenTracker.pageName = "";
        }
    }

    public static String getPageName() {
        return pageName;
    }

    private static String pageName;

    /**
     * Every report shares this module; reportFirstScreen commits under monitorPoint, and each
     * reportStat call commits under its own point.
     */
    private static final String monitorModule = "Ele_SearchResult_FirstScreen";

    private static final String monitorPoint = "Ele_SearchResult_FirstScreen_Point";

    private static final String pageNameKey = "pageName";

    private static final String sversionKey = "sversion";

    private static final String prefetchKey = "prefetch";

    private static final String routeWithQueryKey = "isRouteWithQuery";

    private static final String delayMidRequestKey = "delayMidRequest";

    /**
     * Each group is a measure name, a device-event name and an AppMonitor point, which its report
     * method hands to reportStat in the order point, event name, measure.
     */
    private static final String familyFilterCell = "fs_family_filter_cell";
    private static final String familyFilterCellName = "search_fs_family_filter_cell";
    private static final String familyFilterCellPoint = "Ele_fs_family_filter_cell_Point";

    private static final String familyFilterHeader = "fs_family_filter_header";
    private static final String familyFilterHeaderName = "search_fs_family_filter_header";
    private static final String familyFilterHeaderPoint = "fs_family_filter_header_point";

    private static final String familyFilterCompound = "fs_family_filter_compound";
    private static final String familyFilterCompoundName = "search_fs_family_filter_compound";
    private static final String familyFilterCompoundPoint = "fs_family_filter_compound_point";

    private static final String brandHead = "fs_brand_head";
    private static final String brandHeadName = "search_fs_brand_head";
    private static final String brandHeadPoint = "fs_brand_head_point";

    private static final String brandTopCell = "fs_brand_top_cell";
    private static final String brandTopCellName = "search_fs_brand_top_cell";
    private static final String brandTopCellPoint = "fs_brand_top_cell_point";

    /**
     * Device-event names; each pairs with the measure name below of the same stage and carries the
     * same value.
     */
    private static final String t0Name = "search_fs_t0";
    private static final String t1Name = "search_fs_t1";
    private static final String t2Name = "search_fs_t2";
    private static final String t3Name = "search_fs_t3";
    private static final String serverRtName = "search_fs_s_rt";
    private static final String t3ListName = "search_fs_t3_list";
    private static final String t3MuiseName = "search_fs_t3_muise";
    private static final String totalName = "search_fs_total";

    private static final String t0Measure = "fs_t0";
    private static final String t1Measure = "fs_t1";
    private static final String t2Measure = "fs_t2";
    private static final String t3Measure = "fs_t3";
    private static final String serverRtMeasure = "fs_s_rt";
    private static final String t3ListMeasure = "fs_t3_list";
    private static final String t3MuiseMeasure = "fs_t3_muise";
    private static final String totalMeasure = "fs_total";

    /**
     * Epoch milliseconds from System.currentTimeMillis. A mark not taken in the current run keeps
     * its previous value, or 0 if never set, and that value goes straight into the reported
     * differences.
     */
    private static long startTime;
    private static long dataRequestTime;
    private static long firstRenderTime;
    private static long renderStartTime;

    /**
     * Unlike the stage marks, these hold durations, not timestamps.
     */
    private static long listRenderDuration;
    private static long muiseRenderTime;

    private static long firstScreenEndTime;

    private static String serverRt;

    private static String traceId;

    /**
     * Guards the one-time registration of the main point for the life of the class.
     */
    private static boolean registered = false;

    /**
     * Set from outside and reported as "1"/"0" dimensions; each start method also overwrites
     * routeWithQuery, and reducedFirstScreen makes firstScreenCount "5" instead of "10".
     */
    public static boolean routeWithQuery = false;
    public static boolean prefetch = false;
    public static boolean delayMidRequest = false;
    public static boolean reducedFirstScreen = false;

    /**
     * Time of the previous logStepDuration call; 0 means no chain has started.
     */
    private static long lastMarkTime;

    public static void logStepDuration(String step) {
        long current = System.currentTimeMillis();
        long duration = 0;
        // The first call of a chain logs 0 and only sets the baseline, so calls at 1000 and 1250
        // ms log 0 and then 250.
        if (lastMarkTime <= 0) {
            lastMarkTime = current;
        } else {
            duration = current - lastMarkTime;
        }
        LogUtils2.debug("秒开二期", step + " = " + duration);
        // Each call becomes the baseline for the next, so logged values are step-to-step gaps, not
        // time since the first step.
        lastMarkTime = current;
    }

    public static void resetLastMarkTime() {
        lastMarkTime = 0;
    }

    public static boolean isMeasuring() {
        return measuring;
    }

    /**
     * part 1
     */
    public static void startFirstScreenAt(long offset) {
        measuring = true;
        routeWithQuery = true;
        // Backdates the start by offset ms so that t0 and the total include time spent before this
        // call; for example, offset 300 at time 10000 gives startTime 9700.
        startTime = System.currentTimeMillis() - offset;
    }

    /**
     * part 1
     */
    public static void startFirstScreen() {
        measuring = true;
        // Clears a routeWithQuery left by startFirstScreenAt; the other marks from a previous run
        // are not cleared.
        routeWithQuery = false;
        startTime = System.currentTimeMillis();
    }

    /**
     * part2
     */
    public static void markDataRequest() {
        // Ends t0 (start to request) and begins t1.
        dataRequestTime = System.currentTimeMillis();
    }

    /**
     * part 2.5
     */
    public static void setServerRt(String serverRt) {
        // Kept as text and parsed to a long only when a report is built.
        FirstScreenTracker.serverRt = serverRt;
    }

    /**
     * part3
     */
    public static void markFirstRender() {
        // Ends t1 and begins t2.
        firstRenderTime = System.currentTimeMillis();
    }

    public static void setTraceId(String traceId) {
        FirstScreenTracker.traceId = traceId;
    }

    public static String getTraceId() {
        return traceId;
    }

    /**
     * part4
     */
    public static void markRenderStart() {
        // Ends t2 and begins t3; recordListRender also measures from this mark.
        renderStartTime = System.currentTimeMillis();
    }

    /**
     * part 4.5
     */
    public static void recordListRender() {
        // Needs markRenderStart earlier in the same run; for example, render start 5000 and a call
        // at 5400 give 400.
        listRenderDuration = System.currentTimeMillis() - renderStartTime;
    }

    /**
     * part 4.5
     */
    public static void setMuiseRenderTime(long renderTime) {
        muiseRenderTime = renderTime;
    }

    /**
     * part5
     */
    public static void finishFirstScreen() {
        // Ends t3 and the total; this only records times, and reportFirstScreen must be called
        // afterwards to send them.
        firstScreenEndTime = System.currentTimeMillis();
        // Clears SearchMuiseViewHolder's static firstScreenRenderTime to 0 at the end of each run.
        SearchMuiseViewHolder.firstScreenRenderTime = 0L;
        measuring = false;
    }

    public static long getFirstScreenTotal() {
        // Same value as the fs_total measure; meaningful only after finishFirstScreen in the same
        // run.
        return firstScreenEndTime - startTime;
    }

    public static long getRequestDuration() {
        // Same span as t1, from markDataRequest to markFirstRender.
        return firstRenderTime - dataRequestTime;
    }

    /**
     * family filter cell
     */
    public static void reportFamilyFilterCell(long value) {
        // The report methods differ only in the constant triple they hand to reportStat.
        reportStat(familyFilterCellPoint, familyFilterCellName, familyFilterCell, value);
    }

    /**
     * family filter header
     */
    public static void reportFamilyFilterHeader(long value) {
        reportStat(familyFilterHeaderPoint, familyFilterHeaderName, familyFilterHeader, value);
    }

    /**
     * family filter compound
     */
    public static void reportFamilyFilterCompound(long value) {
        reportStat(familyFilterCompoundPoint, familyFilterCompoundName, familyFilterCompound, value);
    }

    /**
     * brand head
     */
    public static void reportBrandHead(long value) {
        reportStat(brandHeadPoint, brandHeadName, brandHead, value);
    }

    /**
     * brand top cell
     */
    public static void reportBrandTopCell(long value) {
        reportStat(brandTopCellPoint, brandTopCellName, brandTopCell, value);
    }

    private static MeasureSet buildMeasureSet() {
        // These names must match the keys set in buildMeasureValues, since both describe the same
        // registered point.
        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure(t0Measure);
        measureSet.addMeasure(t1Measure);
        measureSet.addMeasure(t2Measure);
        measureSet.addMeasure(t3Measure);
        measureSet.addMeasure(serverRtMeasure);
        measureSet.addMeasure(t3ListMeasure);
        measureSet.addMeasure(t3MuiseMeasure);
        measureSet.addMeasure(totalMeasure);
        return measureSet;
    }

    private static MeasureSet buildSingleMeasureSet(String valueName) {
        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure(valueName);
        return measureSet;
    }


    private static DimensionSet buildDimensionSet() {
        // These names must match the keys set in buildDimensionValues; reportStat registers with
        // this same set.
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension(pageNameKey);
        dimensionSet.addDimension(sversionKey);
        dimensionSet.addDimension(traceIdKey);
        dimensionSet.addDimension(deviceLevelKey);
        dimensionSet.addDimension(deviceScoreKey);
        dimensionSet.addDimension(prefetchKey);
        dimensionSet.addDimension(routeWithQueryKey);
        dimensionSet.addDimension(firstScreenCountKey);
        dimensionSet.addDimension(delayMidRequestKey);
        return dimensionSet;
    }

    public static void reportFirstScreen() {
        // Registers the main point once; later calls only commit.
        if (!registered) {
            AppMonitor.register(monitorModule, monitorPoint, buildMeasureSet(), buildDimensionSet(),
                    true);
            registered = true;
        }
        // The task reads the static fields when it runs, not when it is queued, so the marks
        // present at that moment are the ones reported.
        ApfMonitor.execute(new Runnable() {
            @Override
            public void run() {

                AppMonitor.Stat.commit(monitorModule, monitorPoint, buildDimensionValues(pageName), buildMeasureValues());
                // The four stages add up to the total; for example, start 1000, request 1100,
                // first render 1500, render start 1600 and end 2000 give 100, 400, 100 and 400,
                // for a total of 1000.
                ApfMonitor.getInstance().reportDeviceEvent(t0Name, dataRequestTime - startTime);
                ApfMonitor.getInstance().reportDeviceEvent(t1Name, firstRenderTime - dataRequestTime);
                ApfMonitor.getInstance().reportDeviceEvent(t2Name, renderStartTime - firstRenderTime);
                ApfMonitor.getInstance().reportDeviceEvent(t3Name, firstScreenEndTime - renderStartTime);
                try {
                    // A null or non-numeric serverRt makes Long.parseLong throw
                    // NumberFormatException, and 0 is reported instead.
                    ApfMonitor.getInstance().reportDeviceEvent(serverRtName, Long.parseLong(serverRt));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    ApfMonitor.getInstance().reportDeviceEvent(serverRtName, 0L);
                }
                ApfMonitor.getInstance().reportDeviceEvent(t3ListName, listRenderDuration);
                ApfMonitor.getInstance().reportDeviceEvent(t3MuiseName, muiseRenderTime);
                ApfMonitor.getInstance().reportDeviceEvent(totalName, firstScreenEndTime - startTime);
            }
        });
    }

    public static void reportStat(final String point, final String statName, final String measureName, final long value) {
        // Registers on every call, unlike reportFirstScreen, pairing this point with its single
        // measure and the shared dimensions.
        AppMonitor.register(monitorModule, point, buildSingleMeasureSet(measureName), buildDimensionSet(), true);
        ApfMonitor.execute(new Runnable() {
            @Override
            public void run() {
                // pageName and the flags are read when the task runs; the long value is widened to
                // double by buildSingleValue.
                AppMonitor.Stat.commit(monitorModule, point, buildDimensionValues(pageName), buildSingleValue(measureName, value));
                ApfMonitor.getInstance().reportDeviceEvent(statName, value);
            }
        });
    }

    /**
     * The parameter shadows the static field, and both callers pass the field itself.
     */
    private static DimensionValueSet buildDimensionValues(String pageName) {
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();

        dimensionValueSet.setValue(pageNameKey, pageName);
        dimensionValueSet.setValue(prefetchKey, prefetch ? "1" : "0");
        dimensionValueSet.setValue(routeWithQueryKey, routeWithQuery ? "1" : "0");
        dimensionValueSet.setValue(delayMidRequestKey, delayMidRequest ? "1" : "0");
        dimensionValueSet.setValue(firstScreenCountKey, reducedFirstScreen ? "5" : "10");
        dimensionValueSet.setValue(sversionKey, "3.2");
        dimensionValueSet.setValue(traceIdKey, traceId);
        dimensionValueSet.setValue(deviceLevelKey, String.valueOf(AliHardware.getDeviceLevel()));
        // The device score is truncated to an int before formatting, so 87.6 becomes "87".
        dimensionValueSet.setValue(deviceScoreKey, String.valueOf((int) AliHardware.getDeviceScore()));
        return dimensionValueSet;
    }

    private static MeasureValueSet buildMeasureValues() {
        MeasureValueSet measureValueSet = MeasureValueSet.create();

        measureValueSet.setValue(t0Measure, dataRequestTime - startTime);
        measureValueSet.setValue(t1Measure, firstRenderTime - dataRequestTime);
        measureValueSet.setValue(t2Measure, renderStartTime - firstRenderTime);
        measureValueSet.setValue(t3Measure, firstScreenEndTime - renderStartTime);
        try {
            // Same fallback as the device event: an unparsable serverRt is recorded as 0.
            measureValueSet.setValue(serverRtMeasure, Long.parseLong(serverRt));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            measureValueSet.setValue(serverRtMeasure, 0.0);
        }
        measureValueSet.setValue(t3ListMeasure, listRenderDuration);
        measureValueSet.setValue(t3MuiseMeasure, muiseRenderTime);
        measureValueSet.setValue(totalMeasure, firstScreenEndTime - startTime);
        return measureValueSet;
    }

    private static MeasureValueSet buildSingleValue(String measure, double value) {
        MeasureValueSet measureValueSet = MeasureValueSet.create();
        measureValueSet.setValue(measure, value);
        return measureValueSet;
    }


}
