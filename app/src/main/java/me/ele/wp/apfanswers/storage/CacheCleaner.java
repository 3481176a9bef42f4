/*
 * Keeps the app's apfanswers cache directory within AnswersConfig's maximum count of
 * underscore-prefixed files by deleting the oldest by modification time. It also records how many
 * were removed so reportExceeded can send that number as a timing event. trimCache has to run
 * before reportExceeded for there to be anything to report.
 */
package me.ele.wp.apfanswers.storage;

import android.app.Application;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

import me.ele.wp.apfanswers.APFAnswers;

public class CacheCleaner {

    /**
     * An exceeded count.
     */
    private int lastExceededCount = -1;

    public CacheCleaner() {
    }

    /**
     * Removes cache files from disk when their count exceeds the configured max, keeping the newest ones.
     */
    void trimCache(Application application) {
        cleanCache(application);
    }

    /**
     * Reports statistics about the exceeded count.
     */
    void reportExceeded(Application application) {
        if (lastExceededCount > 0) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("id", "apfans_local_exceed");
            map.put("value", lastExceededCount);
            APFAnswers.getInstance().trackEvent("timing", map);
        }
    }

    private void cleanCache(Application application) {
        String cacheDir = application.getCacheDir().toString() + "/apfanswers";
        File directory = new File(cacheDir);
        if (!directory.exists()) {
            return;
        }

        File[] files = directory.listFiles();

        if (files == null) {
            return;
        }

        // filter
        ArrayList<File> underscoreFiles = new ArrayList<>();
        for (File f : files) {
            if (f.getName().startsWith("_")) {
                underscoreFiles.add(f);
            }
        }

        // At or under the limit nothing is deleted and the recorded count is left unchanged.
        if (underscoreFiles.size() <= AnswersConfig.getMaxCacheCount()) {
            return;
        }

        File[] rangedFiles = new File[underscoreFiles.size()];
        underscoreFiles.toArray(rangedFiles);
        // Sorted by newest first.
        Arrays.sort(rangedFiles, new Comparator() {
            @Override
            public int compare(Object src, Object dst) {
                return compareByModified((File) src, (File) dst);
            }

            public int compareByModified(File src, File dst) {
                long timeDiff = src.lastModified() - dst.lastModified();
                if (timeDiff > 0) {
                    return -1;
                } else if (timeDiff == 0) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });

        // From the limit onward the array holds the oldest files: with 12 files and a limit of 10,
        // indices 10 and 11 are deleted and 2 is recorded below.
        for (int i = AnswersConfig.getMaxCacheCount(); i < rangedFiles.length; i++) {
            //cache exceeds max, delete this file
            rangedFiles[i].delete();
        }

        // track.
        lastExceededCount = rangedFiles.length - AnswersConfig.getMaxCacheCount();
    }
}
