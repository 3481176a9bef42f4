package com.taobao.android.weex_ability.apm;

import java.util.HashMap;
import java.util.Map;

/**
 * Splits a flat map of events into two buckets:
 * <ul>
 *   <li>{@code stages} &mdash; sub-stage timestamps. Values &lt; 946_684_800_000
 *       (2000-01-01 epoch ms) are treated as relative-ms and converted to absolute.</li>
 *   <li>{@code properties} &mdash; scalars, statistics, and per-command measurements,
 *       recognised by {@link #isMetric}.</li>
 * </ul>
 */
public final class WeexAPMTagNormalizer {

    /** Holds the two output buckets. Package-private. */
    static final class Result {
        final Map<String, Long> stages;
        final Map<String, Object> properties;
        Result(Map<String, Long> stages, Map<String, Object> properties) {
            this.stages = stages;
            this.properties = properties;
        }
    }

    private static final String DYNAMIC_MEASURE_PREFIX = "unicorn_measure_";
    private static final String KEY_AREA_COVERAGE = "wxUnicornAreaCoverage";
    private static final String KEY_FPS = "wxFPS";
    private static final String KEY_SAME_PIXEL_MAX_COUNT = "wxSamePixelMaxCount";
    private static final String METRIC_PREFIX = "wxMtrc";

    /**
     * Values below this (2000-01-01 in epoch ms) are treated as relative offsets and
     * added to {@code baseTime} to produce absolute timestamps. Values at or above
     * are assumed to be absolute already.
     */
    private static final long MIN_REASONABLE_EPOCH_MS = 946_684_800_000L;

    private WeexAPMTagNormalizer() {
    }

    /**
     * Partitions events into stage timestamps vs properties.
     *
     * @param rawStages       tags reported as stage events; metric keys among them
     *                        are moved to {@code Result.properties}.
     * @param extraProperties additional properties supplied alongside;
     *                        merged into {@code Result.properties}.
     * @param baseTime        time used to anchor relative-ms values. If zero,
     *                        relative values are kept verbatim.
     * @return two buckets.
     */
    static Result normalize(Map<String, Long> rawStages,
                            Map<String, Object> extraProperties,
                            long baseTime) {
        // Fresh output maps: neither input map is modified, and later changes to the inputs do not
        // reach the result.
        Map<String, Long> stages = new HashMap<>();
        Map<String, Object> properties = new HashMap<>();
        if (extraProperties != null) {
            // Extra properties go in first, so a metric key of the same name in rawStages
            // overwrites them.
            properties.putAll(extraProperties);
        }
        if (rawStages != null) {
            // Iterate over a copy of the source map.
            for (Map.Entry<String, Long> e : new HashMap<>(rawStages).entrySet()) {
                String key = e.getKey();
                Long value = e.getValue();
                if (key == null || value == null) {
                    continue;
                }
                // The metric check comes before the positivity check, so metric values of zero or
                // below are still kept as properties.
                if (isMetric(key)) {
                    properties.put(key, value);
                    continue;
                }
                // Non-positive stage values are dropped and never appear in either bucket.
                if (value <= 0) {
                    continue;
                }
                long ts = normalizeStageTimestamp(value, baseTime);
                stages.put(key, ts);
            }
        }
        return new Result(stages, properties);
    }

    /** Relative-ms mode (0 &lt; value &lt; 2000-01-01 epoch) is offset by {@code baseTime}. */
    static long normalizeStageTimestamp(long value, long baseTime) {
        // Example: value 1_500 with baseTime 1_700_000_000_000 gives 1_700_000_001_500, while an
        // absolute 1_700_000_000_000 passes unchanged. With baseTime 0 a relative value comes back
        // as it was, and zero or negative values are returned untouched.
        if (value > 0 && value < MIN_REASONABLE_EPOCH_MS) {
            return value + baseTime;
        }
        return value;
    }

    /**
     * 判断 {@code key} 是否指标类字段。
     * 识别前缀 {@code wxMtrc} / {@code unicorn_measure_}，以及三个独立字段
     * {@code wxFPS} / {@code wxUnicornAreaCoverage} / {@code wxSamePixelMaxCount}。
     */
    static boolean isMetric(String key) {
        if (key == null) return false;
        // Prefix and name matches are case-sensitive.
        return key.startsWith(METRIC_PREFIX)
                || key.startsWith(DYNAMIC_MEASURE_PREFIX)
                || KEY_FPS.equals(key)
                || KEY_AREA_COVERAGE.equals(key)
                || KEY_SAME_PIXEL_MAX_COUNT.equals(key);
    }
}
