/*
 * Buffers timestamped inputs for one series and rolls them into per-interval
 * FeatureBucketDb.FeatureBucket records, which are cached in buckets and persisted with
 * FeatureBucketDb.save. Each input's bucket key is its millisecond timestamp divided by 1000 and
 * then by intervalSeconds. The bucket's function string, copied from aggregateType, decides which
 * buffer can change it: readings for sum, min, max and avg, pendingTimestamps for count,
 * secondaryReadings for quantile, and samples for sequence. setTimestampAndFlush drains the
 * entries of a newly reached bucket, while expireAll drops entries older than ttlSeconds and then
 * drains everything left, one bucket per batch. Every buffer is a CopyOnWriteArrayList, so the
 * loops can remove entries from the list they are iterating over.
 */
package com.lorradex.featurebucket;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lorradex.annotation.VersionInfo;

@VersionInfo(version = {0, 1, 793, 39})
public class SeriesRollup {
    // Copied into ruleId of every bucket created by findOrCreateBucket.
    public String seriesName;
    // 聚合结果关联的字段名
    public String unit; // 字段
    // In-memory cache that findOrCreateBucket searches by bucketKey and evictExpiredBuckets
    // prunes; removing an entry here does not touch anything already saved.
    public List<FeatureBucketDb.FeatureBucket> buckets = new CopyOnWriteArrayList<>();
    // Highest bucket key flushed so far. Because it starts at 0, the first cross-bucket flush
    // needs a key of at least 1.
    public long lastBucketIndex = 0;
    // Updated on every setTimestamp call, even when disabled, and used as the starting timestamp
    // of buckets created during a cross-bucket flush.
    public long lastTimestamp;
    // 聚合周期 / TTL
    public long intervalSeconds;
    // Read as seconds in evictExpiredBuckets and multiplied by 1000 in expireAll to compare
    // against millisecond timestamps.
    public long ttlSeconds;
    // When false, setTimestampAndFlush only records the time and evictExpiredBuckets does nothing;
    // expireAll does not check it.
    public boolean enabled;
    public String metricName;
    // Becomes each bucket's function, and every apply method returns without changes unless the
    // function matches the kind of data it handles.
    public String aggregateType; // sum,max,min,avg,count,quantile,sequence
    public double defaultValue;
    public Object extra;
    public Object context;
    public Boolean extraFlag;
    // Millisecond event times; each non-null entry adds one to a count bucket.
    public List<Long> pendingTimestamps = new CopyOnWriteArrayList<>();
    public Map<String, JSONObject> jsonCache = new ConcurrentHashMap<>();
    public StringBuilder debugLog = new StringBuilder();

    // default args
    public void setTimestamp(long timestamp) {
        // Passes false, so this never flushes and only updates lastTimestamp.
        setTimestampAndFlush(timestamp, false);
    }

    public void setTimestampAndFlush(long timestamp, boolean flushIfCrossBucket) {
        if (!enabled) {
            lastTimestamp = timestamp;
            return;
        }
        if (!flushIfCrossBucket) {
            lastTimestamp = timestamp;
            return;
        }
        // For example, timestamp 125000 ms with intervalSeconds 60 gives 125000 / 1000 / 60 = 2.
        // An intervalSeconds of 0 throws ArithmeticException here and in every other key
        // calculation.
        long bucketId = timestamp / 1000 / intervalSeconds;
        if (bucketId > lastBucketIndex) {
            // Eviction runs first, so the linear search in findOrCreateBucket only sees unexpired
            // buckets.
            evictExpiredBuckets();
            // Only entries whose own key equals the new bucketId are drained; entries of other
            // keys stay buffered until a later matching call or expireAll.
            List<Reading> flush = takeReadingsForInterval(bucketId);
            if (flush != null && !flush.isEmpty()) {
                // A new bucket starts with the previous clock time, and the apply method then
                // raises its timestamp to the newest entry it absorbs.
                FeatureBucketDb.FeatureBucket target = findOrCreateBucket(bucketId, lastTimestamp);
                applyAggregate(flush, target);
                FeatureBucketDb.save(target);
            }
            // Each pass removes its entries from its buffer and saves the bucket even when the
            // apply method skips them because function does not match, so those entries are not
            // counted anywhere.
            List<Long> flushCounts = takeTimestampsForInterval(bucketId);
            if (flushCounts != null && !flushCounts.isEmpty()) {
                FeatureBucketDb.FeatureBucket target = findOrCreateBucket(bucketId, lastTimestamp);
                applyCountAggregate(flushCounts, target);
                FeatureBucketDb.save(target);
            }
            List<Reading> flushSecondary = takeSecondaryForInterval(bucketId);
            if (flushSecondary != null && !flushSecondary.isEmpty()) {
                FeatureBucketDb.FeatureBucket target = findOrCreateBucket(bucketId, lastTimestamp);
                applyQuantile(flushSecondary, target);
                FeatureBucketDb.save(target);
            }
            List<Sample> flushSamples = takeSamplesForInterval(bucketId);
            if (flushSamples != null && !flushSamples.isEmpty()) {
                FeatureBucketDb.FeatureBucket target = findOrCreateBucket(bucketId, lastTimestamp);
                applySequence(flushSamples, target);
                FeatureBucketDb.save(target);
            }
            // Raised only when the key grows, so a later time in the same or an earlier bucket
            // triggers no further flush.
            lastBucketIndex = bucketId;
        }
        lastTimestamp = timestamp;
    }

    public long getLastTimestamp() {
        return lastTimestamp;
    }

    public List<Reading> readings = new CopyOnWriteArrayList<>();
    public List<Reading> secondaryReadings = new CopyOnWriteArrayList<>();

    public List<Sample> samples = new CopyOnWriteArrayList<>();
    public boolean active = true;

    @VersionInfo(version = {0, 1, 793, 33})
    public static class Reading {
        public final long timestamp;
        public final double value;

        public Reading(long timestamp, double value) {
            this.timestamp = timestamp;
            this.value = value;
        }
    }

    @VersionInfo(version = {0, 1, 793, 241}
    )
    public static class Sample {
        public final long timestamp;
        // 元素
        public final Object value;
        // 权重
        public final double weight;

        public Sample(long timestamp, Object value, double weight) {
            this.timestamp = timestamp;
            this.value = value;
            this.weight = weight;
        }
    }

    // The linear search returns the first cached bucket with this key. A new bucket takes its
    // settings from this object's fields, starts with ruleVersion 0, and is added to buckets
    // before any save, so later passes of the same flush update that same object.
    private FeatureBucketDb.FeatureBucket findOrCreateBucket(long bucketId, long timestamp) {
        for (FeatureBucketDb.FeatureBucket b : buckets) {
            if (b.bucketKey == bucketId) {
                return b;
            }
        }
        FeatureBucketDb.FeatureBucket target = new FeatureBucketDb.FeatureBucket();
        // A bucket that was evicted and then reached again gets a fresh random id instead of
        // reusing the old one.
        target.id = UUID.randomUUID().toString();
        target.ruleId = seriesName;
        target.ruleVersion = 0;
        target.groupKey = metricName;
        target.bucketKey = bucketId;
        target.bucketSize = intervalSeconds;
        target.asName = unit;
        target.function = aggregateType;
        target.timestamp = timestamp;
        buckets.add(target);
        return target;
    }

    public void evictExpiredBuckets() {
        if (!enabled) {
            return;
        }
        long now = System.currentTimeMillis() / 1000;
        // Current time in seconds minus the TTL, turned into a bucket key; e.g. now 10000 s, ttl
        // 3600, interval 60 gives 6400 / 60 = 106, so keys up to and including 106 are dropped.
        long cutoff = (now - ttlSeconds) / intervalSeconds;
        // The for-each walks a snapshot of the CopyOnWriteArrayList, so calling remove inside the
        // loop does not throw.
        for (FeatureBucketDb.FeatureBucket b : buckets) {
            if (b.bucketKey <= cutoff) {
                buckets.remove(b);
            }
        }
    }

    // Behaves exactly like evictExpiredBuckets, including returning early when disabled.
    public void expireBuckets() {
        evictExpiredBuckets();
    }

    // Discards, without aggregating, every buffered entry older than now minus ttlSeconds in
    // milliseconds, then aggregates whatever remains. For example, now 1000000 ms and ttl 300 give
    // a limit of 700000, so an entry at 650000 is dropped and one at 720000 is flushed.
    public void expireAll() {
        long limit = 0;
        if (readings != null && !readings.isEmpty()) {
            // The limit is recomputed for each buffer, so it can move forward slightly between
            // buffers.
            limit = System.currentTimeMillis() - ttlSeconds * 1000;
            for (Reading r : readings) {
                if (r == null) {
                    continue;
                }
                if (r.timestamp < limit) {
                    readings.remove(r);
                }
            }
        }
        if (pendingTimestamps != null && !pendingTimestamps.isEmpty()) {
            limit = System.currentTimeMillis() - ttlSeconds * 1000;
            for (Long ts : pendingTimestamps) {
                if (ts == null) {
                    continue;
                }
                if (ts < limit) {
                    pendingTimestamps.remove(ts);
                }
            }
        }
        if (secondaryReadings != null && !secondaryReadings.isEmpty()) {
            limit = System.currentTimeMillis() - ttlSeconds * 1000;
            for (Reading r : secondaryReadings) {
                if (r == null) {
                    continue;
                }
                if (r.timestamp < limit) {
                    secondaryReadings.remove(r);
                }
            }
        }
        if (samples != null && !samples.isEmpty()) {
            limit = System.currentTimeMillis() - ttlSeconds * 1000;
            for (Sample s : samples) {
                if (s == null) {
                    continue;
                }
                if (s.timestamp < limit) {
                    samples.remove(s);
                }
            }
        }
        // Runs after pruning, so only entries inside the TTL reach the buckets.
        flushPending();
    }

    // Each loop iteration takes one batch that shares the head entry's key. A buffer with keys 3,
    // 5, 3 gives a batch of two for key 3, then a batch of one for key 5. A loop stops when a
    // batch comes back null or empty.
    private void flushPending() {
        // drain in batches by interval
        while (!readings.isEmpty()) {
            List<Reading> batch = takeReadingBatch();
            if (batch == null || batch.isEmpty()) {
                break;
            }
            long bucketId = batch.get(0).timestamp / 1000 / intervalSeconds;
            // Unlike setTimestampAndFlush, a bucket created here is stamped with the current
            // wall-clock time.
            FeatureBucketDb.FeatureBucket target = findOrCreateBucket(bucketId, System.currentTimeMillis());
            applyAggregate(batch, target);
            FeatureBucketDb.save(target);
            // lastBucketIndex only moves up, so draining an older bucket never lowers it.
            if (bucketId > lastBucketIndex) {
                lastBucketIndex = bucketId;
            }
        }
        while (pendingTimestamps != null && !pendingTimestamps.isEmpty()) {
            // count flush by interval
            List<Long> batch = takeTimestampBatch();
            if (batch == null || batch.isEmpty()) {
                break;
            }
            long bucketId = batch.get(0) / 1000 / intervalSeconds;
            FeatureBucketDb.FeatureBucket target = findOrCreateBucket(bucketId, System.currentTimeMillis());
            applyCountAggregate(batch, target);
            FeatureBucketDb.save(target);
            if (bucketId > lastBucketIndex) {
                lastBucketIndex = bucketId;
            }
        }
        while (secondaryReadings != null && !secondaryReadings.isEmpty()) {
            // quantile flush by interval
            List<Reading> batch = takeSecondaryBatch();
            if (batch == null || batch.isEmpty()) {
                break;
            }
            long bucketId = batch.get(0).timestamp / 1000 / intervalSeconds;
            FeatureBucketDb.FeatureBucket target = findOrCreateBucket(bucketId, System.currentTimeMillis());
            applyQuantile(batch, target);
            FeatureBucketDb.save(target);
            if (bucketId > lastBucketIndex) {
                lastBucketIndex = bucketId;
            }
        }
        while (samples != null && !samples.isEmpty()) {
            // sequence flush by interval
            List<Sample> batch = takeSampleBatch();
            if (batch == null || batch.isEmpty()) {
                break;
            }
            long bucketId = batch.get(0).timestamp / 1000 / intervalSeconds;
            FeatureBucketDb.FeatureBucket target = findOrCreateBucket(bucketId, System.currentTimeMillis());
            applySequence(batch, target);
            FeatureBucketDb.save(target);
            if (bucketId > lastBucketIndex) {
                lastBucketIndex = bucketId;
            }
        }
    }

    // The key comes from the head element, and every later entry with the same key is taken from
    // any position; entries with other keys keep their relative order.
    private List<Reading> takeReadingBatch() {
        if (readings.isEmpty()) {
            return null;
        }
        List<Reading> out = new ArrayList<>();
        long bucketId = readings.get(0).timestamp / 1000 / intervalSeconds;
        for (Reading r : readings) {
            if (r == null) {
                continue;
            }
            if (r.timestamp / 1000 / intervalSeconds == bucketId) {
                out.add(r);
                readings.remove(r);
            }
        }
        return out;
    }

    // Takes entries whose key equals bucketId and leaves every other entry in the buffer.
    private List<Reading> takeReadingsForInterval(long bucketId) {
        if (readings.isEmpty()) {
            return null;
        }
        List<Reading> out = new CopyOnWriteArrayList<>();
        for (Reading r : readings) {
            if (r.timestamp / 1000 / intervalSeconds == bucketId) {
                out.add(r);
                readings.remove(r);
            }
        }
        return out;
    }

    // Works like takeReadingsForInterval for event times. Each remove(Object) deletes one equal
    // Long, so duplicate times in the snapshot are each removed once.
    private List<Long> takeTimestampsForInterval(long bucketId) {
        if (pendingTimestamps == null || pendingTimestamps.isEmpty()) {
            return null;
        }
        List<Long> out = new CopyOnWriteArrayList<>();
        for (Long ts : pendingTimestamps) {
            if (ts == null) {
                continue;
            }
            if (ts / 1000 / intervalSeconds == bucketId) {
                out.add(ts);
                pendingTimestamps.remove(ts);
            }
        }
        return out;
    }

    private List<Long> takeTimestampBatch() {
        if (pendingTimestamps == null || pendingTimestamps.isEmpty()) {
            return null;
        }
        List<Long> out = new ArrayList<>();
        // A null head returns an empty list, which ends the drain loop in flushPending while the
        // buffer still holds entries.
        Long first = pendingTimestamps.get(0);
        if (first == null) {
            return out;
        }
        long bucketId = first / 1000 / intervalSeconds;
        for (Long ts : pendingTimestamps) {
            if (ts == null) {
                continue;
            }
            if (ts / 1000 / intervalSeconds == bucketId) {
                out.add(ts);
                pendingTimestamps.remove(ts);
            }
        }
        return out;
    }

    // Adds one per non-null time to the stored count and leaves value unchanged; e.g. a count of 5
    // plus a batch of 3 gives 8. The timestamp only moves forward.
    private void applyCountAggregate(List<Long> batch, FeatureBucketDb.FeatureBucket target) {
        if (batch == null || batch.isEmpty() || target == null) {
            return;
        }
        if (!"count".equals(target.function)) {
            return;
        }
        long newCount = target.count;
        long tsMax = target.timestamp;
        for (Long ts : batch) {
            if (ts == null) {
                continue;
            }
            newCount += 1;
            if (ts > tsMax) {
                tsMax = ts;
            }
        }
        target.count = newCount;
        target.timestamp = tsMax;
    }

    private void applyAggregate(List<Reading> batch, FeatureBucketDb.FeatureBucket target) {
        if (batch == null || batch.isEmpty() || target == null) {
            return;
        }
        String fn = target.function;
        if (fn == null) {
            return;
        }
        // value holds the running sum, current minimum, current maximum or current mean, depending
        // on function, and count holds how many readings it covers.
        long cnt = target.count;
        double sum = target.value;
        long tsMax = target.timestamp;
        switch (fn) {
            case "sum":
                double s = 0;
                long batchCnt = 0;
                for (Reading r : batch) {
                    if (r == null) {
                        continue;
                    }
                    s += r.value;
                    batchCnt += 1;
                    if (r.timestamp > tsMax) {
                        tsMax = r.timestamp;
                    }
                }
                sum += s;
                cnt += batchCnt;
                target.value = sum;
                target.count = cnt;
                break;
            case "min":
                // A bucket with count 0 has no real minimum yet, so the search starts at positive
                // infinity; otherwise a new bucket's 0.0 would beat every positive reading.
                double min = (cnt > 0) ? sum : Double.POSITIVE_INFINITY;
                long batchCnt2 = 0;
                for (Reading r : batch) {
                    if (r == null) {
                        continue;
                    }
                    if (r.value < min) {
                        min = r.value;
                    }
                    batchCnt2 += 1;
                    if (r.timestamp > tsMax) {
                        tsMax = r.timestamp;
                    }
                }
                sum = min;
                cnt += batchCnt2;
                target.value = sum;
                target.count = cnt;
                break;
            case "max":
                // Same rule as min: the stored value is used only when the bucket already holds
                // readings.
                double max = (cnt > 0) ? sum : Double.NEGATIVE_INFINITY;
                long batchCnt3 = 0;
                for (Reading r : batch) {
                    if (r == null) {
                        continue;
                    }
                    if (r.value > max) {
                        max = r.value;
                    }
                    batchCnt3 += 1;
                    if (r.timestamp > tsMax) {
                        tsMax = r.timestamp;
                    }
                }
                sum = max;
                cnt += batchCnt3;
                target.value = sum;
                target.count = cnt;
                break;
            case "avg":
                double s2 = 0;
                long batchCnt4 = 0;
                for (Reading r : batch) {
                    if (r == null) {
                        continue;
                    }
                    s2 += r.value;
                    batchCnt4 += 1;
                    if (r.timestamp > tsMax) {
                        tsMax = r.timestamp;
                    }
                }
                if (cnt + batchCnt4 > 0) {
                    // Rebuilds the total from the stored mean and merges the batch; e.g. a mean of
                    // 4 over 2 readings plus readings 6 and 8 gives (4*2 + 14) / 4 = 5.5.
                    sum = (sum * cnt + s2) / (cnt + batchCnt4);
                }
                cnt += batchCnt4;
                target.value = sum;
                target.count = cnt;
                break;
            default:
                // Any other function, including count, quantile and sequence, returns here before
                // the timestamp update, so the bucket is left unchanged.
                return;
        }
        target.timestamp = tsMax;
    }

    private List<Reading> takeSecondaryForInterval(long bucketId) {
        if (secondaryReadings == null || secondaryReadings.isEmpty()) {
            return null;
        }
        List<Reading> out = new CopyOnWriteArrayList<>();
        for (Reading r : secondaryReadings) {
            if (r == null) {
                continue;
            }
            if (r.timestamp / 1000 / intervalSeconds == bucketId) {
                out.add(r);
                secondaryReadings.remove(r);
            }
        }
        return out;
    }

    private List<Reading> takeSecondaryBatch() {
        if (secondaryReadings == null || secondaryReadings.isEmpty()) {
            return null;
        }
        List<Reading> out = new ArrayList<>();
        Reading first = secondaryReadings.get(0);
        if (first == null) {
            return out;
        }
        long bucketId = first.timestamp / 1000 / intervalSeconds;
        for (Reading r : secondaryReadings) {
            if (r == null) {
                continue;
            }
            if (r.timestamp / 1000 / intervalSeconds == bucketId) {
                out.add(r);
                secondaryReadings.remove(r);
            }
        }
        return out;
    }

    // Appends the raw values to the JSON list in resultValue without computing a quantile, and
    // adds the number of appended readings to count.
    private void applyQuantile(List<Reading> batch, FeatureBucketDb.FeatureBucket target) {
        if (batch == null || batch.isEmpty() || target == null) {
            return;
        }
        if (!"quantile".equals(target.function)) {
            return;
        }
        // If resultValue does not parse, this starts from an empty list, and the save then
        // replaces resultValue with only the new values.
        List<Double> values = parseDoubles(target.resultValue);
        long tsMax = target.timestamp;
        long added = 0;
        for (Reading r : batch) {
            if (r == null) {
                continue;
            }
            values.add(r.value);
            added += 1;
            if (r.timestamp > tsMax) {
                tsMax = r.timestamp;
            }
        }
        target.resultValue = serializeDoubles(values);
        target.count = target.count + added;
        target.timestamp = tsMax;
    }

    // Returns an empty list for null, empty or unparsable input. optDouble turns each element that
    // is not a number into 0.0, so the list length always matches the array length.
    public static List<Double> parseDoubles(String json) {
        List<Double> out = new ArrayList<>();
        if (json == null || json.length() == 0) {
            return out;
        }
        try {
            JSONArray arr = new JSONArray(json);
            for (int i = 0; i < arr.length(); i++) {
                out.add(arr.optDouble(i, 0.0));
            }
        } catch (Throwable e) {
            return out;
        }
        return out;
    }

    public static String serializeDoubles(List<Double> values) {
        JSONArray arr = new JSONArray();
        if (values == null) {
            return arr.toString();
        }
        for (Double v : values) {
            if (v == null) {
                continue;
            }
            try {
                // org.json's put(double) throws for NaN or infinite values, so those are left out
                // of the output.
                arr.put(v.doubleValue());
            } catch (Throwable e) {
                continue;
            }
        }
        return arr.toString();
    }

    private List<Sample> takeSamplesForInterval(long bucketId) {
        if (samples == null || samples.isEmpty()) {
            return null;
        }
        List<Sample> out = new CopyOnWriteArrayList<>();
        for (Sample s : samples) {
            if (s == null) {
                continue;
            }
            if (s.timestamp / 1000 / intervalSeconds == bucketId) {
                out.add(s);
                samples.remove(s);
            }
        }
        return out;
    }

    private List<Sample> takeSampleBatch() {
        if (samples == null || samples.isEmpty()) {
            return null;
        }
        List<Sample> out = new ArrayList<>();
        Sample first = samples.get(0);
        if (first == null) {
            return out;
        }
        long bucketId = first.timestamp / 1000 / intervalSeconds;
        for (Sample s : samples) {
            if (s == null) {
                continue;
            }
            if (s.timestamp / 1000 / intervalSeconds == bucketId) {
                out.add(s);
                samples.remove(s);
            }
        }
        return out;
    }

    // Appends the samples to the JSON list in resultValue and sets count to the total list size
    // rather than adding to it.
    private void applySequence(List<Sample> batch, FeatureBucketDb.FeatureBucket target) {
        if (batch == null || batch.isEmpty() || target == null) {
            return;
        }
        if (!"sequence".equals(target.function)) {
            return;
        }
        List<Sample> values = parseSamples(target.resultValue);
        long tsMax = target.timestamp;
        for (Sample s : batch) {
            if (s == null) {
                continue;
            }
            values.add(s);
            if (s.timestamp > tsMax) {
                tsMax = s.timestamp;
            }
        }
        target.resultValue = serializeSamples(values);
        target.count = values.size();
        target.timestamp = tsMax;
    }

    // Expects an array of [timestamp, value, weight] triples. Elements that are not arrays or have
    // fewer than three items are skipped, and value keeps whatever JSON type it was stored as.
    public static List<Sample> parseSamples(String json) {
        List<Sample> out = new ArrayList<>();
        if (json == null || json.length() == 0) {
            return out;
        }
        try {
            JSONArray arr = new JSONArray(json);
            for (int i = 0; i < arr.length(); i++) {
                JSONArray item = arr.optJSONArray(i);
                if (item == null || item.length() < 3) {
                    continue;
                }
                long ts = item.optLong(0, 0);
                Object value = item.opt(1);
                double weight = item.optDouble(2, 0.0);
                out.add(new Sample(ts, value, weight));
            }
        } catch (Throwable e) {
            return out;
        }
        return out;
    }

    public static String serializeSamples(List<Sample> values) {
        JSONArray arr = new JSONArray();
        if (values == null) {
            return arr.toString();
        }
        for (Sample s : values) {
            if (s == null) {
                continue;
            }
            JSONArray item = new JSONArray();
            item.put(s.timestamp);
            item.put(s.value);
            try {
                // A NaN or infinite weight throws here, and because arr.put(item) has not run yet,
                // the whole sample is left out.
                item.put(s.weight);
            } catch (Throwable e) {
                continue;
            }
            arr.put(item);
        }
        return arr.toString();
    }
}
