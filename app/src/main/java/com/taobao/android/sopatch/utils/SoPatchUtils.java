/*
 * Checks a patch's files on disk against their metadata: existence and exact size of each so file,
 * MD5 of each so file, and MD5 of the whole patch file. FileStorageProxy maps a SoPatchSoText to
 * its File and MD5Utils supplies the hashes. Each check answers false on null input instead of
 * throwing.
 */
package com.taobao.android.sopatch.utils;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.sopatch.logger.Logger;
import com.taobao.android.sopatch.model.SoPatch;
import com.taobao.android.sopatch.model.SoPatchSoText;
import com.taobao.android.sopatch.storage.FileStorageProxy;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

public class SoPatchUtils {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-806937063);
    }

    public static boolean checkSoPatchFileExist(SoPatchSoText soPatchSoText) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (soPatchSoText == null) {
                return false;
            }
            File soFile = FileStorageProxy.getSoFile(soPatchSoText);
            try {
                // The size comparison spots a truncated or oversized file without reading it; any
                // error from the file queries is logged and ends in the final false.
                if (soFile == null || !soFile.exists() || !soFile.isFile() || soFile.length() != soPatchSoText.size()) {
                    return false;
                }
                return true;
            } catch (Throwable th) {
                Logger.printThrowable(th);
            }
        } else {
            return ((Boolean) ipChange.ipc$dispatch("59fdf778", new Object[]{soPatchSoText})).booleanValue();
        }
        return false;
    }

    public static boolean checkSoPatchValid(SoPatchSoText soPatchSoText) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (soPatchSoText == null) {
                return false;
            }
            File soFile = FileStorageProxy.getSoFile(soPatchSoText);
            if (soFile == null) {
                return false;
            }
            // getFileMD5 returns lowercase hex and the comparison is case-sensitive, so the
            // expected md5 must be lowercase to match.
            return TextUtils.equals(soPatchSoText.md5(), MD5Utils.getFileMD5(soFile));
        }
        return ((Boolean) ipChange.ipc$dispatch("b0785419", new Object[]{soPatchSoText})).booleanValue();
    }

    public static boolean isPatchValid(SoPatch soPatch) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (soPatch == null) {
                return false;
            }
            // Validity of a whole patch rests only on the MD5 of the file at patchFilePath.
            return isFileValid(soPatch);
        }
        return ((Boolean) ipChange.ipc$dispatch("2018d0a8", new Object[]{soPatch})).booleanValue();
    }

    private static boolean isFileValid(SoPatch soPatch) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (soPatch == null) {
                return false;
            }
            // patchFilePath must be non-null, since the File constructor throws
            // NullPointerException for a null path and nothing here catches it.
            return TextUtils.equals(MD5Utils.getFileMD5(new File(soPatch.patchFilePath())), soPatch.md5());
        }
        return ((Boolean) ipChange.ipc$dispatch("f7f24f20", new Object[]{soPatch})).booleanValue();
    }
}
