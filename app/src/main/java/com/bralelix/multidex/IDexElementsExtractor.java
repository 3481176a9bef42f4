/*
 * Sets the contract for loading extra dex files for an app and returning them as a list of files,
 * which may fail with IOException. It also gathers the file names, preference keys and limits that
 * implementations share.
 */
package com.bralelix.multidex;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

public interface IDexElementsExtractor {
    int BUFFER_SIZE = 16384;
    String LOCK_FILENAME = "MultiDex.lock";
    String EXTRACTED_SUFFIX = ".zip";
    int MAX_EXTRACT_ATTEMPTS = 3;
    String PREFS_FILE = "multidex.version";
    String KEY_TIME_STAMP = "timestamp";
    String KEY_CRC = "crc";
    String KEY_DEX_NUMBER = "dex.number";
    /**
     * These two keys end in a dot, so they act as prefixes for longer key names.
     */
    String KEY_DEX_CRC = "dex.crc.";
    String KEY_DEX_TIME = "dex.time.";
    long NO_VALUE = -1;
    String DEX_PREFIX = "classes";
    String DEX_SUFFIX = ".dex";
    String EXTRACTED_NAME_EXT = ".classes";
    /**
     * 加载额外的 dex 文件。
     *
     * @param context         context
     * @param applicationInfo application info
     * @param compactDexDir   compactDexDir
     * @param forceReload     是否是强制重新加载
     */
    List<? extends File> load(Context context, ApplicationInfo applicationInfo, File compactDexDir, boolean forceReload) throws IOException;

    /**
     * 额外的类路径。在本地存储
     */
    class ExtractedDex extends File {
        public static transient volatile IpChange $ipChange;

        /**
         * Starts at -1, the same value as NO_VALUE.
         */
        public long crc = -1L;

        static {
            ReportUtil.addClassCallTime(1138735998);
        }

        public ExtractedDex(File dir, String name) {
            super(dir, name);
        }

        /**
         * Never runs a parent method: for any name, it throws InstantReloadException giving the
         * method name, its hash code and this class.
         */
        public static Object ipc$super(ExtractedDex dex, String methodName, Object... args) throws InstantReloadException {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/bralelix/multidex/IDexElementsExtractor$ExtractedDex"));
        }
    }
}
