/*
 * Reports how far and how long ago the device moved since the stored location snapshots were
 * written, then overwrites those snapshots. register declares the monitor point's four dimensions
 * and four measures with AppMonitor, and each commit targets that module and point. saveAll
 * reports first and writes afterwards, so reportDelta compares against the values the store held
 * before this call. reportDelta reads the stored snapshot for a type, skips when there is none,
 * and commits distance, elapsed time and time of day. DimensionBuilder buckets the hour into a
 * meal slot and the elapsed time into a range; MeasureBuilder holds the raw numbers.
 */
package me.ele.base.location.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.BaseApplication;

public final class LocationCacheReporter {

  // region MonitorPoint

  public static final String TYPE_RAW = "raw";
  public static final String TYPE_POI = "poi";
  public static final String TYPE_ADDRESS = "address";
  public static final String TYPE_ORDER = "order";
  private static final String MODULE = "launch.location";
  private static final String MONITOR_POINT = "cache";
  // endregion

  // region Dimension
  private static final String KEY_D_TYPE = "d_type";
  private static final String KEY_D_POLICY = "d_policy";
  private static final String KEY_D_TIME = "d_time";
  private static final String KEY_D_ELAPSED = "d_elapsed";
  private static final String KEY_LAST = "last";
  private static final String KEY_LRU_SINGLE = "lru_single";
  private static final String KEY_LRU_MULTI = "lru_multi";
  // endregion

  // region Measure
  private static final String KEY_M_TIMESTAMP = "m_timestamp";
  private static final String KEY_M_TIME = "m_time";
  private static final String KEY_M_ELAPSED = "m_elapsed";
  private static final String KEY_M_DISTANCE = "m_distance";
  // endregion

  private static final AtomicBoolean registered = new AtomicBoolean(false);

  public static void register() {
    // compareAndSet lets only the first caller register; repeated or concurrent calls do nothing.
    if (registered.compareAndSet(false, true)) {
      DimensionSet dimension = DimensionSet.create();
      dimension.addDimension(KEY_D_TYPE);
      dimension.addDimension(KEY_D_POLICY);
      dimension.addDimension(KEY_D_TIME);
      dimension.addDimension(KEY_D_ELAPSED);
      MeasureSet measure = MeasureSet.create();
      measure.addMeasure(KEY_M_TIMESTAMP);
      measure.addMeasure(KEY_M_TIME);
      measure.addMeasure(KEY_M_ELAPSED);
      measure.addMeasure(KEY_M_DISTANCE);
      AppMonitor.register(MODULE, MONITOR_POINT, measure, dimension);
    }
  }

  /**
   * The raw snapshot is always reported and written, while poi and address are reported and
   * written only when non-null. Reporting must come before the writes: otherwise reportDelta would
   * read back the snapshot just stored.
   */
  public static void saveAll(
      @NonNull LocationSnapshot current,
      @Nullable LocationSnapshot poi,
      @Nullable LocationSnapshot address) {
    // 写入上报
    reportDelta(TYPE_RAW, current);
    if (null != poi) reportDelta(TYPE_POI, current);
    if (null != address) reportDelta(TYPE_ADDRESS, current);
    // 写入 SP
    LaunchLocationCache.writeRaw(BaseApplication.get(), current);
    if (null != poi) LaunchLocationCache.writePoi(BaseApplication.get(), poi);
    if (null != address) LaunchLocationCache.writeAddress(BaseApplication.get(), address);
  }

  private static void reportDelta(@CacheTypeDef String type, @NonNull LocationSnapshot current) {
    LocationSnapshot previous;
    // Any type other than raw, poi or address falls through to the order cache.
    if (TYPE_RAW.equals(type)) previous = LaunchLocationCache.readRaw(BaseApplication.get());
    else if (TYPE_POI.equals(type)) previous = LaunchLocationCache.readPoi(BaseApplication.get());
    else if (TYPE_ADDRESS.equals(type)) previous = LaunchLocationCache.readAddress(BaseApplication.get());
    else previous = LaunchLocationCache.readOrder(BaseApplication.get());
    // When nothing is stored for this type, there is no baseline and nothing is committed.
    if (null == previous) return;
    long timestamp = current.timestamp;
    // Calendar uses the default time zone, so hour, minute and second are local wall-clock values
    // of the current timestamp.
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(timestamp);
    int hour = calendar.get(Calendar.HOUR_OF_DAY);
    int minute = calendar.get(Calendar.MINUTE);
    int second = calendar.get(Calendar.SECOND);
    // Can be negative if the stored timestamp is newer; setElapsedRange then picks minutes_5,
    // since any negative value is below the first upper bound.
    long elapsed = current.timestamp - previous.timestamp;
    // Straight-line distance in meters between the stored point and the current one.
    double distance = AMapUtils.calculateLineDistance(
        new LatLng(previous.latitude, previous.longitude),
        new LatLng(current.latitude, current.longitude));
    DimensionBuilder dimension = new DimensionBuilder()
        .setType(type)
        .setPolicy(KEY_LAST)
        .setTimeSlot(hour)
        .setElapsedRange(elapsed);
    MeasureBuilder measure = new MeasureBuilder()
        .setTimestamp(timestamp)
        .setTime(hour, minute, second)
        .setElapsed(elapsed)
        .setDistance(distance);
    AppMonitor.Stat.commit(MODULE, MONITOR_POINT, dimension.dimensionValues, measure.measureValues);
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface CacheTypeDef {

  }

  public static final class DimensionBuilder {

    private final DimensionValueSet dimensionValues = DimensionValueSet.create();

    /**
     * Private, so only LocationCacheReporter creates these builders.
     */
    private DimensionBuilder() {

    }

    private DimensionBuilder setType(String type) {
      dimensionValues.setValue(KEY_D_TYPE, type);
      return this;
    }

    private DimensionBuilder setPolicy(String policy) {
      dimensionValues.setValue(KEY_D_POLICY, policy);
      return this;
    }

    /**
     * Slots are half-open [lower, upper). For example, hour 8 gives breakfast, hour 9 gives
     * others, hour 23 gives midnight, and hours 0 to 6 give others.
     */
    public DimensionBuilder setTimeSlot(int hourOfDay) {
      String value = "others";
      MealTimeSlot[] slots = MealTimeSlot.values();
      for (MealTimeSlot slot : slots) {
        if (slot.lower <= hourOfDay && hourOfDay < slot.upper) {
          value = slot.value;
          break;
        }
      }
      dimensionValues.setValue(KEY_D_TIME, value);
      return this;
    }

    private DimensionBuilder setElapsedRange(long ms) {
      String value = "others";
      ElapsedRange[] ranges = ElapsedRange.values();
      for (ElapsedRange range : ranges) {
        // The first range whose upper bound exceeds ms wins. For example, 25 minutes gives
        // minutes_30, and 14 days or more matches nothing and stays others.
        if (ms < range.upper) {
          value = range.value;
          break;
        }
      }
      dimensionValues.setValue(KEY_D_ELAPSED, value);
      return this;
    }

    /**
     * Declared in ascending order of upper, which the first-match loop in setElapsedRange relies
     * on.
     */
    private enum ElapsedRange {

      MINUTES_5(TimeUnit.MINUTES.toMillis(5), "minutes_5"),
      MINUTES_10(TimeUnit.MINUTES.toMillis(10), "minutes_10"),
      MINUTES_20(TimeUnit.MINUTES.toMillis(20), "minutes_20"),
      MINUTES_30(TimeUnit.MINUTES.toMillis(30), "minutes_30"),
      MINUTES_40(TimeUnit.MINUTES.toMillis(40), "minutes_40"),
      MINUTES_50(TimeUnit.MINUTES.toMillis(50), "minutes_50"),
      HOURS_1(TimeUnit.HOURS.toMillis(1), "hours_1"),
      HOURS_2(TimeUnit.HOURS.toMillis(2), "hours_2"),
      HOURS_3(TimeUnit.HOURS.toMillis(3), "hours_3"),
      DAYS_1(TimeUnit.DAYS.toMillis(1), "days_1"),
      DAYS_2(TimeUnit.DAYS.toMillis(2), "days_2"),
      DAYS_3(TimeUnit.DAYS.toMillis(3), "days_3"),
      DAYS_7(TimeUnit.DAYS.toMillis(7), "days_7"),
      DAYS_14(TimeUnit.DAYS.toMillis(14), "days_14");

      private final long upper;
      private final String value;

      ElapsedRange(long upper, String value) {
        this.upper = upper;
        this.value = value;
      }

    }

    private enum MealTimeSlot {

      BREAKFAST(7, 9, "breakfast"),
      LUNCH(11, 14, "lunch"),
      SUPPER(17, 20, "supper"),
      /**
       * An upper of 24 makes this slot cover hours 22 and 23.
       */
      MIDNIGHT(22, 24, "midnight");

      public final int lower;
      public final int upper;
      public final String value;

      MealTimeSlot(int lower, int upper, String value) {
        this.lower = lower;
        this.upper = upper;
        this.value = value;
      }

    }

  }

  public static final class MeasureBuilder {

    /**
     * reportDelta reads this set directly when committing, through the outer class's access to
     * private members.
     */
    private final MeasureValueSet measureValues = MeasureValueSet.create();

    public MeasureBuilder setTimestamp(long timestamp) {
      measureValues.setValue(KEY_M_TIMESTAMP, timestamp);
      return this;
    }

    public MeasureBuilder setTime(int hourOfDay, int minute, int second) {
      // Packs the time as a decimal HHMMSS number; for example, 13:05:09 becomes 130509.
      measureValues.setValue(KEY_M_TIME, hourOfDay * 10000 + minute * 100 + second);
      return this;
    }

    private MeasureBuilder setElapsed(long ms) {
      measureValues.setValue(KEY_M_ELAPSED, ms);
      return this;
    }

    public MeasureBuilder setDistance(double meter) {
      measureValues.setValue(KEY_M_DISTANCE, meter);
      return this;
    }

  }

}
