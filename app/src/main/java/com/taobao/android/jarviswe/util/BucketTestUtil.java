/*
 * Assigns users or devices to numbered experiment buckets and evaluates gray-release rules. The
 * public getBucketId dispatches on a hash type to one of several schemes; most take an MD5 digest
 * of a seed joined with a namespace, keep its first 8 bytes and reduce them to a 1-based bucket,
 * with 0 meaning no bucket or failure. User id, nick and device id come from the DAI user adapter
 * when one is bound, otherwise from Login or UTDevice. Other helpers test beta ranges on the
 * device id and evaluate JSON version-rule trees against an app version.
 */
package com.taobao.android.jarviswe.util;

import android.text.TextUtils;

import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.login4android.api.Login;
import com.tmall.android.dai.adapter.DAIUserAdapter;
import com.tmall.android.dai.internal.adapter.AdapterBinder;
import com.tmall.android.dai.internal.util.LogUtil;
import com.ut.device.UTDevice;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BucketTestUtil {
    private static final String WIRELESS_SORT_TYPE = "wlSort";
    private static final String RAINBOW_TYPE = "rainbow";
    private static final String TPP_USERID_TYPE = "tpp_userid";
    private static final String HYPERSPACE_USERID_TYPE = "hyperspace_userid";
    private static final String HYPERSPACE_UTDID_TYPE = "hyperspace_utdid";
    private static final String HYPERSPACE_MD5 = "hyperspace_md5";
    private static final String BUCKET_MODE_FIX = "fix";
    private static final String BUCKET_MODE_PERCENTAGE = "percentage";
    private static BigInteger sBi100 = new BigInteger("100");
    private static BigInteger sBi1000 = new BigInteger("1000");
    private static final int DEFAULT_BUCKET_ID = 0;
    private static final String BUYERNID_SEED_NAME = "userid";
    private static final String BUYERNICK_SEED_NAME = "usernick";
    private static final String UTDID_SEED_NAME = "utdid";

    public BucketTestUtil() {
    }

    /**
     * Every branch catches its own failures and returns 0, so callers can treat 0 as "not
     * bucketed" without handling exceptions; an unknown hashType also gives 0.
     */
    public static int getBucketId(String namespace, String hashType, String seedType, String crowdType, String seedValue, String bucketNum) {
        // A null or empty seedValue gives 0 even for the user-id types, which read the user id
        // themselves and do not use seedValue for hashing.
        if (seedValue != null && seedValue.length() != 0) {
            if ("wlSort".equals(hashType)) {
                try {
                    return getWirelessSortBucketId(seedValue);
                } catch (Throwable e) {
                    return 0;
                }
            } else if ("rainbow".equals(hashType)) {
                try {
                    return getRainbowBucketId(namespace, seedValue);
                } catch (Throwable e) {
                    return 0;
                }
            } else if ("tpp_userid".equals(hashType)) {
                try {
                    DAIUserAdapter daiUserAdapter = AdapterBinder.getUserAdapter();
                    // The user id, not seedValue, is hashed here; the adapter takes precedence
                    // over Login when bound.
                    return daiUserAdapter != null ? getUseridBaseBucketNum(daiUserAdapter.getUserId(), namespace, bucketNum) : getUseridBaseBucketNum(Login.getUserId(), namespace, bucketNum);
                } catch (Throwable e) {
                    return 0;
                }
            } else if ("hyperspace_userid".equals(hashType)) {
                try {
                    DAIUserAdapter daiUserAdapter = AdapterBinder.getUserAdapter();
                    if (daiUserAdapter != null) {
                        return getHyperspaceBucketIdForPercentageMode(daiUserAdapter.getUserId(), namespace, bucketNum);
                    }
                    return getHyperspaceBucketIdForPercentageMode(Login.getUserId(), namespace, bucketNum);
                } catch (Throwable e) {
                    return 0;
                }
            } else if ("hyperspace_utdid".equals(hashType)) {
                try {
                    return getHyperspaceBucketIdForPercentageMode(seedValue, namespace, bucketNum);
                } catch (Throwable e) {
                    return 0;
                }
            } else if ("hyperspace_md5".equals(hashType)) {
                try {
                    // seedType is a comma list of seed names, so without it there is nothing to
                    // hash and the result is 0.
                    return !TextUtils.isEmpty(seedType) ? getHyperspaceMD5BucketId(seedType, namespace, crowdType, bucketNum) : 0;
                } catch (Throwable e) {
                    return DEFAULT_BUCKET_ID;
                }
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * The bucket id by a hash that needs no seed names (the "hyperspace_md5" hash, which does,
     * gives 0).
     */
    public static int getBucketId(String namespace, String hashType, String seedValue, String bucketNum) {
        return getBucketId(namespace, hashType, null, null, seedValue, bucketNum);
    }

    /**
     * betaProbality has the form "begin:end", for example "10:100"; a missing colon, a non-number
     * or a null string ends in the catch and gives false.
     */
    public static boolean isInBetaVersion(String betaProbality, String bucket) {
        try {
            String[] str = betaProbality.split(":");
            int begin = Integer.parseInt(str[0]);
            int end = Integer.parseInt(str[1]);
            return isInBetaVersion(begin, end, bucket);
        } catch (Throwable t) {
        }
        return false;
    }

    public static boolean isInBetaVersion(int begin, int end, String bucket) {
        // Appending the bucket string to the device id lets different features pick different,
        // independent subsets of devices for the same range.
        return isBaseInBeta(begin, end, getUtdid() + bucket);
    }

    /**
     * Returns the first 8 MD5 bytes, read as an unsigned number, modulo mod, so the result lies in
     * 0..mod-1; a null input or a mod of zero or less gives -1.
     */
    public static int Md5Mod(String input, int mod) {
        if (input != null && mod > 0) {
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                byte[] bs = md.digest(input.getBytes());
                byte[] digesta = new byte[8];

                for (int i = 0; i < 8; ++i) {
                    digesta[i] = bs[i];
                }

                return (new BigInteger(1, digesta)).mod(BigInteger.valueOf((long) mod)).intValue();
            } catch (Exception e) {
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * Passes about begin out of every end inputs: with begin 10 and end 100, true when the hashed
     * value modulo 100 is below 10, roughly 10%; non-positive bounds or empty input give false.
     */
    public static boolean isBaseInBeta(int begin, int end, String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        } else if (begin > 0 && end > 0) {
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                byte[] bs = md.digest(input.getBytes());
                byte[] digesta = new byte[8];

                for (int i = 0; i < 8; ++i) {
                    digesta[i] = bs[i];
                }

                BigInteger bi = new BigInteger(1, digesta);
                // intValue keeps only the low 32 bits of the 8-byte number, that is digest bytes 4
                // to 7.
                int probality = Math.abs(bi.intValue());
                if (probality % end < begin) {
                    return true;
                }
            } catch (Exception e) {
                return false;
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * Expects appId, totalBuckets and a comma list bucketIDs, with an optional seed; any missing
     * required field or an empty user id gives false.
     */
    public static boolean isMatchTPPUserIdABGrayRule(JSONObject grayRule) {
        try {
            String appId = grayRule.optString("appId");
            if (TextUtils.isEmpty(appId)) {
                return false;
            }
            String seed = grayRule.optString("seed");
            if (TextUtils.isEmpty(seed)) {
                seed = "";
            }
            String totalBuckets = grayRule.optString("totalBuckets");
            if (TextUtils.isEmpty(totalBuckets)) {
                return false;
            }
            String bucketIDsStr = grayRule.optString("bucketIDs");
            if (TextUtils.isEmpty(bucketIDsStr)) {
                return false;
            }
            String[] bucketIDs = bucketIDsStr.split(",");
            if (bucketIDs == null) {
                return false;
            }
            DAIUserAdapter daiUserAdapter = AdapterBinder.getUserAdapter();
            String userId = "";
            if (daiUserAdapter != null) {
                userId = daiUserAdapter.getUserId();
            } else {
                userId = Login.getUserId();
            }
            if (TextUtils.isEmpty(userId)) {
                return false;
            }
            // The namespace is appId followed by seed, so changing seed reshuffles users across
            // buckets for the same app.
            int bucketId = getUseridBaseBucketNum(userId, appId + seed, totalBuckets);

            // Entries are compared as exact strings with the 1-based bucket id, so "3" matches
            // bucket 3 but " 3" does not.
            for (String id : bucketIDs) {
                if (id.equals("" + bucketId)) {
                    return true;
                }
            }
        } catch (Throwable t) {
            LogUtil.e("BucketTest", "" + t.toString());
            return false;
        }

        return false;
    }

    /**
     * A rule is a node with l, o and r; "&" and "|" combine two child nodes, and a leaf with l
     * "app_ver" compares appVersion with the version string in r. Anything else, or a missing key,
     * gives false.
     */
    public static boolean checkVersionRule(JSONObject condition, String appVersion) {
        Object l = condition.opt("l");
        Object o = condition.opt("o");
        Object r = condition.opt("r");

        if ((l != null) && (o != null) && (r != null)) {
            boolean opResult = false;

            if (o.equals("&") || o.equals("|")) {
                boolean lVal = false;
                boolean rVal = false;

                // A side that is not a nested object counts as false, so "&" with such a side is
                // always false.
                if (l.getClass() == JSONObject.class) {
                    lVal = checkVersionRule((JSONObject) l, appVersion);
                }

                if (r.getClass() == JSONObject.class) {
                    rVal = checkVersionRule((JSONObject) r, appVersion);
                }

                if (o.equals("&")) {
                    if (lVal && rVal) {
                        return true;
                    } else
                        return false;
                } else {
                    if (lVal || rVal) {
                        return true;
                    } else
                        return false;
                }
            }
            //此处可扩展其他规则
            if (l.getClass().equals(String.class) && l.equals("app_ver")) {
                if (!r.getClass().equals(String.class)) {
                    return false;
                }

                // Both versions go through ParseUtil.parseVersionToLong with a fallback of 0, so
                // numeric operators compare those long values.
                long av = ParseUtil.parseVersionToLong(appVersion, 0);
                long rv = ParseUtil.parseVersionToLong((String) r, 0);

                if ("=".equals(o)) {
                    if (av == rv) {
                        opResult = true;
                    } else
                        opResult = false;

                } else if (">".equals(o)) {
                    opResult = av > rv;
                } else if ("<".equals(o)) {
                    opResult = av < rv;
                } else if (">=".equals(o)) {
                    opResult = av >= rv;
                } else if ("<=".equals(o)) {
                    opResult = av <= rv;
                } else if ("~=".equals(o)) {
                    // "~=" and "!~" work on the raw strings as a prefix test, for example
                    // appVersion "10.2.1" with r "10.2" gives true for "~=".
                    opResult = appVersion.startsWith((String) r);
                } else if ("!=".equals(o)) {
                    opResult = av != rv;
                } else if ("!~".equals(o)) {
                    opResult = !appVersion.startsWith((String) r);
                }

                // An operator not listed leaves opResult false.
                return opResult;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Prefers the adapter's device id and falls back to UTDevice only when that is empty; returns
     * an empty string if both fail.
     */
    public static String getUtdid() {
        String deviceId = null;
        DAIUserAdapter userAdapter = AdapterBinder.getUserAdapter();
        if (userAdapter != null) {
            deviceId = userAdapter.getUtdid();
        }
        if (!TextUtils.isEmpty(deviceId))
            return deviceId;

        deviceId = "";
        try {
            // Needs JarvisEngine to hold a context; an exception here leaves the empty string.
            deviceId = UTDevice.getUtdid(JarvisEngine.getInstance().getContext());
        } catch (Exception e) {
        }
        return deviceId;
    }

    public static String getUserNick() {
        String buyernick = "";
        try {
            DAIUserAdapter daiUserAdapter = AdapterBinder.getUserAdapter();
            if (daiUserAdapter != null) {
                buyernick = daiUserAdapter.getUserNick();
            } else {
                buyernick = Login.getNick();
            }
        } catch (Throwable t) {
        }
        return buyernick;
    }

    public static String getUserNid() {
        String buyernid = "";
        try {
            DAIUserAdapter daiUserAdapter = AdapterBinder.getUserAdapter();
            if (daiUserAdapter != null) {
                buyernid = daiUserAdapter.getUserId();
            } else {
                buyernid = Login.getUserId();
            }
        } catch (Throwable t) {
        }
        return buyernid;
    }

    /**
     * Hashes userId followed by namespace and returns a bucket from 1 to bucketNum; a non-numeric
     * or zero bucketNum throws inside the try and gives 0.
     */
    public static int getUseridBaseBucketNum(String userId, String namespace, String bucketNum) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] mergedUserId = (userId + namespace).getBytes();
            byte[] bs = md.digest(mergedUserId);
            byte[] digesta = new byte[8];
            for (int i = 0; i < 8; i++) {
                digesta[i] = bs[i];
            }
            int modNum = Integer.parseInt(bucketNum);
            // With bucketNum "10" and a digest whose first four bytes read as 1234567, the bucket
            // is 1234567 % 10 + 1 = 8.
            int bucketIdByUserId = Math.abs(asInt(digesta)) % modNum;

            return bucketIdByUserId + 1;   //  bucketID和其他保持一直，从1开始
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * Reads the first four bytes as a little-endian int, byte 0 being the lowest.
     */
    private static int asInt(byte[] bytes) {
        return (((int) bytes[0] & 0xFF) |
                (((int) bytes[1] & 0xFF) << 8) |
                (((int) bytes[2] & 0xFF) << 16) |
                (((int) bytes[3] & 0xFF) << 24));
    }

    /**
     * Sums the code points of the device id and maps them into buckets 1 to 30; for "ab", 97 + 98
     * = 195, 195 % 30 = 15, giving bucket 16.
     */
    private static int getWirelessSortBucketId(String deviceId) {
        int sum = 0;
        for (int i = 0; i < deviceId.length(); i++) {
            sum += deviceId.codePointAt(i);
        }
        int bucketid = sum % 30;
        bucketid++;
        return bucketid;
    }

    /**
     * The namespace is the first argument here and is appended after the seed; an empty namespace
     * gives 0.
     */
    private static int getRainbowBucketId(String diamondData, String seedValue) {
        if (diamondData == null || diamondData.length() == 0) {
            return 0;
        }

        String mergedSeedValue = seedValue + diamondData;
        int bucketId = 0;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bs = md.digest(mergedSeedValue.getBytes());
            byte[] digesta = new byte[8];
            for (int i = 0; i < 8; i++) {
                digesta[i] = bs[i];
            }
            BigInteger bi = new BigInteger(1, digesta);
            // The digest modulo 100 is split into 20 slices of 5, so buckets run 1 to 20; a
            // remainder of 73 gives 73 / 5 = 14, then bucket 15.
            int temp = bi.mod(sBi100).intValue();
            bucketId = (temp / 5);
        } catch (Throwable t) {
            return 0;
        }
        bucketId = bucketId + 1;
        return bucketId;
    }

    /**
     * Spreads the digest modulo 1000 evenly over bucketNum buckets; the empty seed, a bad
     * bucketNum, or a bucketNum above 1000 (making the divisor 0) all give 0.
     */
    public static int getHyperspaceBucketIdForPercentageMode(String seedValue, String namespace, String bucketNum) {
        try {
            if (TextUtils.isEmpty(seedValue)) {
                return DEFAULT_BUCKET_ID;
            }

            String mergedSeedValue = seedValue + namespace;
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bs = md.digest(mergedSeedValue.getBytes());
            if (bs == null || bs.length < 16) {
                return DEFAULT_BUCKET_ID;
            }

            byte[] digesta = new byte[8];
            for (int i = 0; i < 8; i++) {
                digesta[i] = bs[i];
            }

            BigInteger bi = new BigInteger(1, digesta);

            long numberForModulo = bi.mod(sBi1000).longValue();
            // With bucketNum "10" the divisor is 100, so a remainder of 437 gives 4 and bucket 5;
            // when 1000 is not a multiple of bucketNum the integer division can yield ids above
            // bucketNum.
            int bucketIdPercentage = (int) (numberForModulo / (1000 / Integer.parseInt(bucketNum)));

            return bucketIdPercentage + 1;   //  bucketID和其他保持一致，从1开始
        } catch (Throwable t) {
            return DEFAULT_BUCKET_ID;
        }
    }

    /**
     * Takes the 8-byte digest modulo bucketNum directly, so buckets run exactly 1 to bucketNum; a
     * non-numeric bucketNum throws inside the try and gives 0.
     */
    public static int getHyperspaceBucketIdForFixBucketMode(String seedValue, String namespace, String bucketNum) {
        try {
            if (TextUtils.isEmpty(seedValue)) {
                return DEFAULT_BUCKET_ID;
            }

            String mergedSeedValue = seedValue + namespace;
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bs = md.digest(mergedSeedValue.getBytes());
            if (bs == null || bs.length < 16) {
                return DEFAULT_BUCKET_ID;
            }

            byte[] digesta = new byte[8];
            for (int i = 0; i < 8; i++) {
                digesta[i] = bs[i];
            }

            BigInteger bi = new BigInteger(1, digesta);
            BigInteger biBucketSize = new BigInteger(bucketNum);

            int bucketIdFix = bi.mod(biBucketSize).intValue();

            return bucketIdFix + 1;    //  bucketID和其他保持一致，从1开始
        } catch (Throwable t) {
            return DEFAULT_BUCKET_ID;
        }
    }

    /**
     * Resolves the first seed name in seedType that has a non-empty value and buckets that value;
     * if none has one, or anything fails, it returns 0.
     */
    public static int getHyperspaceMD5BucketId(String seedType, String namespace, String crowdType, String bucketNum) {
        try {
            // Names are tried in the order given, for example "userid,utdid" falls back to the
            // device id when no user is logged in.
            String[] seedTypes = seedType.split(",");
            if (seedTypes.length > 0) {
                String utdid = getUtdid();
                String userId = getUserNid();
                String userNick = getUserNick();

                Map<String, String> seedTypeMap = new HashMap<String, String>();
                // Only the names "utdid", "userid" and "usernick" map to values; any other name
                // yields null and is skipped.
                seedTypeMap.put(UTDID_SEED_NAME, utdid);
                seedTypeMap.put(BUYERNID_SEED_NAME, userId);
                seedTypeMap.put(BUYERNICK_SEED_NAME, userNick);

                for (String type : seedTypes) {
                    String seedValue = seedTypeMap.get(type);
                    if (!TextUtils.isEmpty(seedValue)) {
                        // crowdType "fix" selects the fixed-count mode; any other value, including
                        // null, uses the percentage mode.
                        if (!TextUtils.isEmpty(crowdType) && BUCKET_MODE_FIX.equals(crowdType)) {
                            return getHyperspaceBucketIdForFixBucketMode(seedValue, namespace, bucketNum);
                        } else {
                            return getHyperspaceBucketIdForPercentageMode(seedValue, namespace, bucketNum);
                        }
                    }
                }
            }
        } catch (Throwable t) {
        }
        return DEFAULT_BUCKET_ID;
    }
}
