/*
 * Reports the free bytes on the primary external storage volume by querying StatFs on its path.
 */
package me.ele.normandie_lite.sampling.util;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;

/**
 * 与手机存储相关的工具类，如：SD卡
 */
public class StorageUtils2 {
    private transient static IpChange $ipChange;

    /**
     * 获取sd卡可用空间大小（字节）
     */
    public static long getAvailableStorage () {
        if (AndroidInstantRuntime.support($ipChange, "85175")) {
            return (Long) $ipChange.ipc$dispatch("85175", new Object[0]);
        } else {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            // getAvailableBytes exists only from API 18; older systems multiply available blocks
            // by block size, each widened to long first so that 3,000,000 blocks of 4096 bytes
            // give 12,288,000,000 instead of overflowing int.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                return sf.getAvailableBytes();
            } else {
                return ((long) sf.getAvailableBlocks()) * ((long) sf.getBlockSize());
            }
        }
    }
}
