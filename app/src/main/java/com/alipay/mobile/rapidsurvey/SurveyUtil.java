/*
 * Static helpers for the survey code. They read facts about the host app, such as package-name
 * prefixes, the debuggable flag, identifiers from the AppDataProvider and version-range checks.
 * They also measure the system bars, extend survey URLs with query parameters and an encoded
 * device-info blob, and RSA-encrypt text with a public key picked by getRsaKey. Most of them reach
 * the app through ColumbusService.getInstance(), so that service must be ready before they are
 * called. Each method first asks AndroidInstantRuntime whether the $ipChange hook supports its id,
 * and if so returns what ipc$dispatch gives back instead of running its own body.
 */
package com.alipay.mobile.rapidsurvey;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.alipay.mobile.columbus.AppDataProvider;
import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.columbus.common.ResourceResolver;
import com.alipay.mobile.common.transport.utils.ReadSettingServerUrl;
import com.alipay.mobile.rapidsurvey.behavior.Behavior;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorPath;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorType;
import com.alipay.mobile.rapidsurvey.behavior.MatchMode;
import com.alipay.mobile.rapidsurvey.behaviorquestion.BehaviorQuestion;
import com.alipay.mobile.rapidsurvey.question.Page;
import com.alipay.mobile.rapidsurvey.question.Questionnaire;
import com.alipay.user.mobile.util.Base64;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;

import org.json.JSONObject;

public class SurveyUtil {
	private static final String TAG = "[Questionnaire]SurveyUtil";
	/**
	 * Hook checked at the top of every method here; when it claims a method's id, that method's
	 * result comes from ipc$dispatch with the same arguments packed into an Object array.
	 */
	private static transient IpChange $ipChange;
	/**
	 * Base64 text of an X.509-encoded RSA public key, fed to encrypt through getRsaKey; getRsaKey
	 * returns this one only under the debug conditions it checks.
	 */
	public static final String RSA_KEY_DEV = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC8H6Gp7XP6UvEQzvUgGnt9nPX4exn1aNlmeyloMl6g2rEggeTNMp7I3iLPzQDbt6yedCru971fducKc2DgF/y2CcwAdqaKdxm0dSI2Zs4QLNYbKwWJ65wkgUh8+TJBnk+PGTgoxZ2wzvhJyRGjGhsFvLmZkUYPPxAPSNfjB3+/4wIDAQAB";
	/**
	 * Base64 text of the RSA public key that getRsaKey returns in every case that does not select
	 * the dev key.
	 */
	public static final String RSA_KEY_ONLINE = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDZ6i9VNEGEaZaYE7XffA9XRj15cp/ZKhHYY43EEva8LIhCWi29EREaF4JjZVMwFpUAfrL+9gpA7NMQmaMRHbrz1KHe2Ho4HpUhEac8M9zUbNvaDKSlhx0lq/15TQP+57oQbfJ9oKKd+he4Yd6jpBI3UtGmwJyN/T1S0DQ0aXR8OQIDAQAB";

	static {
		ReportUtil.addClassCallTime(-1843652149);
	}

    /**
     * 判断是否是钱包
     */
    public static boolean isWallet() {
        if (AndroidInstantRuntime.support($ipChange, "172220")) {
            return (Boolean) $ipChange.ipc$dispatch("172220", new Object[0]);
        }
        String packageName = ColumbusService.getInstance().getApplicationContext().getPackageName();
        // A prefix match, so any package name that starts with this string counts;
        // TextUtils.isEmpty also covers null, so a missing name gives false rather than an
        // exception.
        if (!TextUtils.isEmpty(packageName) && packageName.startsWith("com.eg.android.AlipayGphone")) {
            return true;
        }
        return false;
    }

	/**
	 * 判断是否是Wealth客户端
	 */
	public static boolean isWealth() {
		if (AndroidInstantRuntime.support($ipChange, "172224")) {
			return (Boolean) $ipChange.ipc$dispatch("172224", new Object[0]);
		}
		String packageName = ColumbusService.getInstance().getApplicationContext().getPackageName();
		// Either of two prefixes is accepted; each branch has its own empty check, so a null or
		// empty name fails both without calling startsWith.
		if (!TextUtils.isEmpty(packageName) && packageName
				.startsWith("com.antfortune.wealth")
				|| !TextUtils.isEmpty(packageName) && packageName.startsWith("com.antfortune.afwealth")) {
			return true;
		}
		return false;
	}

	// 缓存应用是否可调试
	private static Boolean sIsDebuggable;

	/**
	 * 判断应用是否可调试
	 */
	public static boolean isDebuggable(Context context) {
		if (AndroidInstantRuntime.support($ipChange, "172172")) {
			return (Boolean) $ipChange.ipc$dispatch("172172", new Object[]{context});
		}
		boolean isDebug = true;
		// Only the first call queries PackageManager; later calls ignore their context argument
		// and return the cached value.
		if (sIsDebuggable == null) {
			try {
				ApplicationInfo appInfo;
				PackageManager pm = context.getPackageManager();
				appInfo = pm.getApplicationInfo(context.getPackageName(), 16384);
				isDebug = ((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE);
				sIsDebuggable = new Boolean(isDebug);
			} catch (Throwable t) {
				LogUtil.warn(TAG, "getMetaDataAppInfo", t);
				// Any failure in the lookup caches false, so later calls neither retry nor throw.
				sIsDebuggable = new Boolean(false);
			}
		}
		return sIsDebuggable.booleanValue();
	}

	/**
	 * 获取utdid
	 */

	public static String getUtdid() {
		if (AndroidInstantRuntime.support($ipChange, "172165")) {
			return (String) $ipChange.ipc$dispatch("172165", new Object[0]);
		}
		AppDataProvider appDataProvider = ColumbusService.getInstance().getAppDataProvider();
		// When no provider is set, an empty string is returned instead of null; the productId,
		// productVersion and userId getters below use the same fallback.
		return appDataProvider == null ? "" : appDataProvider.getUtdid();
	}

	/**
	 * 获取productId
	 */

	public static String getProductId() {
		if (AndroidInstantRuntime.support($ipChange, "172147")) {
			return (String) $ipChange.ipc$dispatch("172147", new Object[0]);
		}
		AppDataProvider appDataProvider = ColumbusService.getInstance().getAppDataProvider();
		return appDataProvider == null ? "" : appDataProvider.getProductId();
	}

	/**
	 * 获取productVersion
	 */

	public static String getProductVersion() {
		if (AndroidInstantRuntime.support($ipChange, "172149")) {
			return (String) $ipChange.ipc$dispatch("172149", new Object[0]);
		}
		AppDataProvider appDataProvider = ColumbusService.getInstance().getAppDataProvider();
		return appDataProvider == null ? "" : appDataProvider.getProductVersion();
	}

	/**
	 * 获取UserId
	 */

	public static String getCurrentUserId() {
		if (AndroidInstantRuntime.support($ipChange, "172139")) {
			return (String) $ipChange.ipc$dispatch("172139", new Object[0]);
		}
		AppDataProvider appDataProvider = ColumbusService.getInstance().getAppDataProvider();
		return appDataProvider == null ? "" : appDataProvider.getCurrentUserId();
	}

	/**
	 * 获取资源
	 */
	public static Resources getBundleResource() {
		if (AndroidInstantRuntime.support($ipChange, "172135")) {
			return (Resources) $ipChange.ipc$dispatch("172135", new Object[0]);
		}
		// The bundle name follows isWealth, so the resources come from the bundle that matches the
		// host package.
		if (isWealth()) {
			//Wealth包
			return ResourceResolver.getBundleResource("com-antfortune-afwealth-columbu");
		} else {
			//普通包
			return ResourceResolver.getBundleResource("android-phone-wallet-questionnaire");
		}
	}

	/**
	 * MD5加密算法
	 */
	public static String md5Encrypt(String input) {
		if (AndroidInstantRuntime.support($ipChange, "172228")) {
			return (String) $ipChange.ipc$dispatch("172228", new Object[]{input});
		}
		// Null or whitespace-only input throws IllegalArgumentException, while a failure inside
		// the digest step is only logged and gives null.
		if (input == null || "".equals(input.trim())) {
			throw new IllegalArgumentException("input is null");
		}
		try {
			MessageDigest md = MessageDigest.getInstance("md5");
			md.update(input.getBytes("UTF8"));
			return hex(md.digest());
		} catch (Exception e) {
			LogUtil.warn(TAG, e);
		}
		return null;

	}

	private static String hex(byte[] array) {
		if (AndroidInstantRuntime.support($ipChange, "172168")) {
			return (String) $ipChange.ipc$dispatch("172168", new Object[]{array});
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < array.length; ++i) {
			// Masking with 0xFF maps negative bytes to 0–255, and a single digit gets a leading
			// zero, so each byte becomes exactly two lowercase hex characters; for example, byte
			// -1 becomes "ff" and byte 10 becomes "0a".
			String str = Integer.toHexString(array[i] & 0xFF);
			if (str.length() == 1)
				str = "0" + str;
			sb.append(str);
		}
		return sb.toString();
	}

	//判断网络是否已连接
	public static boolean isNetworkConnected() {
		if (AndroidInstantRuntime.support($ipChange, "172207")) {
			return (Boolean) $ipChange.ipc$dispatch("172207", new Object[0]);
		}
		ConnectivityManager connectivity = (ConnectivityManager) ColumbusService.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// No active network (a null NetworkInfo) counts as not connected.
		return info != null && info.isConnected();
	}

	public static int getStatusBarHeight(Activity activity) {
		if (AndroidInstantRuntime.support($ipChange, "172161")) {
			return (Integer) $ipChange.ipc$dispatch("172161", new Object[]{activity});
		}
		int height = 0;
		// Looks up the platform's status_bar_height dimen; a resource id of 0 means it was not
		// found, and the height stays 0.
		int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			height = activity.getResources().getDimensionPixelSize(resourceId);
			LogUtil.info(TAG, "状态栏高度：" + height);
		}
		return height;
	}

	public static int getNavigationHeight(Activity activity) {
		if (AndroidInstantRuntime.support($ipChange, "172142")) {
			return (Integer) $ipChange.ipc$dispatch("172142", new Object[]{activity});
		}
		int navigationBarHeight = 0;
		// Returns 0 at once when isNavigationBarShow decides that no on-screen bar is drawn.
		if (!isNavigationBarShow(activity)) {
			return navigationBarHeight;
		}
		int resourceNavigationId = activity.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
		// The height is read only if the platform defines config_showNavigationBar; the resource's
		// boolean value is not read here, only the existence of its id.
		if (resourceNavigationId != 0) {
			int resourceId = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
			navigationBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
			LogUtil.info(TAG, "导航栏高度：" + navigationBarHeight);
		}
		return navigationBarHeight;
	}

	/**
	 * 检查Android设备是否显示导航栏 获取屏幕物理尺寸和屏幕显示尺寸来判断是否有导航栏
	 */
	public static boolean isNavigationBarShow(Activity activity) {
		if (AndroidInstantRuntime.support($ipChange, "172199")) {
			return (Boolean) $ipChange.ipc$dispatch("172199", new Object[]{activity});
		}
		boolean result = false;
		// On API 17 and above, a bar is assumed when the physical display height differs from the
		// height the app may use; for example, a real height of 2400 and a usable height of 2274
		// give true.
		if (Build.VERSION.SDK_INT >= 17) {
			Display display = activity.getWindowManager().getDefaultDisplay();
			Point size = new Point();
			Point realSize = new Point();
			display.getSize(size);
			display.getRealSize(realSize);
			LogUtil.info(TAG, "查看导航栏是否显示 size y:" + size.y + ", resize y:" + realSize.y);
			result = realSize.y != size.y;
			return result;
		} else {
			// Below API 17, a permanent menu key or a hardware back key is taken to mean there is
			// no on-screen bar; without both, true is returned.
			boolean menu = ViewConfiguration.get(activity).hasPermanentMenuKey();
			boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
			if (menu || back) {
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * 附加url参数
	 */
	public static String addExternalQuerys(String url, Map<String, String> externalQuerys) {
		if (AndroidInstantRuntime.support($ipChange, "172105")) {
			return (String) $ipChange.ipc$dispatch("172105", new Object[]{url, externalQuerys});
		}
		// A null or empty map returns url untouched. Keys and values are appended as given,
		// without URL encoding and in the map's iteration order, and url must be non-null once the
		// map has entries.
		if (externalQuerys != null && !externalQuerys.isEmpty()) {
			Set<String> paramKeys = externalQuerys.keySet();
			StringBuilder sb = new StringBuilder();
			for (String key : paramKeys) {
				sb.append("&")
						.append(key).append("=")
						.append(externalQuerys.get(key));
			}
			// indexOf > 0, so a '?' at position 0 does not count as an existing query. Example
			// with {k=v}: "a?x=1" becomes "a?x=1&k=v", while "a" becomes "a?k=v" after the leading
			// '&' is replaced.
			if (url.indexOf("?") > 0) {
				url += sb.toString();
			} else {
				//把第一个&替换成问号
				url += sb.replace(0, 1, "?").toString();
			}
		}
		return url;
	}

	/**
	 * 添加设备信息
	 */
	public static String addDeviceInfo(String url, String key, int questionType, String trigger) {
		if (AndroidInstantRuntime.support($ipChange, "172098")) {
			return (String) $ipChange.ipc$dispatch("172098", new Object[]{url, key, questionType, trigger});
		}
		// The whole step is skipped, and url returned as passed, unless the Questionnaire
		// singleton allows uploading device info.
		if (!Questionnaire.getInstance().isUploadDeviceInfo) {
			return url;
		}
		try {
			JSONObject biz = new JSONObject();
			biz.put("key", key);
			biz.put("questionType", questionType);
			biz.put("network", NetworkUtil.getNetworkType());
			biz.put("trigger", trigger);
			biz.put("devInfo", Questionnaire.getInstance().getDeviceInfo());
			// The JSON object is URL-encoded as a single value and appended as _survey_biz, joined
			// with '&' or '?' by the same indexOf > 0 rule as addExternalQuerys. Any exception is
			// logged, and url comes back unchanged.
			String bizValue = URLEncoder.encode(biz.toString(), "UTF-8");
			if (!TextUtils.isEmpty(bizValue)) {
				url = url + (url.indexOf("?") > 0 ? "&_survey_biz=" : "?_survey_biz=");
				url += bizValue;
			}
		} catch (Exception e) {
			LogUtil.warn(TAG, e);
		}
		return url;
	}

	/**
	 * 获取加密的RSAKey
	 */
	public static String getRsaKey() {
		if (AndroidInstantRuntime.support($ipChange, "172158")) {
			return (String) $ipChange.ipc$dispatch("172158", new Object[0]);
		}
		// The dev key is returned only when the app is debuggable and the configured gateway URL
		// is non-empty and starts with neither of the two listed gateway addresses; every other
		// case gets the online key.
		if (SurveyUtil.isDebuggable(ColumbusService.getInstance().getContext())) {
			String gwfUrl = ReadSettingServerUrl.getInstance().getGWFURL(ColumbusService.getInstance().getContext());
			if (!TextUtils.isEmpty(gwfUrl) && (!gwfUrl.startsWith("https://mobilegw.example/mgw.htm") && !gwfUrl.startsWith("https://mobilegwpre.example/mgw.htm"))) {
				return RSA_KEY_DEV;
			}
		}
		return RSA_KEY_ONLINE;
	}

	/**
	 * RSA加密算法
	 */
	public static String encrypt(String text, String rsaFile) {
		if (AndroidInstantRuntime.support($ipChange, "172125")) {
			return (String) $ipChange.ipc$dispatch("172125", new Object[]{text, rsaFile});
		}
		String encryData = null;
		ByteArrayOutputStream out = null;
		try {
			// rsaFile is the Base64 key text itself (for example getRsaKey's result), which
			// getPublicKeyFromX509 decodes; it is not a file path.
			PublicKey publicKey = getPublicKeyFromX509("RSA", rsaFile);
			// 得到Cipher对象来实现对源数据的RSA加密
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);

			byte[] data = text.getBytes("UTF-8");
			// cipher doFinal单次模式加密，分段加密
			int offSet = 0;
			byte[] cache;
			// 对数据分段加密
			int blockSize = cipher.getBlockSize();
			out = new ByteArrayOutputStream();
			// The UTF-8 bytes are cut into chunks of blockSize, and each chunk goes through its
			// own doFinal; the last chunk shrinks to what is left. With a block size of 100, 250
			// bytes give chunks of 100, 100 and 50. The ciphertexts are joined and Base64-encoded,
			// empty text gives the encoding of an empty array, and any exception makes the result
			// null.
			while (offSet < data.length) {
				int length = data.length - offSet;
				if (length < blockSize) {
					blockSize = length;
				}
				cache = cipher.doFinal(data, offSet, blockSize);
				out.write(cache);
				offSet += blockSize;
			}
			String content = new String(Base64.encode(out
					.toByteArray()));
			encryData = content;

		} catch (Exception e) {
			LogUtil.warn(TAG, e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					LogUtil.warn(TAG, e);
				}
			}
		}
		return encryData;
	}

	private static PublicKey getPublicKeyFromX509(String algorithm,
												  String rsaFile) throws Exception {
		if (AndroidInstantRuntime.support($ipChange, "172153")) {
			return (PublicKey) $ipChange.ipc$dispatch("172153", new Object[]{algorithm, rsaFile});
		}
		byte[] bytes;
		// The decoded bytes must be an X.509 public-key encoding for this algorithm, or
		// generatePublic throws; encrypt catches that and returns null.
		bytes = Base64.decode(rsaFile);
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(bytes);
		KeyFactory keyFactory = KeyFactory.getInstance(algorithm);

		return keyFactory.generatePublic(keySpec);
	}

	/**
	 * 像素转换
	 */
	public static int px2dip(float pxValue) {
		if (AndroidInstantRuntime.support($ipChange, "172240")) {
			return (Integer) $ipChange.ipc$dispatch("172240", new Object[]{pxValue});
		}
		final float scale = ColumbusService.getInstance().getApplicationContext().getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values to the nearest integer; for example,
		// 75 px at density 2.0 gives 37.5 + 0.5, which is 38 dp.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Builds a fixed in-memory question marked debug, shown for 8000, whose behavior path
	 * fuzzy-matches a single click behavior. That one Behavior is both the only unexpected
	 * behavior, keyed by its value, and the source of the only expected event, its action.
	 */
	public static BehaviorQuestion newTestTinyAppCloseQuestion() {
		if (AndroidInstantRuntime.support($ipChange, "172237")) {
			return (BehaviorQuestion) $ipChange.ipc$dispatch("172237", new Object[0]);
		}
		BehaviorQuestion tinyAppCloseQuestion = new BehaviorQuestion("TinyAppCloseQuestionLite", 7);
		tinyAppCloseQuestion.debug = "true";
		tinyAppCloseQuestion.title =
				"子进程小程序关闭测试";
		tinyAppCloseQuestion.url =
				"https://survey.example/apps/survey/demo";
		tinyAppCloseQuestion.mTargetPage = new Page();
		tinyAppCloseQuestion.mTargetPage.type = "h5";

		tinyAppCloseQuestion.mTargetPage.name =
				"https://tinyapp.example/index.html#/pages/detail/index";
		tinyAppCloseQuestion.displayTime = 8000;
		tinyAppCloseQuestion.inviteType = "behavior_and_tiny_app_close";
		tinyAppCloseQuestion.containerType = "full_screen";

		Behavior behavior = new Behavior();
		behavior.behaviorType = BehaviorType.click;
		behavior.action = "behavior.spm";
		behavior.value = "a1.b2.c3.d4";

		HashMap<String, Behavior> behaviorMap = new HashMap<>();
		behaviorMap.put(behavior.value, behavior);

		BehaviorPath behaviorPath = new BehaviorPath();
		behaviorPath.unexpectedBehaviors = behaviorMap;
		behaviorPath.matchMode = MatchMode.fuzzy;
		behaviorPath.expectedEvents = new HashSet<>();
		behaviorPath.expectedEvents.add(behavior.action);
		tinyAppCloseQuestion.behaviorPath = behaviorPath;

		return tinyAppCloseQuestion;
	}

	public static long convertVersionNameToLongCode(String versionName) {
		if (AndroidInstantRuntime.support($ipChange, "172119")) {
			return (Long) $ipChange.ipc$dispatch("172119", new Object[]{versionName});
		}
		// A null or empty name gives -1. Otherwise the dots are removed and the rest is parsed, so
		// "10.2.3" gives 1023, and any leftover non-digit makes parseLong throw
		// NumberFormatException.
		if (TextUtils.isEmpty(versionName)) {
			return -1;
		}
		// 去掉点号后按数字解析
		return Long.parseLong(versionName.replace(".", ""));
	}

	public static boolean isTargetVersion(String minVersion, String maxVersion) {
		if (AndroidInstantRuntime.support($ipChange, "172212")) {
			return (Boolean) $ipChange.ipc$dispatch("172212", new Object[]{minVersion, maxVersion});
		}
		// Empty bounds become the MIN and MAX sentinels, which isMinTarget and isMaxTarget treat
		// as open ends; the sentinel check ignores case.
		if (TextUtils.isEmpty(minVersion)) {
			minVersion = "MIN";
		}
		if (TextUtils.isEmpty(maxVersion)) {
			maxVersion = "MAX";
		}

		Context context = ColumbusService.getInstance().getContext();

		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			String versionName = packageInfo.versionName;

			// The lower bound is inclusive and the upper bound exclusive. With versionName 10.1.0,
			// min "10.1" and max "10.2" give true, while max "10.1.0" gives false because
			// compareVersion returns 0. If the package cannot be found, that is logged and false
			// is returned.
			return isMinTarget(versionName, minVersion) && isMaxTarget(versionName, maxVersion);
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.warn(TAG, "版本号获取失败");
		}

		return false;
	}

	public static boolean isMinTarget(String versionName, String minVersion) {
		if (AndroidInstantRuntime.support($ipChange, "172190")) {
			return (Boolean) $ipChange.ipc$dispatch("172190", new Object[]{versionName, minVersion});
		}
		// compareVersion returns only -1, 0 or 1, so != -1 here means "equal or newer".
		if ("MIN".equalsIgnoreCase(minVersion)){
			return true;
		}
		// 目标版本当大于等于最小版本时，投放问卷
		return compareVersion(versionName, minVersion) != -1;
	}

	public static boolean isMaxTarget(String versionName, String maxVersion) {
		if (AndroidInstantRuntime.support($ipChange, "172183")) {
			return (Boolean) $ipChange.ipc$dispatch("172183", new Object[]{versionName, maxVersion});
		}
		// MAX matches case-insensitively and makes the upper bound unlimited; otherwise only a
		// strictly older version passes.
		if ("MAX".equalsIgnoreCase(maxVersion)){
			return true;
		}
		// 目标版本当小于最大版本时，投放问卷
		return compareVersion(versionName, maxVersion) == -1;
	}

	/**
	 * 比较版本号的大小,前者大则返回一个正数,后者大返回一个负数,相等则返回0
	 */
	public static int compareVersion(String version1, String version2) {
		if (AndroidInstantRuntime.support($ipChange, "172113")) {
			return (Integer) $ipChange.ipc$dispatch("172113", new Object[]{version1, version2});
		}
		// The split is on a literal dot, because the regex dot is escaped. Parts are compared as
		// integers from left to right, so "1.10" is greater than "1.9", and a non-numeric part
		// makes parseInt throw NumberFormatException.
		String[] versionArr1 = version1.split("\\.");
		String[] versionArr2 = version2.split("\\.");
		int minLen = Math.min(versionArr1.length, versionArr2.length);
		for (int i = 0; i < minLen; i++) {
			if (Integer.parseInt(versionArr1[i]) > Integer.parseInt(versionArr2[i])) {
				return 1;
			} else if (Integer.parseInt(versionArr1[i]) < Integer.parseInt(versionArr2[i])) {
				return -1;
			}
		}

		// When all shared parts are equal, the longer version wins only if one of its extra parts
		// is positive: "1.2" equals "1.2.0", but "1.2.1" is greater than "1.2".
		if (versionArr1.length > minLen) {
			for (int i = minLen; i < versionArr1.length; i++) {
				if (Integer.parseInt(versionArr1[i]) > 0) {
					return 1;
				}
			}
			return 0;
		} else if (versionArr2.length > minLen) {
			for (int i = minLen; i < versionArr2.length; i++) {
				if (Integer.parseInt(versionArr2[i]) > 0) {
					return -1;
				}
			}
			return 0;
		}
		return 0;
	}
}
