/*
 * Keeps the cache directory from growing past max_local_count underscore-prefixed files and
 * reports how many were removed. beforeCreate prunes and stores the count in deleteCount.
 * onCreate, called later by ApmLogger.init, passes it on as an apfans_local_exceed value only when
 * something was pruned.
 */
package me.ele.wp.apfanswers.internal;

import android.app.Application;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import me.ele.wp.apfanswers.a_2;

class LifecycleListener {
    /**
     * Stays -1 when no pruning happened.
     */
    private int deleteCount = -1;

    void beforeCreate(Application context) {
        checkLocalFileLimit(context);
    }

    void onCreate(Application context) {
        if (deleteCount > 0) {
            HashMap<String, Object> error = new HashMap<String, Object>();
            error.put("id", "apfans_local_exceed");
            error.put("value", deleteCount);
            a_2.a().a("timing", error);
        }
    }

    private void checkLocalFileLimit(Application context) {
        String path = context.getCacheDir().toString() + "/apfanswers";//目录
        File file = new File(path);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null) {
                List<File> list = new ArrayList<>();
                for (File each : files) {
                    if (each.getName().startsWith("_")) {
                        list.add(each);
                    }
                }
                // Example: with a limit of 10, 13 matching files are sorted newest first, indices
                // 10 to 12 (the three oldest) are deleted, and deleteCount becomes 3. Files
                // without the underscore prefix are never counted or removed.
                if (list.size() > ApmConfig.max_local_count) {
                    files = new File[list.size()];
                    list.toArray(files);
                    // newest first, so the oldest files beyond the limit get deleted
                    Arrays.sort(files, new Comparator<File>() {
                        @Override
                        public int compare(File o1, File o2) {
                            // Comparing the sign of the long difference avoids the overflow a cast
                            // to int could cause. Arrays.sort on objects is stable, so equal times
                            // keep their listing order.
                            long diff = o1.lastModified() - o2.lastModified();
                            if (diff > 0) {
                                return -1;
                            } else if (diff == 0) {
                                return 0;
                            } else {
                                return 1;
                            }
                        }
                    });
                    for (int i = ApmConfig.max_local_count; i < files.length; i++) {
                        files[i].delete();
                    }
                    // Counts the files chosen for deletion, whether or not each delete call
                    // succeeded.
                    deleteCount = files.length - ApmConfig.max_local_count;
                }
            }
        }
    }
}
