package com.alibaba.triver.embed.video.video;

import android.text.TextUtils;

import java.io.File;

/** File helpers of the video and resource code. */
public class UIUtil {

    /** Whether a file or folder exists at the path. */
    public static boolean isFileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}
