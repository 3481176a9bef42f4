/*
 * Keeps the SDK's cache folder under a file limit and reports how far the limit was exceeded.
 * onStart deletes the oldest underscore-prefixed files in the apfanswers folder under the app
 * cache dir once their count passes ApfConfig.getMaxCacheFileCount(), and stores the number
 * removed in exceedCount. reportExceed later sends that number as a timing event, so it reports
 * something only when called after a trim that found too many files.
 */
package me.ele.wp.apfanswers.filestore;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

import me.ele.wp.apfanswers.APFAnswers;

/**
 * Trims the local log cache down to the configured maximum number of files
 * and reports how many files were removed.
 */
public class CacheCleaner {
    private static transient IpChange $ipChange;
    /**
     * Stays -1 until a trim finds more files than the limit, so reportExceed sends nothing when no
     * trim ran or nothing was over.
     */
    private int exceedCount = -1;

    void onStart(Application application) {
        // When AndroidInstantRuntime reports support for this id, the call is handed to $ipChange
        // and the local body is skipped; the same guard recurs throughout these files.
        if (AndroidInstantRuntime.support($ipChange, "86203")) {
            $ipChange.ipc$dispatch("86203", new Object[]{this, application});
            return;
        }
        trimCache(application);
    }

    void reportExceed(Application application) {
        if (AndroidInstantRuntime.support($ipChange, "86228")) {
            $ipChange.ipc$dispatch("86228", new Object[]{this, application});
        } else if (this.exceedCount > 0) {
            HashMap hashMap = new HashMap();
            hashMap.put("id", "apfans_local_exceed");
            hashMap.put("value", Integer.valueOf(this.exceedCount));
            APFAnswers.getInstance().trackEvent("timing", hashMap);
        }
    }

    private void trimCache(Application application) {
        if (AndroidInstantRuntime.support($ipChange, "86214")) {
            $ipChange.ipc$dispatch("86214", new Object[]{this, application});
            return;
        }
        // Files elsewhere in the cache dir are ignored. A missing folder, or a null listing from
        // an I/O error, leaves exceedCount unchanged.
        File file = new File(application.getCacheDir().toString() + "/apfanswers");
        if (file.exists()) {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                ArrayList arrayList = new ArrayList();
                for (File file2 : listFiles) {
                    // Only names beginning with an underscore count toward the limit or can be
                    // deleted.
                    if (file2.getName().startsWith("_")) {
                        arrayList.add(file2);
                    }
                }
                if (arrayList.size() > ApfConfig.getMaxCacheFileCount()) {
                    File[] fileArr = new File[arrayList.size()];
                    arrayList.toArray(fileArr);
                    // Newest files first, so the oldest ones are deleted
                    Arrays.sort(fileArr, new Comparator<File>() {
                        private static transient IpChange $ipChange;

                        public int compare(File file, File file2) {
                            if (AndroidInstantRuntime.support($ipChange, "86181")) {
                                return ((Integer) $ipChange.ipc$dispatch("86181", new Object[]{this, file, file2})).intValue();
                            }
                            long lastModified = file.lastModified() - file2.lastModified();
                            if (lastModified > 0) {
                                return -1;
                            }
                            if (lastModified == 0) {
                                return 0;
                            }
                            return 1;
                        }
                    });
                    // Example: 12 matching files with a limit of 10 delete indices 10 and 11, the
                    // two oldest, and set exceedCount to 2. The count comes from the array length,
                    // not from the results of delete().
                    for (int l = ApfConfig.getMaxCacheFileCount(); l < fileArr.length; l++) {
                        fileArr[l].delete();
                    }
                    this.exceedCount = fileArr.length - ApfConfig.getMaxCacheFileCount();
                }
            }
        }
    }
}
