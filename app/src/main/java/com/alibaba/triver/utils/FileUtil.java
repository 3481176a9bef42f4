/*
 * Gives the media folder path on external storage and timestamped file names for recordings.
 * getSDPath shows a toast and returns null when storage is not mounted; otherwise it creates the
 * folder if needed and returns its path ending in a slash. getRandomFileName joins a "TB_" prefix,
 * the current time and a caller-given suffix such as AUDIO_FILE_SUFFIX or MP4_FILE_SUFFIX.
 */
package com.alibaba.triver.utils;

import android.content.Context;
import android.os.Environment;

import com.alibaba.triver.kit.api.utils.InternationalUtil;
import com.alibaba.triver.kit.api.utils.TriverToastUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.ele.R;

public class FileUtil {
    private static transient IpChange $ipChange;
    public static final String ALI_TAOBAO_MEDIA_FILE_NAME = "/Taobao/";
    public static String AUDIO_FILE_SUFFIX = ".aac";
    public static String MP4_FILE_SUFFIX = ".mp4";

    public static String getSDPath(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172021")) {
            return (String) change.ipc$dispatch("172021", new Object[]{context});
        }
        if (!"mounted".equals(Environment.getExternalStorageState())) {
            TriverToastUtils.showToast(context, InternationalUtil.getString(context, R.string.triver_video_sdcard_check_tip));
            return null;
        }
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        File file = new File(externalStorageDirectory.toString() + ALI_TAOBAO_MEDIA_FILE_NAME);
        if (!file.exists()) {
            // The result of mkdir is not checked, so the path below is returned even if the folder
            // could not be created.
            file.mkdir();
        }
        return externalStorageDirectory.toString() + ALI_TAOBAO_MEDIA_FILE_NAME;
    }

    public static String getRandomFileName(String str) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172014")) {
            return (String) change.ipc$dispatch("172014", new Object[]{str});
        }
        // The timestamp has one-second precision, so two calls in the same second with the same
        // suffix give the same name.
        return "TB_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + str;
    }
}
