/*
 * Measures the app's on-disk footprint by running the shell du command through ShellUtils, then
 * either logging its text output or parsing it into a byte count. The recordDiskUsage overloads
 * chain down to the three-argument form. On Android N or later, that form logs usage for the data,
 * external files and external cache directories. recordFileList logs every file under one of those
 * roots, picked by a path prefix. getDiskSize sums du -sk totals chosen by the FLAG bit mask,
 * converting each through parseSizeBytes. Every method first checks the shared $ipChange hook and
 * forwards its call when the hook accepts the method's key.
 */
package me.ele.base.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;

import me.ele.log.LogUtil2;

public class DiskDetectUtil {

    /**
     * Starts null; when AndroidInstantRuntime.support accepts it for a method's key, that method
     * hands its arguments to ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Bit flags tested with & in getDiskSize; 0x001 selects the app data directory.
     */
    public static int FLAG_DATA = 0x001;

    /**
     * 0x002 selects the parent of the external files directory.
     */
    public static int FLAG_EXTERNAL_FILES = 0x002;

    /**
     * 0x003 sets both bits above, so passing it to getDiskSize sums the data and external-files
     * totals together.
     */
    public static int FLAG_EXTERNAL_CACHE = 0x003;

    private static final String TAG = "DiskDetectUtil";

    public static void recordDiskUsage(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70460")) {
            ipChange.ipc$dispatch("70460", new Object[]{context});
        } else {
            // The default depth is 3, logged under TAG through the two-argument overload.
            recordDiskUsage(context, 3);
        }
    }

    public static void recordDiskUsage(Context context, int depth, String tag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70463")) {
            ipChange.ipc$dispatch("70463", new Object[]{context, new Integer(depth), tag});
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // du -d depth -h prints human-readable sizes for each directory down to depth
                // levels below the root; only output from a zero exit code is logged, so a failing
                // du leaves no entry.
                ShellUtils.CommandResult commandResult = ShellUtils.runCommand("du -d " + depth + " -h " + context.getDataDir().getAbsolutePath(), false);
                if (commandResult.exitCode == 0) {
                    LogUtil2.logContent(tag, "diskdatadir", Log.ERROR, commandResult.successMsg, true);
                }
                // The three commands run in order inside one try. A throw from any step, such as
                // getExternalFilesDir or getExternalCacheDir returning null when external storage
                // is unavailable, skips the later ones. Throwable is caught, so nothing reaches
                // the caller.
                ShellUtils.CommandResult extFileResult = ShellUtils.runCommand("du -d " + depth + " -h " + context.getExternalFilesDir("").getAbsolutePath(), false);
                if (extFileResult.exitCode == 0) {
                    LogUtil2.logContent(tag, "diskextfile", Log.ERROR, extFileResult.successMsg, true);
                }
                ShellUtils.CommandResult extCacheResult = ShellUtils.runCommand("du -d " + depth + " -h " + context.getExternalCacheDir().getAbsolutePath(), false);
                if (extCacheResult.exitCode == 0) {
                    LogUtil2.logContent(tag, "diskextcache", Log.ERROR, extCacheResult.successMsg, true);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

    }

    public static void recordFileList(Context context, String pathDesc, String tag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70484")) {
            ipChange.ipc$dispatch("70484", new Object[]{context, pathDesc, tag});
            return;
        }
        // A null pathDesc returns quietly without running any command.
        if (pathDesc == null) {
            return;
        }
        try {
            String path = "";
            // The prefix picks the root and the remainder is the relative path. "files/logs"
            // becomes the external files dir plus logs, and "cache/img" the external cache dir
            // plus img. "internal/shared_prefs" resolves against the parent of getFilesDir(). Any
            // other prefix leaves path empty, so nothing runs.
            if (pathDesc.startsWith("files/")) {
                File file = new File(context.getExternalFilesDir(""), pathDesc.replace("files/", ""));
                path = file.getAbsolutePath();
            } else if (pathDesc.startsWith("cache/")) {
                File file = new File(context.getExternalCacheDir(), pathDesc.replace("cache/", ""));
                path = file.getAbsolutePath();
            } else if (pathDesc.startsWith("internal/")) {
                File file = new File(context.getFilesDir().getParentFile(), pathDesc.replace("internal/", ""));
                path = file.getAbsolutePath();
            }
            if (!"".equals(path)) {
                // du -a lists every file as well as every directory, recursively.
                ShellUtils.CommandResult filecommandResult = ShellUtils.runCommand("du -a -h " + path, false);
                if (filecommandResult.exitCode == 0) {
                    LogUtil2.logContent(tag, "diskfilelist", Log.ERROR, filecommandResult.successMsg, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Failures are logged under the fixed tag DiskManager rather than the caller's tag,
            // with pathDesc attached.
            LogUtil2.logError("DiskManager", "record_file_list", pathDesc, e, true);
        }
    }

    public static void recordDiskUsage(Context context, int depth) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70478")) {
            ipChange.ipc$dispatch("70478", new Object[]{context, new Integer(depth)});
            return;
        }
        recordDiskUsage(context, depth, TAG);
    }

    /**
     * Reads the leading number of du -sk output, which is in kilobytes, and multiplies it by 1024.
     * Output "1234\t/data/..." splits to "1234" first and gives 1263616. A non-zero exit, null
     * output or a non-numeric first token gives 0, since the parse error is swallowed.
     */
    private static long parseSizeBytes(ShellUtils.CommandResult commandResult) {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "70454");
        if (isSupport) {
            return ((Long) ipChange.ipc$dispatch("70454", new Object[]{commandResult})).longValue();
        }
        long result = 0l;
        if (commandResult.exitCode == 0 && commandResult.successMsg != null) {
            String[] records = commandResult.successMsg.split("\\s+");
            if (records != null && records.length > 0) {
                try {
                    long recordK = Long.parseLong(records[0]);
                    result = recordK * 1024;
                } catch (Exception err) {
                }
            }
        }

        return result;
    }

    /**
     * Returns 0 below Android N, and flag 0 returns 0 without running anything. Each selected bit
     * adds one du -sk total. There is no try here, so a null external files dir throws to the
     * caller.
     */
    public static long getDiskSize(Context context, int flag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70443")) {
            return ((Long) ipChange.ipc$dispatch("70443", new Object[]{context, new Integer(flag)})).longValue();
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return 0l;
        }
        long result = 0l;
        if ((FLAG_DATA & flag) != 0) {
            ShellUtils.CommandResult extFilecommandResult = ShellUtils.runCommand("du -sk " + context.getDataDir().getAbsolutePath(), false);
            result = result + parseSizeBytes(extFilecommandResult);
        }
        if ((flag & FLAG_EXTERNAL_FILES) != 0) {
            // getParentFile widens the measurement from the files subdirectory to the directory
            // that contains it.
            ShellUtils.CommandResult extFilecommandResult = ShellUtils.runCommand("du -sk " + context.getExternalFilesDir("").getParentFile().getAbsolutePath(), false);
            result = result + parseSizeBytes(extFilecommandResult);
        }
        return result;
    }
}
