/*
 * Reports, through AppMonitor under module "launch.location" and point "cache", how far and how
 * long apart a new location snapshot is from the one cached before it. registerMonitor declares
 * the four dimensions and four measures once per process. recordLocation then commits one stat per
 * snapshot type by loading the previously cached snapshot and comparing it with the snapshot
 * passed in. Only afterwards does it save the new snapshots, so the next call compares against
 * these. DimensionBuilder turns values into bucketed labels (type, policy, meal slot, elapsed
 * bucket), while MeasureBuilder keeps the exact numbers.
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

public final class LocationMonitor {

    public static final String TYPE_RAW = "raw";
    public static final String TYPE_POI = "poi";
    public static final String TYPE_ADDRESS = "address";
    public static final String TYPE_ORDER = "order";
    private static final String MODULE_NAME = "launch.location";
    private static final String CACHE_POINT = "cache";
    private static final String DIM_TYPE = "d_type";
    private static final String DIM_POLICY = "d_policy";
    private static final String DIM_TIME = "d_time";
    private static final String DIM_ELAPSED = "d_elapsed";
    private static final String VALUE_LAST = "last";
    private static final String POLICY_LRU_SINGLE = "lru_single";
    private static final String POLICY_LRU_MULTI = "lru_multi";
    private static final String MEASURE_TIMESTAMP = "m_timestamp";
    private static final String MEASURE_TIME = "m_time";
    private static final String MEASURE_ELAPSED = "m_elapsed";
    private static final String MEASURE_DISTANCE = "m_distance";
    private static final AtomicBoolean registered = new AtomicBoolean(false);

    /**
     * SOURCE retention means the annotation is dropped at compile time and has no runtime effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CacheMarker {
    }

    public static void registerMonitor() {
        // compareAndSet makes registration run once even if several threads call registerMonitor
        // at the same time.
        if (registered.compareAndSet(false, true)) {
            DimensionSet dimens = DimensionSet.create();
            dimens.addDimension(DIM_TYPE);
            dimens.addDimension(DIM_POLICY);
            dimens.addDimension(DIM_TIME);
            dimens.addDimension(DIM_ELAPSED);
            MeasureSet measures = MeasureSet.create();
            measures.addMeasure(MEASURE_TIMESTAMP);
            measures.addMeasure(MEASURE_TIME);
            measures.addMeasure(MEASURE_ELAPSED);
            measures.addMeasure(MEASURE_DISTANCE);
            // The dimension and measure names registered here are the same keys the builders set,
            // and recordForType commits under the same module and point.
            AppMonitor.register(MODULE_NAME, CACHE_POINT, measures, dimens);
        }
    }

    public static void recordLocation(@NonNull LocationSnapshot raw, @Nullable LocationSnapshot poi, @Nullable LocationSnapshot address) {
        recordForType(TYPE_RAW, raw);
        if (null != poi) {
            recordForType(TYPE_POI, raw);
        }
        if (null != address) {
            recordForType(TYPE_ADDRESS, raw);
        }
        // Saving comes after the recordForType calls because they read the cached previous
        // snapshot; saving first would make each comparison see the new fix itself, giving zero
        // elapsed time and zero distance.
        LocationCaches.saveRaw(BaseApplication.get(), raw);
        if (null != poi) {
            LocationCaches.savePoi(BaseApplication.get(), poi);
        }
        if (null != address) {
            LocationCaches.saveAddress(BaseApplication.get(), address);
        }
    }

    /**
     * Chooses the cache by type, with any unrecognized type reading the order cache; when nothing
     * is cached there is no baseline and no stat is committed.
     */
    private static void recordForType(String locationType, @NonNull LocationSnapshot newLocation) {
        final LocationSnapshot oldLocation;
        if (TYPE_RAW.equals(locationType)) {
            oldLocation = LocationCaches.loadRaw(BaseApplication.get());
        } else if (TYPE_POI.equals(locationType)) {
            oldLocation = LocationCaches.loadPoi(BaseApplication.get());
        } else if (TYPE_ADDRESS.equals(locationType)) {
            oldLocation = LocationCaches.loadAddress(BaseApplication.get());
        } else {
            oldLocation = LocationCaches.loadOrder(BaseApplication.get());
        }
        if (null == oldLocation) {
            return;
        }
        final long timestamp = newLocation.timestamp;
        // Calendar.getInstance uses the device's default time zone, so hour, minute and second are
        // the local wall-clock time of the new snapshot.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        final int hour = calendar.get(Calendar.HOUR_OF_DAY);
        final int minute = calendar.get(Calendar.MINUTE);
        final int second = calendar.get(Calendar.SECOND);
        // Negative if the cached snapshot is newer than the new one; withElapsed then puts it in
        // the first bucket, minutes_5.
        final long elapsed = newLocation.timestamp - oldLocation.timestamp;
        final LatLng oldCenter = new LatLng(oldLocation.latitude, oldLocation.longitude);
        final LatLng newCenter = new LatLng(newLocation.latitude, newLocation.longitude);
        // Straight-line distance between the old and new coordinates as computed by the AMap SDK.
        final double distance = AMapUtils.calculateLineDistance(oldCenter, newCenter);
        DimensionBuilder dimensions = new DimensionBuilder()
                .withType(locationType)
                .withPolicy(VALUE_LAST)
                .withTimeSlot(hour)
                .withElapsed(elapsed);
        MeasureBuilder measures = new MeasureBuilder()
                .withTimestamp(timestamp)
                .withTime(hour, minute, second)
                .withElapsed(elapsed)
                .withDistance(distance);
        AppMonitor.Stat.commit(MODULE_NAME, CACHE_POINT, dimensions.dimensions, measures.measures);
    }

    /**
     * The constructor and most setters are private, so only LocationMonitor builds instances;
     * recordForType reads the wrapped DimensionValueSet directly.
     */
    public static final class DimensionBuilder {
        private final DimensionValueSet dimensions;

        private DimensionBuilder() {
            this.dimensions = DimensionValueSet.create();
        }

        private DimensionBuilder withType(String locationType) {
            dimensions.setValue(DIM_TYPE, locationType);
            return this;
        }

        private DimensionBuilder withPolicy(String policy) {
            dimensions.setValue(DIM_POLICY, policy);
            return this;
        }

        /**
         * Slots are half-open hour ranges: hour 13 matches LUNCH (11 <= 13 < 14) and gives
         * "lunch", while hour 14 matches none and gives "others", as do hours 0 to 6 and 9 to 10.
         */
        public DimensionBuilder withTimeSlot(int hour) {
            // hours outside every meal slot fall back to "others"
            String slot = "others";
            for (MealSlot item : MealSlot.values()) {
                if (item.lower <= hour && hour < item.upper) {
                    slot = item.value;
                    break;
                }
            }
            dimensions.setValue(DIM_TIME, slot);
            return this;
        }

        /**
         * Buckets are tried in declaration order. An elapsed time of 12 minutes (720000 ms) fails
         * minutes_5 and minutes_10 and lands in minutes_20, and anything of 14 days or more gives
         * "others".
         */
        private DimensionBuilder withElapsed(long elapsed) {
            // first bucket whose upper bound exceeds the elapsed time, else "others"
            String gap = "others";
            for (ElapsedBucket item : ElapsedBucket.values()) {
                if (elapsed < item.upper) {
                    gap = item.value;
                    break;
                }
            }
            dimensions.setValue(DIM_ELAPSED, gap);
            return this;
        }

        private enum MealSlot {
            BREAKFAST(7, 9, "breakfast"),
            LUNCH(11, 14, "lunch"),
            SUPPER(17, 20, "supper"),
            /**
             * MIDNIGHT ends at 24, which HOUR_OF_DAY (0 to 23) never reaches, so hours 22 and 23
             * match it while hour 0 falls to "others".
             */
            MIDNIGHT(22, 24, "midnight");

            public final int lower;
            public final int upper;
            public final String value;

            MealSlot(int lower, int upper, String value) {
                this.lower = lower;
                this.upper = upper;
                this.value = value;
            }
        }

        /**
         * withElapsed stops at the first constant whose upper bound exceeds the value, so these
         * constants must stay sorted by ascending upper bound.
         */
        private enum ElapsedBucket {
            MINUTES_5(TimeUnit.MINUTES.toMillis(5L), "minutes_5"),
            MINUTES_10(TimeUnit.MINUTES.toMillis(10L), "minutes_10"),
            MINUTES_20(TimeUnit.MINUTES.toMillis(20L), "minutes_20"),
            MINUTES_30(TimeUnit.MINUTES.toMillis(30L), "minutes_30"),
            MINUTES_40(TimeUnit.MINUTES.toMillis(40L), "minutes_40"),
            MINUTES_50(TimeUnit.MINUTES.toMillis(50L), "minutes_50"),
            HOURS_1(TimeUnit.HOURS.toMillis(1L), "hours_1"),
            HOURS_2(TimeUnit.HOURS.toMillis(2L), "hours_2"),
            HOURS_3(TimeUnit.HOURS.toMillis(3L), "hours_3"),
            DAYS_1(TimeUnit.DAYS.toMillis(1L), "days_1"),
            DAYS_2(TimeUnit.DAYS.toMillis(2L), "days_2"),
            DAYS_3(TimeUnit.DAYS.toMillis(3L), "days_3"),
            DAYS_7(TimeUnit.DAYS.toMillis(7L), "days_7"),
            DAYS_14(TimeUnit.DAYS.toMillis(14L), "days_14");

            private final long upper;
            private final String value;

            ElapsedBucket(long upper, String value) {
                this.upper = upper;
                this.value = value;
            }
        }
    }

    public static final class MeasureBuilder {
        private final MeasureValueSet measures;

        public MeasureBuilder() {
            this.measures = MeasureValueSet.create();
        }

        public MeasureBuilder withTimestamp(long timestamp) {
            measures.setValue(MEASURE_TIMESTAMP, timestamp);
            return this;
        }

        public MeasureBuilder withTime(int hour, int minute, int second) {
            // encoded as HHmmss
            measures.setValue(MEASURE_TIME, hour * 10000 + minute * 100 + second);
            return this;
        }

        private MeasureBuilder withElapsed(long elapsed) {
            measures.setValue(MEASURE_ELAPSED, elapsed);
            return this;
        }

        public MeasureBuilder withDistance(double distance) {
            measures.setValue(MEASURE_DISTANCE, distance);
            return this;
        }
    }
}
