/*
 * Keeps the apfanswers folder under the app cache directory down to at most the batch size of log
 * files (names starting with an underscore), deleting the oldest by modification time, and can
 * then record how many were dropped as a "timing" event. trimOnStart has to run before
 * reportTrimmed, because removedCount starts at -1 and is set only by a trim that actually removed
 * files.
 */
package me.ele.wp.apfanswers.report;

import android.app.Application;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

import me.ele.wp.apfanswers.APFAnswers;

public class CacheTrimmer {
    /**
     * -1 means no trim has removed anything, so reportTrimmed records nothing until a trim sets a
     * positive count.
     */
    private int removedCount = -1;

    void trimOnStart(Application application) {
        trimCacheDir(application);
    }

    void reportTrimmed(Application application) {
        if (removedCount > 0) {
            HashMap<String, Object> values = new HashMap<>();
            values.put("id", "apfans_local_exceed");
            values.put("value", removedCount);
            APFAnswers.getInstance().recordEvent("timing", values);
        }
    }

    private void trimCacheDir(Application application) {
        String path = application.getCacheDir().toString() + "/apfanswers";
        File dir = new File(path);
        if (!dir.exists()) {
            return;
        }

        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }

        ArrayList<File> logFiles = new ArrayList<>();
        for (File file : files) {
            if (file.getName().startsWith("_")) {
                logFiles.add(file);
            }
        }

        // Example: with a batch size of 50, 50 log files are all kept, while 53 files lead to the
        // 3 oldest being removed.
        if (logFiles.size() <= SdkConfig.getBatchSize()) {
            return;
        }

        File[] filesArray = new File[logFiles.size()];
        filesArray = logFiles.toArray(filesArray);

        // 按修改时间倒序排列，最新的在前
        Arrays.sort(filesArray, new Comparator() {
            // Returns the inverted sign of the time difference, so newer files (larger
            // lastModified) sort first and the oldest end up at the tail.
            int compareFiles(File file1, File file2) {
                long diff = file1.lastModified() - file2.lastModified();
                if (diff > 0) {
                    return -1;
                } else if (diff == 0) {
                    return 0;
                } else {
                    return 1;
                }
            }

            @Override
            public int compare(Object o, Object o1) {
                return compareFiles((File)o, (File)o1);
            }
        });
        // Entries from index batch size onward are the oldest; removedCount below counts them
        // whether or not each delete succeeds.
        for (int i = SdkConfig.getBatchSize(); i < filesArray.length; i++) {
            File file = filesArray[i];
            file.delete();
        }
        removedCount = filesArray.length - SdkConfig.getBatchSize();
    }
}
