/*
 * Evaluates condition expression trees against local candidate values and remembers which
 * namespace configs depend on app or OS version. match caches each condition id's result flags in
 * matchedMap and, when the env bit is set, records the namespace and version under a "type%ns" key
 * in keysMapAffectedByEnv, which is loaded lazily from the .condition_ns_key file on the disk
 * thread. updateFinish ends a matching round by dropping the cached results and writing the map
 * back as JSON, and parseSourceNs splits a stored key back into its type and namespace.
 */
package com.taobao.orange.v2.condition;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.taobao.orange.OCandidate;
import com.taobao.orange.OThreadFactory;
import com.taobao.orange.aidl.ParcelableCandidateCompare;
import com.taobao.orange.candidate.MultiAnalyze;
import com.taobao.orange.util.OLog;
import com.taobao.orange.util.OrangeUtils;
import com.taobao.orange.v2.cache.BaseProtoFile;
import com.taobao.wireless.orange.common.model.proto.nano.ConditionProto;
import com.taobao.wireless.orange.common.model.proto.nano.ExpressionProto;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;

public class ConditionMatchUtil {
    private static final String CONDITION_FILE = ".condition_ns_key";
    /**
     * key=Condition.id
     * value=match result
     * 0x00 mismatch
     * 0x01 match
     * 0x02 affected by app_ver or os_ver
     * 0x03
     */
    private static final Map<String, Integer> matchedMap = new HashMap<>();
    /**
     * Maps "type%ns" keys to the config versions whose match depended on app_ver or os_ver; null
     * until getKeysAffectedByEnv first loads it.
     */
    private static volatile Map<String, Set<String>> keysMapAffectedByEnv;

    private static final String TAG = "V2.ConditionMatchUtil";
    private static final int FLAG_MATCHED = 0x01;
    private static final int FLAG_ENV_AFFECTED = 0x02;

    /**
     * Returns null when the file is absent or empty or fails to read or parse, which
     * getKeysAffectedByEnv turns into an empty map.
     */
    private static Map loadKeysAffectedByEnv() {
        try {
            byte[] content = BaseProtoFile.readAllBytes(CONDITION_FILE);
            if (content != null && content.length > 0) {
                TypeReference<Map<String, Set<String>>> type = new TypeReference<Map<String, Set<String>>>() {
                };
                return JSON.parseObject(new String(content), type);
            }
        } catch (Exception e) {
            OLog.e(TAG, "getKeysAffectedByEnv error", e);
        }
        return null;
    }

    private static void saveKeysAffectedByEnv(byte[] content) {
        try {
            BaseProtoFile.writeAllBytes(CONDITION_FILE, content);
        } catch (Exception e) {
            OLog.e(TAG, "cacheKeysAffectedByEnv error", e);
        }
    }


    public static void cacheKeysAffectedByEnv() {
        // Serializes on the calling thread, so the bytes written reflect the map at call time and
        // later record calls do not change them.
        final byte[] content = JSON.toJSONBytes(keysMapAffectedByEnv);
        OThreadFactory.executeDisk(() -> {
            ConditionMatchUtil.saveKeysAffectedByEnv(content);
        });
    }

    public static boolean match(ConditionProto matcher, String ns, String mVersion, int sourceType) {
        String conditionId = matcher.id;
        // A cached result is reused for any ns, so record runs only on the first evaluation of a
        // condition id until updateFinish clears the cache.
        Integer matchedResult = matchedMap.get(conditionId);
        if (matchedResult != null) {
            return (matchedResult & FLAG_MATCHED) == FLAG_MATCHED;
        }
        matchedResult = doMatch(matcher.expression);
        if ((matchedResult & FLAG_ENV_AFFECTED) > 0) {
            //受环境影响
            record(ns, mVersion, sourceType);
        }
        matchedMap.put(conditionId, matchedResult);
        return (matchedResult & FLAG_MATCHED) == FLAG_MATCHED;
    }

    /**
     * Returns a bit set: 0x01 for a match and 0x02 when an evaluated leaf under this node tested
     * app_ver or os_ver.
     */
    private static int doMatch(ExpressionProto expression) {
        if ("AND".equals(expression.operator)) {
            // AND starts as matched and stops at the first failing child, so env bits of children
            // after the break are not collected. Example: children 0x03 (a version match) then
            // 0x00 give 0x03 and then 0x02, a mismatch still marked env-affected; no children
            // yields 0x01.
            int matchResult = FLAG_MATCHED;
            for (ExpressionProto e : expression.children) {
                int r = doMatch(e);
                matchResult |= r & FLAG_ENV_AFFECTED;//有一个环境影响就影响
                if ((r & matchResult & FLAG_MATCHED) != FLAG_MATCHED) {
                    matchResult &= ~FLAG_MATCHED;
                    break;
                }
            }
            return matchResult;
        } else if ("OR".equals(expression.operator)) {
            // OR starts unmatched and stops at the first matching child, so an empty child list
            // yields 0x00.
            int matchResult = 0x0;
            for (ExpressionProto e : expression.children) {
                int r = doMatch(e);
                matchResult |= r & FLAG_ENV_AFFECTED;//有一个环境影响就影响
                if ((r & FLAG_MATCHED) == FLAG_MATCHED) {
                    matchResult |= FLAG_MATCHED;
                    break;
                }
            }
            return matchResult;
        }
        //有可能某个分量受到环境影响
        //这里是判断本次是否受到环境影响(app_ver或者os_ver)
        String exprKey = expression.key;
        String exprValue = expression.value;
        String compare = expression.operator;
        int matchResult = 0x0;


        // The env bit is set before the candidate lookup, so it is kept even when the leaf fails
        // to match or has no local value.
        if ("app_ver".equals(exprKey) || "os_ver".equals(exprKey)) {
            matchResult |= FLAG_ENV_AFFECTED;
        }

        OCandidate localConfig = MultiAnalyze.candidateMap.get(exprKey);
        if (localConfig == null) {
            OLog.e(TAG, "[LOGICAL ERR] matchCompare fail", "exprKey", exprKey, "reason", "no found local Candidate");
            return matchResult;//no local config, ignore...
        }
        String localValue = localConfig.getClientVal();
        ParcelableCandidateCompare compareImpl = localConfig.getCompare();
        if (localValue == null || compareImpl == null) {
            return matchResult;
        }
        try {
            boolean isMatch = false;
            // An operator not listed leaves isMatch false, and an exception from the comparator is
            // logged and also counts as a mismatch, so only the env bit is kept.
            switch (compare) {
                case "<":
                    isMatch = compareImpl.less(localValue, exprValue);
                    break;
                case "=":
                case "==":
                    isMatch = compareImpl.equals(localValue, exprValue);
                    break;
                case "!=":
                    isMatch = compareImpl.equalsNot(localValue, exprValue);
                    break;
                case "~=":
                    isMatch = compareImpl.fuzzy(localValue, exprValue);
                    break;
                case ">":
                    isMatch = compareImpl.greater(localValue, exprValue);
                    break;
                case "!~":
                    isMatch = compareImpl.fuzzyNot(localValue, exprValue);
                    break;
                case ">=":
                    isMatch = compareImpl.greaterEquals(localValue, exprValue);
                    break;
                case "<=":
                    isMatch = compareImpl.lessEquals(localValue, exprValue);
                    break;
            }
            if (isMatch) {
                matchResult |= FLAG_MATCHED;
            }
        } catch (Exception e) {
            OLog.e(TAG, "matchCompare error", e);
        }
        return matchResult;
    }

    public static Map<String, Set<String>> getKeysAffectedByEnv() {
        if (keysMapAffectedByEnv == null) {
            // The load runs on the disk thread, but get() blocks the caller until it finishes; a
            // failed load falls through to the empty-map default below.
            ScheduledFuture scheduledFuture = OThreadFactory.executeDisk(() -> {
                return ConditionMatchUtil.loadKeysAffectedByEnv();
            });
            try {
                //阻塞等待
                keysMapAffectedByEnv = (Map<String, Set<String>>) scheduledFuture.get();
            } catch (Exception e) {
                OLog.e(TAG, "getKeysAffectedByEnv error", e);
            }

        }
        if (keysMapAffectedByEnv == null) {
            keysMapAffectedByEnv = new HashMap<>();
        }
        return keysMapAffectedByEnv;
    }

    public static OrangeUtils.Pair<Integer, String> parseSourceNs(String sourceNs) {
        // Splits at the first '%', so the ns part may itself contain '%', and at least one
        // character must stand on each side. Example: "2%my_ns" gives (2, "my_ns"), while "%a",
        // "2%" or "x%a" give null.
        int split = sourceNs.indexOf('%');
        if (split <= 0 || split >= sourceNs.length() - 1) {
            OLog.e(TAG, "[LOGICAL ERR] rematchV2 parse fail", "sourceNs", sourceNs);
            return null;
        }
        try {
            int type = Integer.parseInt(sourceNs.substring(0, split));
            String ns = sourceNs.substring(split + 1);
            return new OrangeUtils.Pair(type, ns);
        } catch (Exception e) {
            OLog.e(TAG, "[LOGICAL ERR] rematchV2 parse err", e, "sourceNs", sourceNs);
        }
        return null;
    }

    public static void record(String ns, String mversion, int type) {
        if (keysMapAffectedByEnv == null) {
            getKeysAffectedByEnv();
        }
        // Uses the key format that parseSourceNs reads back; the set holds each version once.
        String key = type + "%" + ns;
        Set<String> versions = keysMapAffectedByEnv.get(key);
        if (versions == null) {
            versions = new HashSet<>();
            keysMapAffectedByEnv.put(key, versions);
        }
        versions.add(mversion);
    }

    public static void updateFinish() {
        // Clearing the cache makes the next round re-evaluate every condition, so record runs
        // again for env-affected ones.
        matchedMap.clear();
        cacheKeysAffectedByEnv();
    }
}
