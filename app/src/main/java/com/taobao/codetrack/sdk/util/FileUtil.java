/*
 * Finds a cache directory for CodeTrack output, compresses a single file into a zip archive, and
 * builds an UploadInfo that names the remote folder and file for an upload. getDefaultFileDir
 * creates the directory before it returns the path. zipFiles logs any failure and reports it
 * through its boolean result rather than throwing. The upload file name comes from the build task
 * id, or the package name and version name when there is no id, followed by time parts and a
 * random number.
 */
package com.taobao.codetrack.sdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.codetrack.sdk.UploadInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtil {

	private static final int BUFFER = 1024 * 1024 * 4;
	private static final String DIR_BUILD_TASK_ID = "android_class_unzip";
	private static final String DIR_PACKAGE_NAME = "android_package_name";
	private static final String BIZTYPE_ONLINE = "codetrack-ios-new";
	private static final String TAG = "CodeTrack_FileUtil";


	/**
	 * Uses the external cache directory when one is available and falls back to the internal cache
	 * when it returns null.
	 */
	public static String getDefaultFileDir(Context context) {
		String dir;
		if (context.getExternalCacheDir() == null) {
			dir = context.getCacheDir().getAbsolutePath() + File.separator + "CodeTrack";
		} else {
			dir = context.getExternalCacheDir().getAbsolutePath() + File.separator + "CodeTrack";
		}
		checkDirExist(dir);
		return dir;
	}

	/**
	 * 判断目录是否存在，不存在则自动创建
	 */
	private static void checkDirExist(String filePath) {
		// A null or empty path does nothing.
		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			if (!file.exists() || !file.isDirectory()) {
				file.mkdirs();
			}
		}
	}

	/**
	 * 把单个文件压缩到 zip 文件中
	 */
	public static boolean zipFiles(String fileSrc, String zipName) {
		ZipOutputStream out = null;
		BufferedInputStream is = null;
		try {
			// Any existing file at zipName is truncated and replaced.
			out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipName)));

			byte[] data = new byte[BUFFER];
			int count;
			android.util.Log.v(TAG, "Compress Adding: " + fileSrc);
			is = new BufferedInputStream(new FileInputStream(fileSrc), BUFFER);
			// The entry name is the text after the last '/', so "/a/b/c.txt" becomes "c.txt"; a
			// path with no '/' gives lastIndexOf -1, so the whole string is used.
			ZipEntry entry = new ZipEntry(fileSrc.substring(fileSrc.lastIndexOf("/") + 1));
			out.putNextEntry(entry);

			while ((count = is.read(data, 0, BUFFER)) != -1) {
				out.write(data, 0, count);
			}
			// Closing the ZipOutputStream writes the archive trailer, and the finally block closes
			// both streams again on every path.
			is.close();
			out.close();
			return true;
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					Log.e(TAG, e.toString());
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Log.e(TAG, e.toString());
				}
			}

		}
		return false;
	}

	public static UploadInfo getUploadFileKey(Context context) {
		UploadInfo info = new UploadInfo();
		info.setBizType(BIZTYPE_ONLINE);
		String version = EnvironmentUtil.getBuildTaskId(context);
		// The folder constant records which source produced the version prefix.
		if (TextUtils.isEmpty(version)) {
			info.setFileDir(DIR_PACKAGE_NAME);
			version = context.getPackageName() + "_" + EnvironmentUtil.getVersionName(context);
		} else {
			info.setFileDir(DIR_BUILD_TASK_ID);
		}
		long currentTime = System.currentTimeMillis();
		Date date = new Date(currentTime);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		String dateStr = formatter.format(date);
		// The result has the form version_yyyyMMddHHmmss_epochMillis_N.cx, where N is 0 to 99999
		// and the date part uses the default time zone.
		String fileName = version + "_" + dateStr + "_" + currentTime + "_"
				+ new Random().nextInt(100000) + ".cx";
		info.setFileName(fileName);
		return info;
	}


}
