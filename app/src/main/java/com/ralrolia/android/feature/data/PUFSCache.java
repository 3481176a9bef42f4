/*
 * Reads cached behaviour-feature rows for a QueryInfo and returns a JSON object keyed by table
 * name. For each usable feature config, queryTable fetches the table's rows as JSON strings from
 * the Walle JNI bridge under a fixed scene name, parses them, sorts them with PUFSComparator using
 * the config's sort spec, and keeps at most the config's limit. Tables that yield no rows are left
 * out of the result.
 */
package com.ralrolia.android.feature.data;

import android.annotation.TargetApi;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.SpmLogCator;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import me.ele.android.lwalle.Walle;

public class PUFSCache {
    private final String PUFS_CACHE_SCENE_NAME = "eleme_edge_base_feature_event";

    public PUFSCache() {
    }

    @TargetApi(24)
    public JSONObject queryCache(QueryInfo queryInfo) {
        JSONObject result = new JSONObject();
        if (queryInfo == null) {
            return result;
        } else {
            Iterator iterator = queryInfo.getFeatureConfigs().iterator();

            while(iterator.hasNext()) {
                QueryInfo.FeatureConfig config = (QueryInfo.FeatureConfig)iterator.next();
                if (config != null) {
                    String tableName = config.getTableName();
                    int maxCount = config.limitSize();
                    // Configs with a blank table name or a limit of zero or less are skipped.
                    if (!StringUtils.isBlank(tableName) && maxCount > 0) {
                        int keySize = config.keySize();
                        // A config must declare at least one key to be queried, although the keys
                        // themselves are not passed to queryTable.
                        if (keySize > 0) {
                            JSONArray tableResultArray = this.queryTable(tableName, maxCount, config.sortBy());
                            if (!tableResultArray.isEmpty()) {
                                // If two configs name the same table, the later one's rows
                                // overwrite the earlier entry.
                                result.put(tableName, tableResultArray);
                            }
                        }
                    }
                }
            }

            return result;
        }
    }

    @TargetApi(24)
    private JSONArray queryTable(String tableName, int maxCount, String sortBy) {
        List<String> allData = Walle.getJniBridge().getConfigValues("eleme_edge_base_feature_event", tableName);
        if (allData.isEmpty()) {
            return new JSONArray();
        } else {
            JSONArray dataArray = new JSONArray();
            Iterator iterator = allData.iterator();

            String field;
            while(iterator.hasNext()) {
                field = (String)iterator.next();
                if (StringUtils.isNotBlank(field)) {
                    // Blank entries are dropped. A malformed JSON entry makes parseObject throw,
                    // and nothing in this class catches that.
                    dataArray.add(JSON.parseObject(field));
                }
            }

            // List.sort is an API 24 default method, which is why these methods carry
            // @TargetApi(24).
            dataArray.sort(new PUFSComparator(sortBy));
            // Keeps only the first maxCount rows after sorting. For example, with 5 rows and
            // maxCount 3, indices 0 to 2 are kept and 3 to 4 are dropped.
            if (dataArray.size() <= maxCount) {
                return dataArray;
            } else {
                JSONArray result = new JSONArray();

                for(int index = 0; index < dataArray.size(); ++index) {
                    if (index < maxCount) {
                        result.add(dataArray.getJSONObject(index));
                    }
                }

                return result;
            }
        }
    }

    public static class PUFSComparator implements Comparator<Object> {
        public CompareCond compareCond;

        // Only the first "key [asc|desc]" entry of a comma-separated sort spec is used
        public PUFSComparator(String sort) {
            // With a blank spec, compareCond stays null and every pair compares equal.
            if (StringUtils.isNotBlank(sort)) {
                if (sort.contains(",")) {
                    String[] conds = sort.split(",");
                    if (conds.length >= 1) {
                        this.setupCompareConds(conds[0]);
                    }
                } else {
                    this.setupCompareConds(sort);
                }
            }

        }

        /**
         * A bare key defaults to ascending, so "time" becomes "time asc". The split is on single
         * spaces, so "time desc" works, but "time  desc" (two spaces) or "time desc x" does not
         * give two parts, and compareCond stays null.
         */
        private void setupCompareConds(String cond) {
            if (!cond.contains(" ")) {
                cond = cond + " " + CompareCond.SORT_TYPE_ASC;
            }

            String[] conds = cond.split(" ");
            if (conds.length == 2) {
                this.compareCond = new CompareCond();
                this.compareCond.key = conds[0];
                this.compareCond.sortType = conds[1];
            }

        }

        @Override
        public int compare(Object o1, Object o2) {
            if (this.compareCond == null) {
                return 0;
            } else {
                try {
                    if (o1 instanceof JSONObject && o2 instanceof JSONObject) {
                        // Both rows are compared as longs on the same key.
                        long value1 = ((JSONObject)o1).getLongValue(this.compareCond.key);
                        long value2 = ((JSONObject)o2).getLongValue(this.compareCond.key);
                        // Only the sign of the difference is used. With asc, 5 versus 3 gives 2
                        // and returns 1, placing o1 after o2. With desc, the same pair returns -1.
                        long betweenSub = value1 - value2;
                        if (CompareCond.SORT_TYPE_ASC.equals(this.compareCond.sortType)) {
                            if (betweenSub > 0L) {
                                return 1;
                            }

                            if (betweenSub < 0L) {
                                return -1;
                            }
                        } else if (CompareCond.SORT_TYPE_DESC.equals(this.compareCond.sortType)) {
                            if (betweenSub > 0L) {
                                return -1;
                            }

                            if (betweenSub < 0L) {
                                return 1;
                            }
                        }
                    }
                } catch (Throwable e) {
                    // A failure while reading values is logged, and the pair is treated as equal
                    // so the sort can continue.
                    SpmLogCator.handleThrowable("PUFSCache", e);
                }

                return 0;
            }
        }

        /**
         * Holds the parsed sort key and direction from the first sort condition.
         */
        private static class CompareCond {
            public static final String SORT_TYPE_ASC = "asc";
            public static final String SORT_TYPE_DESC = "desc";
            public String key;
            public String sortType;

        }
    }
}
