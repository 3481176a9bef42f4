/*
 * Keeps a line-based string store in one file, triver.db, under the app cache directory. insert
 * appends one line per value while the file is under 4 MB, select reads every line back into a
 * list, and delete removes the file. Both insert and select first make sure a file exists at that
 * path. Failures are swallowed: insert logs a warning and select returns null.
 */
package com.alibaba.triver.monitor;

import android.util.Log;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

public class SenderLiteDb implements ILiteDb {
    /**
     * The value is 4 MB (1024 * 1024 * 4 bytes), whatever the name says.
     */
    private static final long KB_4 = 1024 * 1024 * 4L;
    private final File file;

    private static final String FILE_NAME = "triver.db";

    public SenderLiteDb() {
        String cacheDir = RVProxy.get(RVEnvironmentService.class).getApplicationContext().getCacheDir() + "/" + FILE_NAME;
        file = new File(cacheDir);
    }

    @Override
    public void insert(String value) {
        try {
            createSafeFile();
            // The size is checked before appending, so one last value may push the file past the
            // cap by its own length.
            if (file.length() < KB_4) { //4M
                FileWriter writer = null;
                try {
                    writer = new FileWriter(file, true);
                    writer.append(value).append("\n");
                } finally {
                    if (writer != null) {
                        writer.close();
                    }
                }
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    @Override
    public List<String> select() {
        try {
            createSafeFile();
            // An empty or newly created file returns null, not an empty list, so callers must
            // handle null.
            if (file.length() <= 0) {
                return null;
            }
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(file));
                List<String> list = new ArrayList<>();
                String line = reader.readLine();
                while (line != null) {
                    list.add(line);
                    line = reader.readLine();
                }
                return list;
            } finally {
                if (reader != null) {
                    reader.close();
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public void delete() {
        // After deletion, the next insert or select recreates an empty file through
        // createSafeFile.
        if (file.exists()) {
            file.delete();
        }
    }

    private void createSafeFile() throws Exception {
        if (!file.exists()) {
            file.createNewFile();
        } else if (file.isDirectory()) {
            file.delete();
            file.createNewFile();
        }
    }
}
