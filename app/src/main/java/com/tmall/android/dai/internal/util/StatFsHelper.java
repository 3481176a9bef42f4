package com.tmall.android.dai.internal.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Free space of the device's internal and external storage, in bytes.
 */
public class StatFsHelper {
    public enum StorageType {
        INTERNAL,
        EXTERNAL
    }

    private static final StatFsHelper INSTANCE = new StatFsHelper();

    public static StatFsHelper getInstance() {
        return INSTANCE;
    }

    /** Bytes free for the app on the storage; 0 when it is not there. */
    public long getAvailableStorageSpace(StorageType type) {
        File dir = type == StorageType.INTERNAL ? Environment.getDataDirectory() : Environment.getExternalStorageDirectory();
        if (dir == null || !dir.exists()) {
            return 0;
        }
        StatFs statFs = new StatFs(dir.getPath());
        return statFs.getAvailableBytes();
    }
}
