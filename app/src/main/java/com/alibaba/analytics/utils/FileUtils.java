/*
 * Small file helpers: create a directory path, read a whole file into a string, overwrite a file
 * with a string, delete one regular file. Each method first asks the runtime whether a replacement
 * exists for its key; if one does, the call goes there and the local body is skipped. No failure
 * propagates; each becomes a no-op, an empty string or false.
 */
package com.alibaba.analytics.utils;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;

public class FileUtils {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1867856397);
    }

    /**
     * A null or empty path does nothing; otherwise missing parent directories are created too, and
     * the mkdirs result is ignored, so a failed creation is silent.
     */
    public static void isDirExist(String fileDir) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93923")) {
            change.ipc$dispatch("93923", new Object[]{fileDir});
            return;
        }
        if (!TextUtils.isEmpty(fileDir)) {
            File file = new File(fileDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    /**
     * Returns "" both for an empty file and on any failure, such as a missing file, so callers
     * cannot tell the two apart.
     */
    public static String readFile(String filePath) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93929")) {
            return (String) change.ipc$dispatch("93929", new Object[]{filePath});
        }

        InputStreamReader reader = null;
        try {

            // No charset is given, so bytes are decoded with the platform default.
            reader = new InputStreamReader(new FileInputStream(filePath));
            int len = -1;
            char[] buffer = new char[100];
            StringBuilder ret = new StringBuilder();
            // Each read fills at most 100 chars; e.g. a 250-char file appends 100, 100, then 50
            // before -1 ends the loop.
            while ((len = reader.read(buffer)) != -1) {
                ret.append(buffer, 0, len);
            }
            return ret.toString();

        } catch (Exception e) {
            // read failures yield an empty result
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    Logger.e("", e);
                }
            }
        }
        return "";
    }

    /**
     * Returns true only after both write and flush succeed; any exception, including from null
     * content, is logged and yields false.
     */
    public static boolean saveFile(String filePath, String content) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93937")) {
            return (Boolean) change.ipc$dispatch("93937", new Object[]{filePath, content});
        }
        FileWriter filerWriter = null;
        BufferedWriter bufWriter = null;

        // FileWriter truncates an existing file, so a later failure can leave it empty or partial.
        try {
            // 打开FileWriter
            filerWriter = new FileWriter(new File(filePath));
            // 打开BufferedWriter
            bufWriter = new BufferedWriter(filerWriter);

            // 保存
            bufWriter.write(content);
            bufWriter.flush();

            return true;
        } catch (Exception e) {
            Logger.e("", e);
            return false;
        } finally {
            // Each close has its own try, so a failure closing one writer still lets the other be
            // closed.
            if (bufWriter != null) {
                try {
                    bufWriter.close();
                } catch (Exception e) {
                    Logger.e("", e);
                }
            }
            if (filerWriter != null) {
                try {
                    filerWriter.close();
                } catch (Exception e) {
                    Logger.e("", e);
                }
            }
        }
    }

    /**
     * True only when an existing regular file was removed; directories, missing paths and null
     * (caught exception) give false.
     */
    public static boolean deleteFile(String filePath) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93919")) {
            return (Boolean) change.ipc$dispatch("93919", new Object[]{filePath});
        }
        boolean result = false;
        try {
            File file = new File(filePath);
            if (file.exists() && file.isFile()) {
                result = file.delete();
            }
        } catch (Exception e) {
        }

        return result;
    }
}
