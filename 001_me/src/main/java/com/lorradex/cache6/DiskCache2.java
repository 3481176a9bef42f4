/*
 * Clears and resolves files in a flat cache directory. clearCache empties the DownloadStore, asks
 * StorageCleaner to clear level 1 when a Context is available, then deletes each entry directly
 * under cacheDir. clearAsync runs the same work on TaskExecutor. Both resolve methods map a name
 * to a File inside cacheDir through resolveFile2.
 */
package com.lorradex.cache6;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.download9.ContextHolder;
import com.lorradex.download9.DownloadStore;
import com.lorradex.executor.TaskExecutor;
import com.lorradex.storage.StorageCleaner;

import java.io.File;

@VersionInfo(value = {0, 1, 811, 57}) public class DiskCache2 extends FileLocator {
    private static transient IpChange $ipChange;
    // Not assigned in this class; clearCache needs it set, since listFiles is called on it
    // directly.
    public File cacheDir;

    public void clearCache() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "226628")) {
            change.ipc$dispatch("226628", new Object[]{this});
        } else {
            DownloadStore.getInstance().clear();
            Context context = ContextHolder.getContext();
            if (context != null) {
                StorageCleaner.with(context).clear(1);
            }

            File[] files = cacheDir.listFiles();
            // listFiles() returns null when the directory is missing or unreadable
            if (files != null) {
                for (File file : files) {
                    try {
                        // Any exception is caught per file, so one failed delete does not stop the
                        // rest; File.delete also fails on a subdirectory that still has entries,
                        // so nested content can remain.
                        file.delete();
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
    }

    // Returns at once; the clearing happens later on an executor thread, so the cache may still
    // hold files right after this call.
    public void clearAsync() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "226643")) {
            change.ipc$dispatch("226643", new Object[]{this});
        } else {
            TaskExecutor.execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "226660")) {
                        change.ipc$dispatch("226660", new Object[]{this});
                    } else {
                        clearCache();
                    }
                }
            });
        }
    }

    @Override
    public File resolveFile(String imageUrl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "226625")) {
            return (File) change.ipc$dispatch("226625", new Object[]{this, imageUrl});
        } else {
            return resolveFile2(imageUrl);
        }
    }

    @Override
    public File resolveCacheFile(String imageUrl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "226636")) {
            return (File) change.ipc$dispatch("226636", new Object[]{this, imageUrl});
        }
        return resolveFile2(imageUrl);
    }

    // The name is used as-is as the child path under cacheDir, so two callers using the same
    // string resolve to the same file.
    public File resolveFile2(String term) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "226632")) {
            return (File) change.ipc$dispatch("226632", new Object[]{this, term});
        }
        return new File(cacheDir, term);
    }
}
