/*
 * Assigns this device to A/B test buckets. Each test's bucket list arrives as JSON from a remote
 * config group. The device identifier plus the test name is hashed to a number from 0 to 99, and
 * that number picks the bucket whose start..end range contains it. init must run first:
 * loadTestValueFromConfig returns "" without the device identifier, and test-name fixing depends
 * on the beta flag that init sets. Chosen buckets go into a static in-memory map keyed by the
 * fixed test name and are also persisted through RainbowCache, which the cache-only getters read
 * back when the map has no entry. forceHit stores override JSON that replaces the hashed choice
 * with a named bucket for the tests it lists.
 */
package com.taobao.search.rainbow;

import android.app.Application;
import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.ele.base.log.LogUtil2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 彩虹
 * 
 */
public class Rainbow {

	private static boolean sIsBetaVersion; // 是否为 beta 版本
	private static boolean sIsForceHit; // 是否强制命中指定版本
	private static TestcaseConfigProvider sConfigProvider; // 用例配置的提供者
	private static String sUtdid; // 设备标识，用以设备当前命中的用例版本
	private static String sAppVersion; // 客户端版本，用以判定本地存储的用例版本是否处于无效状态
	private static Application sApplication; // app context
	/**
	 * Memory cache from fixed test name to chosen bucket, created lazily. It is cleared when the
	 * config version or app version changes, and by forceHit and clearCache.
	 */
	private static Map<String, BucketDO> sBucketTable;
	
	/**
	 * Divisor that turns the hash into a value in 0..99, the same scale as bucket start/end.
	 */
	private static BigInteger bi100 = new BigInteger("100");

	private static final int DEFAULT_BUCKET = 0; // 默认用例版本
	private static final String PREFIX_TESTNAME = "tbAndroid";
	private static final String SUFFIX_BETA = "_beta";

	private static final String GROUP_NAME = "search_abtest";
	private static final String CFG_CONTENT = "content";
	private static final String CFG_VERSION = "version";

	private static final String KEY_ID = "id";
	private static final String KEY_NAME = "name";
	private static final String KEY_BUCKETS = "buckets";
	private static final String KEY_START = "start";
	private static final String KEY_END = "end";
	private static final String KEY_BUCKET_CONFIG = "this_group_config";
	private static final String KEY_BUCKET_CONFIG_VALUES = "values";
	private static final String KEY_DISABLE_STAT = "disableStat";

	/**
	 * Supplies the raw test JSON and its version string. setConfigProvider can swap it out;
	 * otherwise an Orange-backed one is created on first need.
	 */
	interface TestcaseConfigProvider {
		
		String getConfigContent();
		String getConfigVersion();

	}

	/**
	 * Reads the content and version keys of the search_abtest group, with "" when a key is absent.
	 */
	public static final class OrangeConfigProvider implements TestcaseConfigProvider {

		private OrangeConfigProvider() {}

		@Override
		public String getConfigVersion() {
			return OrangeConfig.getInstance().getConfig(GROUP_NAME, CFG_VERSION, "");
		}

		@Override
		public String getConfigContent() {
			return OrangeConfig.getInstance().getConfig(GROUP_NAME, CFG_CONTENT, "");
		}

	}

	/**
	 * 初始化，模块持有需要的参数
	 * 
	 * @param version
	 * @param utdid
	 * @param application
	 */
	public static void init(String version, String utdid, Application application) {
		LogUtil2.info("Rainbow", "init search rainbow");
		sAppVersion = version;
		sUtdid = utdid;
		sApplication = application;
		sIsBetaVersion = initVersion(sAppVersion);
	}

	public static Application getApplication() {
		return sApplication;
	}

	private static final boolean initVersion(String version) {
		if (TextUtils.isEmpty(version)) {
			return false;
		} else {
			String[] parts = version.split("\\.");
			return parts.length <= 3 ? false : true;
		}
	}

	/**
	 * Reads both keys and discards the returned values.
	 */
	public static void updateConfig() {
		OrangeConfig cfg = OrangeConfig.getInstance();
		cfg.getConfig(GROUP_NAME, CFG_CONTENT, "");
		cfg.getConfig(GROUP_NAME, CFG_VERSION, "");
	}

	/**
	 * Returns the bucket name for a test, or "" when no device identifier is set or no bucket
	 * range holds the device's hash. A memory hit is served only while the remote config version
	 * matches the persisted one. Otherwise the bucket is recomputed from the current config,
	 * cached and persisted. Unusable config falls back to whatever is cached.
	 */
	public static String loadTestValueFromConfig(String testname) {
		if (TextUtils.isEmpty(sUtdid)) {
			return "";
		}
		ensureConfigProvider();
		// cache lookups apply the name fix themselves, so they get the name as passed in
		String rawTestname = testname;
		testname = fixupTestName(testname);
		// check whether need to query again or not
		String serverVersion = sConfigProvider.getConfigVersion();
		String localVersion = RainbowCache.retrieveConfigVersion();
		// case A: using local cache
		boolean usingCache = false;
		// An empty server version never counts as a match. On a mismatch only the memory map is
		// cleared; persisted buckets remain for the fallback paths below.
		if (!TextUtils.isEmpty(serverVersion) && TextUtils.equals(serverVersion, localVersion)) {
			usingCache = true;
		} else {
			if (sBucketTable != null) {
				sBucketTable.clear();
			}
		}
		// A map entry whose bucket name is empty is not served and leads to recomputation.
		if (usingCache && sBucketTable != null && sBucketTable.containsKey(testname)) {
			String value = sBucketTable.get(testname) == null ? "" : sBucketTable.get(testname).name;
			if (!TextUtils.isEmpty(value)) {
				return value;
			}
		}
		String rawString = sConfigProvider.getConfigContent();
		if (TextUtils.isEmpty(rawString)) {
			return getTestValueFromCache(rawTestname);
		}
		// parse per orange config
		JSONObject content = null;
		try {
			content = new JSONObject(rawString);
		} catch (JSONException e) {
		}
		// Unparseable content leaves content null and falls back to the cached assignment.
		if (content == null || content.length() == 0) {
			return getTestValueFromCache(rawTestname);
		}
		// check app version and update if needs.
		String cachedAppVersion = RainbowCache.retrieveAppVersion();
		// The stored buckets are purged only when an earlier app version was stored and differs.
		// On first run nothing is stored, so there is no purge.
		if (!TextUtils.isEmpty(cachedAppVersion) && !TextUtils.equals(cachedAppVersion, sAppVersion)) {
			RainbowCache.purgeLocalBuckets();
			if (sBucketTable != null) {
				sBucketTable.clear();
			}
		}
		// then update local cache
		RainbowCache.persistAppVersion(sAppVersion);
		RainbowCache.persistConfigVersion(serverVersion);
		JSONObject testcase = content.optJSONObject(testname);
		if (testcase == null || testcase.length() == 0) {
			return getTestValueFromCache(rawTestname);
		}
		// The hash key is the trimmed device identifier followed by the fixed test name, so one
		// device can land in different buckets in different tests.
		String utdid = TextUtils.isEmpty(sUtdid) ? "" : sUtdid.trim();
		utdid = utdid + testname;
		int crc = md5IntMod100(utdid);
		BucketDO bucket = selectBucket(testcase, testname, crc);
		// 如果当前为强制命中，需要根据用户传入的 force 参数找到对应版本
		if (sIsForceHit) {
			JSONObject forceConfig = RainbowCache.retrieveForceHitConfig();
			JSONObject forceHitObj = fixForceHitTestnames(forceConfig);
			// The stored override keys are re-fixed before lookup, so they match the fixed name
			// used here. A matching entry replaces the hashed bucket.
			if (forceHitObj != null && !forceHitObj.isNull(testname)) {
				JSONObject forceBucket = forceHitObj.optJSONObject(testname);
				if (forceBucket != null) {
					bucket = forceSelectBucket(testcase, testname, forceBucket);
				}
			}
		}
		// A null bucket here means no range contained the hash and no override applied.
		if (bucket == null) {
			return "";
		}
		updateMemoryCache(testname, bucket);
		// persist bucket to local cache
		RainbowCache.persistBucket(testname, bucket);
		return sBucketTable.containsKey(testname) ? sBucketTable.get(testname).name : "";
	}

	private static final void ensureConfigProvider() {
		if (sConfigProvider == null) {
			sConfigProvider = new OrangeConfigProvider();
		}
	}

	/**
	 * Adds the prefix when it is missing and, on beta builds, always appends the suffix. For
	 * example, "Foo" becomes "tbAndroidFoo", or "tbAndroidFoo_beta" on beta. Empty input gives "".
	 */
	private static final String fixupTestName(String testname) {
		if (TextUtils.isEmpty(testname)) {
			return "";
		}
		if (!testname.startsWith(PREFIX_TESTNAME)) {
			testname = PREFIX_TESTNAME + testname;
		}
		return sIsBetaVersion ? testname + SUFFIX_BETA : testname;
	}

	/**
	 * Walks the buckets array in order and returns the first whose inclusive [start, end] contains
	 * crc, or null if none does. shouldStat starts false only when disableStat is the string
	 * "true".
	 */
	private static BucketDO selectBucket(JSONObject testcaseContent, String testname, int crc) {
		BucketDO bucket = new BucketDO();
		boolean found = false;
		bucket.testname = testname;
		bucket.shouldStat = !TextUtils.equals("true", testcaseContent.optString(KEY_DISABLE_STAT));
		JSONArray buckets = testcaseContent.optJSONArray(KEY_BUCKETS);
		for (int index = 0; index < buckets.length(); ++index) {
			JSONObject bcInfo = buckets.optJSONObject(index);
			// A missing end defaults to -1, and since crc is never negative that bucket can never
			// match.
			int start = bcInfo.optInt(KEY_START, -1);
			int end = bcInfo.optInt(KEY_END, -1);
			// 解析端判断：如果 start <= 0 and end >= 99 那么认为该访问一定命中默认版本，不需要进行曝光
			if (start <= 0 && end >= 99) {
				bucket.shouldStat = false;
			}
			// The loop breaks on the first match, so the full-range check at 216 only sees buckets
			// up to and including the matched one.
			if (crc >= start && crc <= end) {
				parseBucket(bcInfo, bucket);
				found = true;
				break;
			}
		}
		return found ? bucket : null;
	}
	
	/**
	 * Digests the string with MD5, reads the first 8 bytes as a non-negative number and takes it
	 * mod 100. For example, a number of 1234567 gives 67.
	 */
	private static final int md5IntMod100(String utdid) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset.
			byte[] res = md5.digest(utdid.getBytes());
			byte[] tmpByte = new byte[8];
			for (int j = 0; j < 8; j++) {
				tmpByte[j] = res[j];
			}
			BigInteger biutdid = new BigInteger(1, tmpByte);
			int crc = biutdid.mod(bi100).intValue();
			return crc;
		} catch (Exception e) {
		}
		// Any failure yields 0, which selects whichever bucket range covers 0.
		return 0;
	}

	/**
	 * Copies name and id (optString gives "" when absent). config is filled only when
	 * this_group_config.values is an object.
	 */
	private static void parseBucket(JSONObject bucketObject, BucketDO realBucket) {
		realBucket.name = bucketObject.optString(KEY_NAME);
		realBucket.id = bucketObject.optString(KEY_ID);
		// end if arrived here, should parse bucket config.
		if (!bucketObject.isNull(KEY_BUCKET_CONFIG)) {
			JSONObject objConfig = bucketObject.optJSONObject(KEY_BUCKET_CONFIG);
			if (objConfig != null && !objConfig.isNull(KEY_BUCKET_CONFIG_VALUES)) {
				JSONObject objValues = objConfig.optJSONObject(KEY_BUCKET_CONFIG_VALUES);
				realBucket.config = parseBucketConfig(objValues);
			}
		}
	}

	/**
	 * Entries whose value is JSON null are skipped. Other values become strings via optString, so
	 * 5 becomes "5".
	 */
	private static Map<String, String> parseBucketConfig(JSONObject objValues) {
		Map<String, String> config = new HashMap<String, String>();
		Iterator<String> keys = objValues.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			String value = null;
			if (!objValues.isNull(key)) {
				value = objValues.optString(key);
				config.put(key, value);
			}
		}
		return config;
	}

	private static final void updateMemoryCache(String testname, BucketDO bucket) {
		if (sBucketTable == null) {
			sBucketTable = new HashMap<String, BucketDO>();
		}
		sBucketTable.put(testname, bucket);
	}

	/**
	 * 获取当前生效的用例版本，通过该版本可以决定执行哪一种策略
	 * 
	 * @param testname
	 */
	public static String getTestValueFromCache(String testname) {
		// Returns "" when neither memory nor persisted storage holds a bucket for the test.
		BucketDO bucket = findBucketFromCache(testname);
		return (bucket == null) ? "" : bucket.name;
	}

	/**
	 * 在 orange 中为每个版本填入额外配置，通过该接口使用其中的配置
	 * 
	 * @param testname
	 */
	public static Map<String, String> getGroupConfigFromCache(String testname) {
		BucketDO bucket = findBucketFromCache(testname);
		// Returns null when there is no bucket, and also when the bucket was parsed without a
		// values object.
		return (bucket == null) ? null : bucket.config;
	}

	/**
	 * Fixes the name, looks in memory, then falls back to RainbowCache and copies any persisted
	 * bucket into memory.
	 */
	private static final BucketDO findBucketFromCache(String testname) {
		testname = fixupTestName(testname);
		if (sBucketTable == null) {
			sBucketTable = new HashMap<String, BucketDO>();
		}
		if (sBucketTable.containsKey(testname)) {
			return sBucketTable.get(testname);
		} else {
			BucketDO realBkt = RainbowCache.retrieveBucket(testname);
			if (realBkt == null) {
				return null;
			} else {
				sBucketTable.put(testname, realBkt);
				return realBkt;
			}
		}
	}

	/**
	 * get current test case's bucket's id
	 * 
	 * @param testname
	 */
	public static String getTestBucketIDFromCache(String testname) {
		// Returns the id only when the bucket should be reported. A persisted bucket with
		// shouldStat false returns "" and is not copied into memory.
		testname = fixupTestName(testname);
		if (sBucketTable == null) {
			sBucketTable = new HashMap<String, BucketDO>();
		}
		if (sBucketTable.containsKey(testname)) {
			return sBucketTable.get(testname).shouldStat ? sBucketTable.get(testname).id : "";
		} else {
			BucketDO realBkt = RainbowCache.retrieveBucket(testname);
			if (realBkt == null || !realBkt.shouldStat) {
				return "";
			} else {
				sBucketTable.put(testname, realBkt);
				return realBkt.id;
			}
		}
	}

	/**
	 * get all test bucket ids in current active tests
	 */
	public static String getBucketIdsFromCache() {
		// Loads every persisted bucket into memory and joins the ids of those with shouldStat
		// true. For example, reportable ids "11" and "22" give "11,22".
		if (sBucketTable == null) {
			sBucketTable = new HashMap<String, BucketDO>();
		}
		Map<String, BucketDO> buckets = RainbowCache.retrieveBuckets();
		StringBuilder sb = new StringBuilder();
		String s = "";
		Iterator<Map.Entry<String, BucketDO>> it = buckets.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, BucketDO> entry = it.next();
			String testname = entry.getKey();
			BucketDO bucket = entry.getValue();
			if (TextUtils.isEmpty(testname) || bucket == null) {
				continue;
			}
			sBucketTable.put(testname, bucket);
			if (!bucket.shouldStat) {
				continue;
			}
			// The separator is empty before the first id and "," after it, so the result has no
			// leading comma.
			sb.append(s);
			sb.append(bucket.id);
			s = ",";
		}
		return sb.toString();
	}

	/**
	 * 设置配置提供者
	 * 
	 * @param provider
	 *            配置提供者
	 */
	static void setConfigProvider(TestcaseConfigProvider provider) {
		// Replaces whatever provider is set. ensureConfigProvider only fills in a null one.
		sConfigProvider = provider;
	}

	/**
	 * 清空内存及本地缓存
	 */
	static void clearCache() {
		if (sBucketTable != null) {
			sBucketTable.clear();
		}
		RainbowCache.clear();
	}

	/**
	 * 强制命中特定版本，传入参数为 JSON 格式，样例如下：
	 * 
	 * {"tbAndroidSwitchMaotai": { "name": "newTb", "id": "23414236" }}
	 * 
	 * 注意：该接口次数传入的所有 case 都会强制命中到指定版本，请按需求传入 case 数量
	 * 
	 * @param force
	 */
	public static void forceHit(String force) {
		// Purging comes first, so even an invalid override string drops all current assignments.
		RainbowCache.purgeLocalBuckets();
		if (sBucketTable != null) {
			sBucketTable.clear();
		}
		// An empty string turns force mode off.
		if (TextUtils.isEmpty(force)) {
			sIsForceHit = false;
			return;
		}
		// 1. 读入外部配置构造 JSON 对象 
		JSONObject config = null;
		try {
			config = new JSONObject(force);
			config = fixForceHitTestnames(config);
		} catch (JSONException e) {}
		// Invalid or empty JSON returns here and leaves sIsForceHit as it was.
		if (config == null || config.length() == 0) {
			return;
		}
		// 2. 标记 force hit 状态为开启状态，方便其它接口获知当前的配置状态 
		sIsForceHit = true;
		// The raw string is persisted. Its keys are fixed again whenever it is read back at 172.
		RainbowCache.persistForceHitConfig(force);
		// 3. 读取 orange 中的配置 
		ensureConfigProvider();
		// parse per orange config
		JSONObject orangeContent = null;
		try {
			String orange = sConfigProvider.getConfigContent();
			orangeContent = new JSONObject(orange);
		} catch (JSONException e) {
		}
		// Without usable config nothing is precomputed here.
		if (orangeContent == null || orangeContent.length() == 0) {
			return;
		}
		// Each config key is used exactly as it appears in the config. An override applies only
		// when its fixed key equals that config key.
		Iterator<String> keys = orangeContent.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			JSONObject testcase = orangeContent.optJSONObject(key);
			if (testcase == null || testcase.length() == 0) {
				continue;
			}
			String utdid = TextUtils.isEmpty(sUtdid) ? "" : sUtdid.trim();
			utdid = utdid + key;
			int crc = md5IntMod100(utdid);
			BucketDO bucket = selectBucket(testcase, key, crc);
			// find force hit bucket 
			JSONObject forceJson = config.optJSONObject(key);
			if (forceJson != null && forceJson.length() > 0) {
				bucket = forceSelectBucket(testcase, key, forceJson);
			}
			if (sBucketTable == null) {
				sBucketTable = new HashMap<String, BucketDO>();
			}
			sBucketTable.put(key, bucket);
			RainbowCache.persistBucket(key, bucket);
		}
	}

	/**
	 * Picks the bucket whose name and id both equal the override's. If none matches, the returned
	 * bucket carries only testname and shouldStat.
	 */
	private static BucketDO forceSelectBucket(JSONObject testcaseJson, String testname, JSONObject group) {
		String force_name = group.optString(KEY_NAME);
		String force_id = group.optString(KEY_ID);
		BucketDO bucket = new BucketDO();
		bucket.testname = testname;
		bucket.shouldStat = !TextUtils.equals("true", testcaseJson.optString(KEY_DISABLE_STAT));
		JSONArray buckets = testcaseJson.optJSONArray(KEY_BUCKETS);
		for (int index = 0; index < buckets.length(); ++ index) {
			JSONObject bcInfo = buckets.optJSONObject(index);
			String name = bcInfo.optString(KEY_NAME);
			String id = bcInfo.optString(KEY_ID);
			if (TextUtils.equals(name, force_name) && TextUtils.equals(id, force_id)) {
				parseBucket(bcInfo, bucket);
				break;
			}
		}
		return bucket;
	}

	/**
	 * Rebuilds the override object with every key passed through fixupTestName. For example,
	 * "SwitchMaotai" becomes "tbAndroidSwitchMaotai". Null or empty input gives an empty object.
	 */
	private static JSONObject fixForceHitTestnames(JSONObject config) {
		if (config == null || config.length() == 0) {
			return new JSONObject();
		}
		JSONObject returnVal = new JSONObject();
		Iterator<String> it = config.keys();
		while (it.hasNext()) {
			String key = it.next();
			// A value that is not an object becomes null here, and putting null stores nothing, so
			// that entry is dropped.
			JSONObject val = config.optJSONObject(key);
			try {
				returnVal.put(fixupTestName(key), val);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return returnVal;
	}

}
