/*
 * Locates the app's compiled base.odex beside the installed APK and pulls 4-byte values out of it
 * into a map keyed by dex index. The path is resolved once in the constructor. The map is built
 * lazily on the first getDexChecksumMap call and then cached. CompileProfile uses only the file's
 * size, while ProfileReWriter copies the map's values into a profile.
 */
package com.uc.launchboost.lib.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.uc.launchboost.util.BoostLog;
import com.uc.launchboost.util.BoostUtils;
import com.uc.launchboost.util.LaunchBoostException;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

/**
 * @Describe 读取优化后的dex文件
 */
public class OptimizeDexReader {

    private static final String TAG = "Boost." + OptimizeDexReader.class.getSimpleName();

    private final Context mContext;
    private final File mOatFile;
    /**
     * Null until the first getDexChecksumMap call. After that it is reused even when empty or only
     * partly filled.
     */
    private HashMap<Integer, byte[]> mChecksumMap;

    public OptimizeDexReader(Context context) {
        mContext = context;
        mOatFile = getOatFileInternal();
        BoostLog.d(TAG, "current oatfile:" + mOatFile);
    }

    public File getOatFile() {
        return mOatFile;
    }

    /**
     * Builds <apk dir>/oat/<instruction set>/base.odex, then falls back to the arm and arm64
     * subfolders in that order. Returns null when none of them exists or the package lookup fails.
     */
    private File getOatFileInternal() {
        File oatFile = null;
        PackageManager pkgManager = mContext.getPackageManager();
        PackageInfo pkgInfo;
        try {
            pkgInfo = pkgManager.getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return oatFile;
        }
        String dataDir = pkgInfo.applicationInfo.publicSourceDir;
        File fileApk = new File(dataDir);
        String sInstructionSet = BoostUtils.getCurrentInstructionSet();
        String sOdex = "/oat/" + sInstructionSet + "/base.odex";
        oatFile = new File(fileApk.getParentFile(), sOdex);
        if (!oatFile.exists()) {
            oatFile = new File(fileApk.getParentFile(), "/oat/arm/base.odex");
            if (!oatFile.exists()) {
                oatFile = new File(fileApk.getParentFile(), "/oat/arm64/base.odex");
                if (!oatFile.exists()) {
                    oatFile = null;
                }
            }
        }
        return oatFile;
    }

    /**
     * get checksum in dex
     *
     * @return checksum map
     */
    @SuppressLint("UseSparseArrays")
    public HashMap<Integer, byte[]> getDexChecksumMap() {
        // Reads the file in 128 KiB chunks and scans each chunk for a fixed 12-byte marker.
        // Scanning stops at the first chunk where the marker sits at a nonzero index, and later
        // parsing works on the buffer as left by that read. A marker at index 0 is treated as not
        // found.
        if (mChecksumMap == null) {
            mChecksumMap = new HashMap<>();
            FileInputStream fis = null;
            try {
                if (mOatFile == null) {
                    throw new LaunchBoostException("oat file is null!");
                }
                fis = new FileInputStream(mOatFile);
                byte[] buffer = new byte[131072];
                int pos = 0;
                while (fis.read(buffer, 0, buffer.length) != -1) {
                    for (int i = 0; i < buffer.length - 12; i++) {
                        if (buffer[i] == 8 && buffer[i + 1] == 0 && buffer[i + 2] == 0
                                && buffer[i + 3] == 0 && buffer[i + 4] == 98
                                && buffer[i + 5] == 97 && buffer[i + 6] == 115
                                && buffer[i + 7] == 101 && buffer[i + 8] == 46
                                && buffer[i + 9] == 97 && buffer[i + 10] == 112
                                && buffer[i + 11] == 107) {
                            pos = i;
                            break;
                        }
                    }
                    if (pos != 0) {
                        break;
                    }
                }
                if (pos != 0) {
                    byte[] bTemp = new byte[4];
                    if (buffer.length > pos + 12 + 3) {
                        // Entry 0 is the 4 bytes right after the marker, stored only if they fit
                        // in the buffer.
                        mChecksumMap.put(0, BoostUtils.copy(buffer, pos + 12, bTemp, 0, 4));
                    }
                    // Stride between later entries: 41 below 8.1, 49 on 8.1 and 57 on 9.0 and
                    // above.
                    int gap = 41;
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
                        gap = 49;
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        gap = 57;
                    }
                    // For i from 1 to 19, candidate offsets step by gap while the map holds fewer
                    // than 9 entries, then by gap + 1. With pos 100 and gap 41, i = 1 gives 153
                    // and i = 8 gives 440. Once nine entries exist, i = 9 gives 482, which is 440
                    // + 42. A value is stored under key i + 1 only if the three bytes before the
                    // offset match a fixed triple; the first mismatch or buffer overrun ends the
                    // loop.
                    for (int i = 1; i < 20; i++) {
                        int offset;
                        if (mChecksumMap.size() >= 9) {
                            offset = pos + 12 + 8 * gap + (gap + 1) * (mChecksumMap.size() - 8);
                        } else {
                            offset = pos + 12 + i * gap;
                        }
                        if (buffer.length > offset + 3 && buffer[offset - 3] == 100
                                && buffer[offset - 2] == 101 && buffer[offset - 1] == 120) {
                            bTemp = new byte[4];
                            mChecksumMap.put(i + 1, BoostUtils.copy(buffer, offset, bTemp, 0, 4));
                        } else {
                            break;
                        }
                    }
                }
            } catch (Throwable throwable) {
                // mChecksumMap is already assigned before this throw, so a later call returns the
                // empty or partial map without rescanning.
                throwable.printStackTrace();
                throw new LaunchBoostException("OptimizeDexReader getDexChecksumMap exception,", throwable);
            } finally {
                BoostUtils.safeClose(fis);
            }
        }
        // An empty map is only logged. ProfileReWriter turns it into error code 3.
        if (mChecksumMap.size() == 0) {
            BoostLog.w(TAG, "get checksum failed");
        }
        return mChecksumMap;
    }
}
