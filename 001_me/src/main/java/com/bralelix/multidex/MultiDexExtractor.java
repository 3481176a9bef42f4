package com.bralelix.multidex;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Only chooses an extractor. MultiDex.OPT_FLAG is read on every call, so changing it affects later
 * loads.
 */
public final class MultiDexExtractor {

    public static volatile transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(243343876);
    }

    /**
     * Extract dex files from APK, either from cache or directly from the APK.
     *
     * @param context  the application context.
     * @param sourceApk the application info of the APK to extract dex files from.
     * @param dexDir the directory where extracted files will be stored.
     * @param preferCache true to try load dex files from cache first.
     * @return a list of extracted files.
     * @throws IOException if encounters a problem while reading or writing
     *                     secondary dex files
     */
    public static List<? extends File> load(Context context, ApplicationInfo sourceApk, File dexDir,
                                     boolean preferCache) throws IOException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            // preferCache is boxed because dispatch takes an Object array. The result is cast back
            // unchecked.
            return (List)ipChange.ipc$dispatch("load.(Landroid/content/Context;Landroid/content/pm/ApplicationInfo;Ljava/io/File;Z)Ljava/util/List;", new Object[]{context, sourceApk, dexDir, new Boolean(preferCache)});
        }
        // Bit 0 of the option flags selects parallel extraction
        if ((MultiDex.OPT_FLAG & 1) != 0) {
            return new DexElementsParallelExtractor().load(context, sourceApk, dexDir, preferCache);
        }
        // Serial extraction is the default whenever bit 0 is clear, including when OPT_FLAG is
        // zero.
        return new DexElementsSerialExtractor().load(context, sourceApk, dexDir, preferCache);
    }
}
