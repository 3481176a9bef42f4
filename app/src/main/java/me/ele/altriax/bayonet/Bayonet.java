/*
 * Writes a BayonetTime through CacheUtils.saveToFile to a fixed file name in the external storage
 * root; marked WorkerThread because it does file I/O.
 */
package me.ele.altriax.bayonet;

import android.os.Environment;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.io.File;

import me.ele.base.utils.io.CacheUtils;

public class Bayonet {
    private static final String FILE_NAME = "eleme_application_log.json";
    public static BayonetTime bayonetTime;

    @WorkerThread
    public static void write(@Nullable BayonetTime bayonetTime) {
        File path = Environment.getExternalStorageDirectory();
        CacheUtils.saveToFile(new File(path, FILE_NAME).getAbsolutePath(), bayonetTime);
    }
}
