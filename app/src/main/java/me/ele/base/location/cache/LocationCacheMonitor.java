/*
 * Compares each launch location with the snapshot last saved in LocationCache and reports the gap
 * to AppMonitor under module "launch.location" and point "cache", then overwrites the cache with
 * the new snapshots. registerMonitor declares the four dimension names and four measure names once
 * per process. recordDelta loads the cached snapshot for a type and computes elapsed milliseconds
 * and straight-line distance. It fills a DimensionBuilder with type, policy, meal period and
 * elapsed bucket and a MeasureBuilder with timestamp, HHmmss time, elapsed and distance, then
 * commits both. recordLaunchLocation runs all deltas before any save, so each comparison uses the
 * previous launch's cache.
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
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.BaseApplication;

public final class LocationCacheMonitor {
    private static transient IpChange $ipChange;

    /**
     * These type strings are written as the d_type dimension and also choose which LocationCache
     * slot recordDelta reads; any string other than raw, poi or address falls through to the order
     * slot.
     */
    public static final String rawType = "raw";
    public static final String poiType = "poi";
    public static final String addressType = "address";
    public static final String orderType = "order";
    private static final String cacheName = "cache";
    /**
     * The dimension and measure names registered in registerMonitor must match the keys the
     * builders set, or committed values will not line up with the registered schema.
     */
    private static final String dimElapsed = "d_elapsed";
    private static final String dimPolicy = "d_policy";
    private static final String dimTime = "d_time";
    private static final String dimType = "d_type";
    /**
     * Written as the d_policy dimension on every commit from recordDelta.
     */
    private static final String lastKey = "last";
    private static final String lruMulti = "lru_multi";
    private static final String lruSingle = "lru_single";
    private static final String measDistance = "m_distance";
    private static final String measElapsed = "m_elapsed";
    private static final String measTime = "m_time";
    private static final String measTimestamp = "m_timestamp";
    private static final String moduleName = "launch.location";
    /**
     * compareAndSet on this flag lets only the first registerMonitor call register, even when
     * several threads call it at once.
     */
    private static final AtomicBoolean registered = new AtomicBoolean(false);

    /**
     * SOURCE retention means the annotation is dropped at compile time and has no effect at run
     * time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CacheMarker {
    }

    public static void registerMonitor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59211")) {
            ipChange.ipc$dispatch("59211", new Object[0]);
        } else if (registered.compareAndSet(false, true)) {
            DimensionSet dimensionSet = DimensionSet.create();
            dimensionSet.addDimension(dimType);
            dimensionSet.addDimension(dimPolicy);
            dimensionSet.addDimension(dimTime);
            dimensionSet.addDimension(dimElapsed);
            MeasureSet measureSet = MeasureSet.create();
            measureSet.addMeasure(measTimestamp);
            measureSet.addMeasure(measTime);
            measureSet.addMeasure(measElapsed);
            measureSet.addMeasure(measDistance);
            // Registers the same four measures and four dimensions that recordDelta later fills
            // through the builders.
            AppMonitor.register(moduleName, cacheName, measureSet, dimensionSet);
        }
    }

    /**
     * raw is required; a null poi or address skips both the delta and the save for that type.
     */
    public static void recordLaunchLocation(@NonNull LocationSnapshot raw, @Nullable LocationSnapshot poi, @Nullable LocationSnapshot address) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59180")) {
            ipChange.ipc$dispatch("59180", new Object[]{raw, poi, address});
            return;
        }
        recordDelta(rawType, raw);
        if (poi != null) {
            recordDelta(poiType, raw);
        }
        if (address != null) {
            recordDelta(addressType, raw);
        }
        // Saves happen only after all deltas, so recordDelta reads the previous launch's values.
        // For raw, saving first would compare the snapshot with itself and report zero elapsed
        // time and zero distance.
        LocationCache.saveRawLocation(BaseApplication.get(), raw);
        if (poi != null) {
            LocationCache.savePoiLocation(BaseApplication.get(), poi);
        }
        if (address != null) {
            LocationCache.saveAddressLocation(BaseApplication.get(), address);
        }
    }

    /**
     * Returns without committing anything when the cache for this type yields null, so nothing is
     * reported until a snapshot has been saved.
     */
    private static void recordDelta(String type, @NonNull LocationSnapshot location) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59196")) {
            ipChange.ipc$dispatch("59196", new Object[]{type, location});
            return;
        }
        LocationSnapshot cache;
        if (rawType.equals(type)) {
            cache = LocationCache.getRawLocation(BaseApplication.get());
        } else if (poiType.equals(type)) {
            cache = LocationCache.getPoiLocation(BaseApplication.get());
        } else if (addressType.equals(type)) {
            cache = LocationCache.getAddressLocation(BaseApplication.get());
        } else {
            cache = LocationCache.getOrderLocation(BaseApplication.get());
        }
        if (cache == null) {
            return;
        }
        long timestamp = location.timestamp;
        // Calendar.getInstance uses the device's default time zone, so hour, minute and second are
        // local wall-clock values.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        // 11, 12, 13: Calendar.HOUR_OF_DAY, MINUTE, SECOND
        int hourOfDay = calendar.get(11);
        int minute = calendar.get(12);
        int second = calendar.get(13);
        // Example: a cached snapshot at 12:00:00 and a new one at 12:07:30 give elapsed = 450000
        // ms. If the cached timestamp is later, elapsed is negative.
        long elapsed = location.timestamp - cache.timestamp;
        // Straight-line distance between the cached and new coordinates, widened from float to
        // double for the measure.
        double distance = (double) AMapUtils.calculateLineDistance(new LatLng(cache.latitude, cache.longitude), new LatLng(location.latitude, location.longitude));
        DimensionBuilder dimension = new DimensionBuilder();
        // Continuing the example, hour 12 gives d_time "lunch" and 450000 ms gives d_elapsed
        // "minutes_10".
        dimension.setType(type).setPolicy(lastKey).setTimeOfDay(hourOfDay).setElapsedBucket(elapsed);
        MeasureBuilder measure = new MeasureBuilder();
        // Continuing the example, 12:07:30 becomes m_time 120730.
        measure.setTimestamp(timestamp).setTime(hourOfDay, minute, second).setElapsed(elapsed).setDistance(distance);
        // The builders' private values fields are reachable here because nested classes share
        // private access with their enclosing class.
        AppMonitor.Stat.commit(moduleName, cacheName, dimension.values, measure.values);
    }

    /**
     * Wraps one MeasureValueSet. Each setter writes one measure and returns this for chaining;
     * calling a setter twice overwrites that measure.
     */
    public static final class MeasureBuilder {
        private static transient IpChange $ipChange;
        private final MeasureValueSet values = MeasureValueSet.create();

        // Encodes the time of day as HHmmss
        public MeasureBuilder setTime(int hourOfDay, int minute, int second) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "59395")) {
                return (MeasureBuilder) ipChange.ipc$dispatch("59395", new Object[]{this, Integer.valueOf(hourOfDay), Integer.valueOf(minute), Integer.valueOf(second)});
            }
            // Example: 9, 5, 7 gives 90507. Because the result is a number, leading zeros vanish,
            // so 00:05:07 is stored as 507.
            this.values.setValue(LocationCacheMonitor.measTime, (double) ((hourOfDay * 10000) + (minute * 100) + second));
            return this;
        }

        public MeasureBuilder setTimestamp(long time) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "59398")) {
                return (MeasureBuilder) ipChange.ipc$dispatch("59398", new Object[]{this, Long.valueOf(time)});
            }
            // Millisecond epoch values are far below 2^53, so the conversion to double keeps them
            // exact.
            this.values.setValue(LocationCacheMonitor.measTimestamp, (double) time);
            return this;
        }

        private MeasureBuilder setElapsed(long elapsed) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "59392")) {
                return (MeasureBuilder) ipChange.ipc$dispatch("59392", new Object[]{this, Long.valueOf(elapsed)});
            }
            this.values.setValue(LocationCacheMonitor.measElapsed, (double) elapsed);
            return this;
        }

        public MeasureBuilder setDistance(double distance) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "59390")) {
                return (MeasureBuilder) ipChange.ipc$dispatch("59390", new Object[]{this, Double.valueOf(distance)});
            }
            this.values.setValue(LocationCacheMonitor.measDistance, distance);
            return this;
        }
    }

    /**
     * Wraps one DimensionValueSet. The constructor is private, so only LocationCacheMonitor can
     * create one, and each setter writes one dimension and returns this.
     */
    public static final class DimensionBuilder {
        private static transient IpChange $ipChange;
        private final DimensionValueSet values = DimensionValueSet.create();

        /**
         * Upper bounds are in milliseconds and declared in ascending order. setElapsedBucket takes
         * the first bucket whose upper exceeds elapsed, so each label means "below this bound",
         * and the declaration order is what makes that true.
         */
        private enum ElapsedBucket {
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

            private ElapsedBucket(long upper, String value) {
                this.upper = upper;
                this.value = value;
            }
        }

        /**
         * Hour ranges are half-open [lower, upper). MIDNIGHT uses 24 so that hours 22 and 23
         * match. Hours outside every range, such as 0 to 6 or 15, are reported as "others".
         */
        private enum MealPeriod {
            BREAKFAST(7, 9, "breakfast"),
            LUNCH(11, 14, "lunch"),
            SUPPER(17, 20, "supper"),
            MIDNIGHT(22, 24, "midnight");

            public final int lower;
            public final int upper;
            public final String value;

            private MealPeriod(int lower, int upper, String value) {
                this.lower = lower;
                this.upper = upper;
                this.value = value;
            }
        }

        private DimensionBuilder() {
        }

        private DimensionBuilder setType(String type) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "59412")) {
                return (DimensionBuilder) ipChange.ipc$dispatch("59412", new Object[]{this, type});
            }
            this.values.setValue(LocationCacheMonitor.dimType, type);
            return this;
        }

        private DimensionBuilder setPolicy(String policy) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "59407")) {
                return (DimensionBuilder) ipChange.ipc$dispatch("59407", new Object[]{this, policy});
            }
            this.values.setValue(LocationCacheMonitor.dimPolicy, policy);
            return this;
        }

        public DimensionBuilder setTimeOfDay(int hourOfDay) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "59409")) {
                return (DimensionBuilder) ipChange.ipc$dispatch("59409", new Object[]{this, Integer.valueOf(hourOfDay)});
            }
            String timeOfDay = "others";
            MealPeriod[] periods = MealPeriod.values();
            int length = periods.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                }
                MealPeriod mealPeriod = periods[i];
                // Skips a period when the hour is below its lower bound or at or above its upper
                // bound. Example: 11 matches LUNCH, while 14 matches no period and stays "others".
                if (mealPeriod.lower > hourOfDay || hourOfDay >= mealPeriod.upper) {
                    i++;
                } else {
                    timeOfDay = mealPeriod.value;
                    break;
                }
            }
            this.values.setValue(LocationCacheMonitor.dimTime, timeOfDay);
            return this;
        }

        private DimensionBuilder setElapsedBucket(long elapsed) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "59404")) {
                return (DimensionBuilder) ipChange.ipc$dispatch("59404", new Object[]{this, Long.valueOf(elapsed)});
            }
            String bucket = "others";
            ElapsedBucket[] buckets = ElapsedBucket.values();
            int length = buckets.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                }
                ElapsedBucket elapsedBucket = buckets[i];
                // Example: elapsed 5400000 ms (90 minutes) is not below HOURS_1 (3600000) but is
                // below HOURS_2 (7200000), giving "hours_2". Elapsed of 14 days or more matches no
                // bucket and stays "others", while any negative value lands in "minutes_5".
                if (elapsed < elapsedBucket.upper) {
                    bucket = elapsedBucket.value;
                    break;
                }
                i++;
            }
            this.values.setValue(LocationCacheMonitor.dimElapsed, bucket);
            return this;
        }
    }
}
