/*
 * Reports search page timings to AppMonitor under one module and monitoring point. The first
 * commitStat call registers the measure and dimension schema; every commit then sends three
 * dimensions and three measures. The names used in the create methods must match those used in the
 * build methods, or the committed values will not line up with the registered schema.
 */
package me.ele.search.xsearch;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

public class XSearchProfiler {

  public static final String PAGE_NAME_XSEARCH_RESULT = "xsearch_result";
  public static final String PAGE_NAME_SEARCH_RESULT = "search_result";

  private static final String MONITOR_MODULE = "xsearch_profiler";
  private static final String MONITOR_POINT = "basic";

  /**
   * Set after the first registration so later commits skip it; it is not reset within the process.
   */
  private static boolean registered = false;
  public static boolean enabled = true;

  public static long
      requestMs,
      parseMs,
      renderMs,
      totalMs,
      mtopMs,
      networkMs,
      dataMs,
      cacheMs;


  private static final String MEASURE_REQUEST = "request";
  private static final String MEASURE_STAGE = "";
  private static final String MEASURE_FINAL_TOTAL = "total";

  private static final String DIMENSION_SVERSION = "sversion";
  private static final String DIMENSION_USE_MTOP = "useMtop";
  private static final String DIMENSION_PAGE_NAME = "pageName";


  /**
   * Declares the measures whose values buildMeasureValues fills.
   */
  private static MeasureSet createMeasureSet(){
    final MeasureSet set = MeasureSet.create();
    set.addMeasure(MEASURE_REQUEST);
    set.addMeasure(MEASURE_STAGE);
    set.addMeasure(MEASURE_FINAL_TOTAL);
    return set;
  }

  /**
   * Declares the dimensions whose values buildDimensionValues fills.
   */
  private static DimensionSet createDimensionSet(){
    final DimensionSet set = DimensionSet.create();
    set.addDimension(DIMENSION_PAGE_NAME);
    set.addDimension(DIMENSION_SVERSION);
    set.addDimension(DIMENSION_USE_MTOP);
    return set;
  }

  /**
   * The requestMs and totalMs parameters shadow the static fields of the same names, so the values
   * committed are the arguments, not the static fields.
   */
  public static void commitStat(String sversion, boolean useMtop, String pageName, long requestMs, long stageMs, long totalMs) {

    if(!registered) {
      final String module = MONITOR_MODULE;
      final String point = MONITOR_POINT;
      final MeasureSet measureSet = createMeasureSet();
      final DimensionSet dimensionSet = createDimensionSet();
      AppMonitor.register(module, point, measureSet, dimensionSet, true);
      registered = true;
    }

    AppMonitor.Stat.commit(MONITOR_MODULE, MONITOR_POINT,
        buildDimensionValues(sversion, useMtop, pageName),
        buildMeasureValues(requestMs, stageMs, totalMs));

  }

  private static DimensionValueSet buildDimensionValues(String sversion, boolean useMtop, String pageName) {
    DimensionValueSet valueSet = DimensionValueSet.create();
    valueSet.setValue(DIMENSION_PAGE_NAME, pageName);
    valueSet.setValue(DIMENSION_SVERSION, sversion);
    // Sent as the string "true" or "false", because dimension values are strings.
    valueSet.setValue(DIMENSION_USE_MTOP, String.valueOf(useMtop));
    return valueSet;
  }

  private static MeasureValueSet buildMeasureValues(long requestMs, long stageMs, long totalMs) {
    MeasureValueSet valueSet = MeasureValueSet.create();
    // Each value is stored under the same measure name that createMeasureSet registered.
    valueSet.setValue(MEASURE_REQUEST, requestMs);
    valueSet.setValue(MEASURE_STAGE, stageMs);
    valueSet.setValue(MEASURE_FINAL_TOTAL, totalMs);
    return valueSet;
  }
}
