/*
 * Trims the private "Visualix" cache directory once its total size reaches a configured limit in
 * megabytes. run wraps everything in a catch-all. clearIfOverLimit checks the switch, the
 * directory and the limit. trimCache then deletes the ten oldest files by modification time per
 * pass until the size falls to 10 MB below the limit or no files remain. Directories found empty
 * during a scan are deleted along the way.
 */
package me.ele.android.visualix.material;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.ele.android.lwalle.Walle;
import me.ele.android.lwalle.util.WalleUtils;
import me.ele.android.visualix.support.Logger;
import me.ele.android.visualix.support.SwitchConfig;

/**
 * 物料缓存清理任务
 */
public class MaterialClearTask implements Runnable {
    private static final String LOG_TAG = "MaterialClear";

    @Override
    public void run() {
        try {
            // Catches Throwable so a cleanup failure never escapes the thread running this task.
            clearIfOverLimit();
        } catch (Throwable e) {
            Logger.error(LOG_TAG, e, "Exception occurred on MaterialClear#execute()");
        }
    }

    /**
     * 启动缓存清理
     */
    private void clearIfOverLimit() {
        if (!SwitchConfig.getInstance().isCacheClearEnabled()) {
            Logger.warn(LOG_TAG, "Cache cleanup is disable.");
            return;
        }

        File watchDir = Walle.getPrivateFile("Visualix");
        if (!watchDir.exists()) {
            Logger.warn(LOG_TAG, "Visualix dir is not found.");
            return;
        }

        long maxDirSizeMB = SwitchConfig.getInstance().getCacheLimit();
        // A limit of zero or less skips trimming rather than clearing the whole cache.
        if (maxDirSizeMB <= 0) {
            Logger.warn(LOG_TAG, "Cache limit is 0.");
            return;
        }

        // The limit is converted from megabytes, so 50 becomes 52428800 bytes. Cleanup starts when
        // the size is at or above it.
        long maxDirSizeB = maxDirSizeMB * 1024 * 1024;
        long currDirSizeB = WalleUtils.getFileSize(watchDir);
        if (currDirSizeB >= maxDirSizeB) {
            Logger.info(LOG_TAG, "Clearing cache files...");

            trimCache(watchDir, maxDirSizeB, true);
        }
    }

    /**
     * Recurses once per batch of up to ten deletions, rescanning and re-measuring each time.
     * isRoot is true only for the first call, so the closing log line appears once.
     */
    private void trimCache(File watchDir, long maxDirSizeB, boolean isRoot) {
        long currDirSizeB = WalleUtils.getFileSize(watchDir);
        // The target leaves a 10 MB margin: with a 50 MB limit, deletion continues until the
        // directory holds at most 40 MB. A limit under 10 MB makes the target negative, so passes
        // continue until a scan finds no files.
        long settledRoomB = maxDirSizeB - (10 * 1024 * 1024);
        if (currDirSizeB <= settledRoomB) {
            Logger.info(LOG_TAG, "watchAndClear, size <= (limitB - buffer).");
        } else {
            List<File> fileList = new ArrayList<>();
            collectFiles(watchDir, fileList);

            if (!WalleUtils.isEmpty(fileList)) {
                // Sorted by ascending lastModified, so the oldest files are deleted first.
                Collections.sort(fileList, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        return compareFiles(o1, o2);
                    }

                    public int compareFiles(File lhs, File rhs) {
                        long t1 = lhs.lastModified();
                        long t2 = rhs.lastModified();
                        return Long.compare(t1, t2);
                    }
                });

                int deleteCount = 0;
                for (File delFile : fileList) {
                    // Caps each pass at ten deletions before the directory is rescanned.
                    if (deleteCount >= 10) {
                        Logger.info(LOG_TAG, "watchAndClear, deleteCount >= 10.");
                        break;
                    }

                    WalleUtils.delFileOrFolder(delFile);
                    deleteCount++;
                }

                trimCache(watchDir, maxDirSizeB, false);
            } else {
                Logger.info(LOG_TAG, "watchAndClear, File list of scanned is empty.");
            }
        }

        if (isRoot) {
            Logger.info(LOG_TAG, "The cleanup is over. Yeah! Yeah! Yeah!");
        }
    }

    /**
     * 将某个目录，包括它的所有子目录下的文件放到一个集合里，空目录会被删除
     */
    private void collectFiles(File file, List<File> fileList) {
        // Only regular files are collected. A directory whose listing is null or empty is deleted
        // instead of descended into, so later passes also remove folders emptied by earlier
        // deletions.
        if (file.isFile()) {
            if (file.exists()) {
                fileList.add(file);
            }
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    collectFiles(f, fileList);
                }
            } else {
                WalleUtils.delFileOrFolder(file);
            }
        }
    }
}
