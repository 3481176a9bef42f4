/*
 * Stores feature bucket records in the tt_feature_bucket table through DbHelper, using the context
 * from AppContext2. save works as an upsert: it derives a composite id if none is set, tries an
 * update by that id, and inserts only when no row changed. query builds its where clause from a
 * required rule id plus optional group and bucket-range filters, and returns rows sorted by
 * ascending bucket_key. deleteBefore trims a rule's older buckets. toContentValues and fromCursor
 * map the same twelve columns in opposite directions, so a renamed column must change in both.
 */
package com.lorradex.featurebucket;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lorradex.adsdk.AppContext2;
import com.lorradex.handler.AppLog;
import com.lorradex.os.DbHelper;
import com.lorradex.zs.VersionInfo;

import java.util.ArrayList;
import java.util.List;

@VersionInfo(value = {0, 1, 793, 23})
public class FeatureBucketDb {
    @VersionInfo(value = {0, 1, 793, 126})
    public static class FeatureBucket {
        // Primary lookup key for update; when empty, save fills it from buildId.
        public String id;
        public String ruleId;
        public int ruleVersion;
        public String groupKey;
        // Used for the range filters in query and deleteBefore and for the result order.
        public long bucketKey;
        public long bucketSize;
        public String asName;
        public double value;
        public String function;
        // Persisted under the column name cnt, not count.
        public long count;
        public String resultValue;
        public long timestamp;


        // Joins the four parts with underscores, e.g. ("r1", "g", 5, "sum") gives "r1_g_5_sum"; a
        // null groupKey becomes the text "null" through string concatenation.
        public static String buildId(String ruleId, String groupKey, long bucketKey, String asName) {
            return ruleId + "_" + groupKey + "_" + bucketKey + "_" + asName;
        }
        @NonNull
        @Override
        public String toString() {
            return "id :" + id + " ruleId :" + ruleId + " ruleVersion :" + ruleVersion + " groupKey :" + groupKey + " bucketKey :" + bucketKey + " bucketSize :" + bucketSize + " asName :" + asName + " value :" + value + " function :" + function + " cnt :" + count + " resultValue :" + resultValue + " timestamp :" + timestamp;
        }
    }

    // Returns without writing when the bucket is null or ruleId or asName is empty.
    public static void save(FeatureBucket featureBucket) {
        if (featureBucket == null
                || TextUtils.isEmpty(featureBucket.ruleId)
                || TextUtils.isEmpty(featureBucket.asName)) {
            return;
        }
        // The derived id is written back into the caller's object, so later saves of the same
        // instance hit the same row.
        if (TextUtils.isEmpty(featureBucket.id)) {
            featureBucket.id = FeatureBucket.buildId(featureBucket.ruleId, featureBucket.groupKey, featureBucket.bucketKey, featureBucket.asName);
        }
        ContentValues contentValues = toContentValues(featureBucket);
        // Update the existing row first; insert only when nothing was updated
        int count = DbHelper.update(AppContext2.getContext(), "tt_feature_bucket", contentValues, "id=?", new String[]{featureBucket.id});
        if (count <= 0) {
            DbHelper.insert(AppContext2.getContext(), "tt_feature_bucket", contentValues);
        }
    }

    // Returns an empty list for an empty ruleId.
    public static List<FeatureBucket> query(String ruleId, String groupKey, long startBucket, long endBucket) {
        List<FeatureBucket> list = new ArrayList<>();
        if (TextUtils.isEmpty(ruleId)) {
            return list;
        }
        StringBuilder where = new StringBuilder("rule_id=?");
        List<String> args = new ArrayList<>();
        args.add(ruleId);
        // Only null skips the group filter; an empty string still filters on group_key equal to
        // "".
        if (groupKey != null) {
            where.append(" AND group_key=?");
            args.add(groupKey);
        }
        // A negative bound leaves that side open, e.g. startBucket 10 with endBucket -1 adds only
        // bucket_key>=10.
        if (startBucket >= 0) {
            where.append(" AND bucket_key>=?");
            args.add(String.valueOf(startBucket));
        }
        if (endBucket >= 0) {
            where.append(" AND bucket_key<=?");
            args.add(String.valueOf(endBucket));
        }
        Cursor cursor = null;
        try {
            // The null projection selects all columns, which fromCursor needs because it reads
            // each column by name.
            cursor = DbHelper.query(AppContext2.getContext(), "tt_feature_bucket", null, where.toString(), args.toArray(new String[0]), null, null, "bucket_key ASC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    list.add(fromCursor(cursor));
                }
            }
        } catch (Throwable e) {
            AppLog.logThrowable("Tme_feature_center-FeaCacheDb", "query error", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    // The comparison is strict, so the row whose bucket_key equals the argument is kept; returns
    // the count DbHelper reports, or 0 for an empty ruleId.
    public static int deleteBefore(String ruleId, long bucketKey) {
        if (TextUtils.isEmpty(ruleId)) {
            return 0;
        }
        return DbHelper.delete(
                AppContext2.getContext(),
                "tt_feature_bucket",
                "rule_id=? AND bucket_key<?",
                new String[]{ruleId, String.valueOf(bucketKey)}
        );
    }

    // Keys here must match the names read back in fromCursor.
    private static ContentValues toContentValues(FeatureBucket bucket) {
        ContentValues values = new ContentValues();
        values.put("id", bucket.id);
        values.put("rule_id", bucket.ruleId);
        values.put("rule_version", bucket.ruleVersion);
        values.put("group_key", bucket.groupKey);
        values.put("bucket_key", bucket.bucketKey);
        values.put("bucket_size", bucket.bucketSize);
        values.put("as_name", bucket.asName);
        values.put("value", bucket.value);
        values.put("function", bucket.function);
        values.put("cnt", bucket.count);
        values.put("result_value", bucket.resultValue);
        values.put("timestamp", bucket.timestamp);
        return values;
    }

    private static FeatureBucket fromCursor(Cursor cursor) {
        FeatureBucket bucket = new FeatureBucket();
        bucket.id = cursor.getString(cursor.getColumnIndex("id"));
        bucket.ruleId = cursor.getString(cursor.getColumnIndex("rule_id"));
        bucket.ruleVersion = cursor.getInt(cursor.getColumnIndex("rule_version"));
        bucket.groupKey = cursor.getString(cursor.getColumnIndex("group_key"));
        bucket.bucketKey = cursor.getLong(cursor.getColumnIndex("bucket_key"));
        bucket.bucketSize = cursor.getLong(cursor.getColumnIndex("bucket_size"));
        bucket.asName = cursor.getString(cursor.getColumnIndex("as_name"));
        bucket.value = cursor.getDouble(cursor.getColumnIndex("value"));
        bucket.function = cursor.getString(cursor.getColumnIndex("function"));
        bucket.count = cursor.getLong(cursor.getColumnIndex("cnt"));
        bucket.resultValue = cursor.getString(cursor.getColumnIndex("result_value"));
        bucket.timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
        return bucket;
    }
}
