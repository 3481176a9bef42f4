/*
 * Wipes the app's on-device data at three cumulative levels while sparing a fixed set of paths.
 * The singleton builds one path list under the data directory, and that list plays two roles. The
 * recursive clearDirectory skips any entry whose absolute path is in it, so clearV1 and clearV2
 * (external app directory, then the whole data directory) leave those paths alone. clearV3 then
 * runs clearListedPaths, which deletes or empties the listed paths themselves. Each public and
 * private method first checks the IpChange hook, which can take over the call and skip the body.
 */
package me.ele.safemode;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.util.ArrayList;

import me.ele.base.log.Logger2;

public class DataCleaner {
    private static transient IpChange $ipChange;
    private static final String TAG = "Clear";
    private static final String USER_INFO_PATH = "shared_prefs/userinfo.xml";
    private static final String SP_PATH = "shared_prefs/safemode_sp.xml";
    private static final String MONITOR_PATH = "shared_prefs/safemode_monitor.xml";
    private static final String PRIVACY_PATH = "shared_prefs/FILE_PRIVACY_PROTOCOL_VERSION.xml";
    private static final String DEVICE_INFO_PATH = "files/deviceInfo";
    private static final String TOMBSTONE_DIR = "app_tombstone";
    private static DataCleaner INSTANCE;
    private Context context;
    /**
     * Absolute paths built once in the constructor; used both as the keep list for clearDirectory
     * and as the targets of clearListedPaths.
     */
    private ArrayList<String> paths;

    private DataCleaner(Context context2) {
        this.paths = new ArrayList<>();
        this.context = context2;
        // The data directory is the parent of getFilesDir(), so "shared_prefs" and "app_tombstone"
        // resolve next to "files".
        String dataDir = context2.getFilesDir().getParentFile().getAbsolutePath();
        this.paths.add(String.format("%s/%s", dataDir, USER_INFO_PATH));
        this.paths.add(String.format("%s/%s", dataDir, TOMBSTONE_DIR));
        this.paths.add(String.format("%s/%s", dataDir, SP_PATH));
        this.paths.add(String.format("%s/%s", dataDir, PRIVACY_PATH));
        this.paths.add(String.format("%s/%s", dataDir, MONITOR_PATH));
        this.paths.add(String.format("%s/%s", dataDir, DEVICE_INFO_PATH));
        // The comma-separated whitelist adds shared-preference file names; for example
        // "a.xml,,b.xml" adds dataDir/shared_prefs/a.xml and dataDir/shared_prefs/b.xml, and the
        // empty middle entry is skipped.
        String whitelist = CrashModel.getInstance(context2).getWhitelist();
        if (!"".equals(whitelist)) {
            String[] whitePaths = whitelist.split(",");
            if (whitePaths != null) {
                for (int i = 0; i < whitePaths.length; i++) {
                    if (!TextUtils.isEmpty(whitePaths[i])) {
                        this.paths.add(String.format("%s/shared_prefs/%s", dataDir, whitePaths[i]));
                    }
                }
            }
        }
    }

    /**
     * The first call fixes the Context and path list for the process; later calls return the same
     * instance whatever Context they pass.
     */
    public static DataCleaner getInstance(Context context2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "121695")) {
            return (DataCleaner) ipChange.ipc$dispatch("121695", new Object[]{context2});
        }
        if (INSTANCE == null) {
            synchronized (DataCleaner.class) {
                INSTANCE = new DataCleaner(context2);
            }
        }
        return INSTANCE;
    }

    /**
     * Clears the parent of the external cache directory (the app's external storage directory),
     * not just the cache, and then tries to remove it. File.delete() does nothing on a non-empty
     * directory, so the directory stays if anything was kept or failed to delete.
     */
    private void clearExternalCache() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "121649")) {
            ipChange.ipc$dispatch("121649", new Object[]{this});
            return;
        }
        try {
            File cDir = this.context.getExternalCacheDir();
            if (cDir != null && cDir.getParentFile() != null) {
                File dir = cDir.getParentFile();
                clearDirectory(dir);
                dir.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the data directory but does not delete it, leaving listed paths and their contents
     * in place.
     */
    private void clearInternalData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "121659")) {
            ipChange.ipc$dispatch("121659", new Object[]{this});
            return;
        }
        try {
            clearDirectory(this.context.getFilesDir().getParentFile());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearListedPaths() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "121678")) {
            ipChange.ipc$dispatch("121678", new Object[]{this});
            return;
        }
        try {
            for (int i = 0; i < this.paths.size(); i++) {
                File file = new File(this.paths.get(i));
                if (file.exists()) {
                    // A listed regular file is deleted unless it is the monitor preferences file;
                    // that file falls into this branch, is not a directory, and so survives every
                    // level. Listed directories are emptied but not removed.
                    if (!file.isFile() || file.getAbsolutePath().endsWith(MONITOR_PATH)) {
                        if (file.isDirectory()) {
                            clearDirectory(file);
                        }
                    } else {
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each level runs the one below it first, so clearV3 performs all three stages in order:
     * external, internal, listed paths.
     */
    public void clearV1() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "121664")) {
            ipChange.ipc$dispatch("121664", new Object[]{this});
            return;
        }
        Logger2.debug(TAG, "clear v1");
        clearExternalCache();
    }

    public void clearV2() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "121670")) {
            ipChange.ipc$dispatch("121670", new Object[]{this});
            return;
        }
        Logger2.debug(TAG, "clear v2");
        clearV1();
        clearInternalData();
    }

    public void clearV3() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "121673")) {
            ipChange.ipc$dispatch("121673", new Object[]{this});
            return;
        }
        Logger2.debug(TAG, "clear v3");
        clearV2();
        clearListedPaths();
    }

    private boolean isKept(String filePath) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "121684")) {
            return ((Boolean) ipChange.ipc$dispatch("121684", new Object[]{this, filePath})).booleanValue();
        }
        // Exact string match on absolute paths, so a path reached through a different spelling or
        // symlink is not treated as kept.
        return this.paths.contains(filePath);
    }

    private void clearDirectory(File currentDir) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "121639")) {
            ipChange.ipc$dispatch("121639", new Object[]{this, currentDir});
        } else if (currentDir != null && currentDir.exists() && !currentDir.isFile()) {
            File[] files = currentDir.listFiles();
            if (files != null) {
                for (File currentFile : files) {
                    if (currentFile.isFile()) {
                        if (isKept(currentFile.getAbsolutePath())) {
                            Logger2.error(TAG, "keep:" + currentFile.getAbsolutePath());
                        } else {
                            deleteFile(currentFile);
                            Logger2.debug(TAG, "delete1:" + currentFile.toString());
                        }
                    } else if (isKept(currentFile.getAbsolutePath())) {
                        Logger2.error(TAG, "keep:" + currentFile.getAbsolutePath());
                    } else {
                        clearDirectory(currentFile);
                        currentFile.delete();
                        Logger2.debug(TAG, "delete2:" + currentFile.toString());
                    }
                }
            }
        }
    }

    private static void deleteFile(File file) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "121692")) {
            ipChange.ipc$dispatch("121692", new Object[]{file});
            return;
        }
        // rename before deleting
        File to = new File(file.getAbsolutePath() + "tmp");
        // If the rename fails, the delete targets a path that does not exist and the original file
        // is left in place; neither return value is checked.
        file.renameTo(to);
        to.delete();
        Logger2.error(TAG, "delete2:" + file.getAbsolutePath());
    }
}
