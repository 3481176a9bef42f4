/*
 * Path helpers: one takes the last slash-separated segment of a path, the other replaces a target
 * file by renaming a source file onto it, logging any thrown error instead of passing it on.
 */
package com.taobao.android.sopatch.utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.sopatch.logger.Logger;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

public class FileUtils {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1333440575);
    }

    public static String getFileName(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            int lastIndexOf = str.lastIndexOf("/");
            // The input comes back unchanged when it has no slash or ends in one: "lib/a.so" gives
            // "a.so", but "lib/" stays "lib/".
            if (lastIndexOf != -1 && str.length() > lastIndexOf + 1) {
                str = str.substring(lastIndexOf + 1);
            }
            return str;
        }
        return (String) ipChange.ipc$dispatch("7eca63f2", new Object[]{str});
    }

    public static void moveFile2Target(File file, File file2) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                // The old target is deleted first so the rename has a free destination; the
                // boolean results of delete and renameTo are not returned, and only thrown errors
                // reach the logger.
                if (file2.exists()) {
                    file2.delete();
                }
                file.renameTo(file2);
            } catch (Throwable th) {
                Logger.printThrowable(th);
            }
        } else {
            ipChange.ipc$dispatch("e977898b", new Object[]{file, file2});
        }
    }
}
