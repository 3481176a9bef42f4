/*
 * Supplies the build task id and app version name used to name uploaded coverage files; the id can
 * be set directly or looked up from a string resource named build_id.
 */
package com.taobao.codetrack.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

public class EnvironmentUtil {


	private static String buildTaskId = "24273929";
	private static final String DEFAULT_VERSION = "0.0";
	private static final String BUILD_ID_NAME = "build_id";
	private static final String TAG = "EnvironmentUtil";

	public static void setBuildTaskId(String buildTaskId) {
		EnvironmentUtil.buildTaskId = buildTaskId;
	}



	/**
	 * 读取 build_id 值
	 */
	public static String getBuildTaskId(Context context) {
		// The resource lookup runs only while the field is null, e.g. after setBuildTaskId(null);
		// a failed lookup returns null, which leaves the field null and retries on the next call.
		if (buildTaskId == null) { // 只读取一次
			buildTaskId = readBuildId(context);
		}
		return buildTaskId;
	}

	public static String getVersionName(Context context) {
		if (context == null) {
			return DEFAULT_VERSION;
		}
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return packageInfo.versionName;
		} catch (Exception e) {
			// Any lookup failure, such as an unknown package, yields "0.0".
			return DEFAULT_VERSION;
		}
	}

	private static String readBuildId(Context context) {
		int id = context.getResources().getIdentifier(BUILD_ID_NAME, "string",
				context.getApplicationContext().getPackageName());
		if (id <= 0) {
			Log.e(TAG, "can not find valid " + BUILD_ID_NAME);
			return null;
		}
		return context.getResources().getString(id);
	}

}
