/*
 * Reads a key=value text file into a map and writes a map back as one key=value line per entry,
 * logging I/O errors instead of throwing them.
 */
package com.taobao.android.boutique.fastsp.adapter.trans;

import androidx.annotation.NonNull;

import com.taobao.android.boutique.fastsp.log.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * Implementation of the conversion between the configuration file and the Map
 *
 */
public class File2MapTransfer implements Transfer<File, Map<String, String>> {

    public static File2MapTransfer create() {
        return new File2MapTransfer();
    }

    private File2MapTransfer() {

    }

    private static final String TAG = "File2MapTransfer";

    @NonNull
    @Override
    public Map<String, String> load(File file) {
        Map<String, String> map = new HashMap<>();
        // A missing file yields an empty map and a read error keeps the entries read so far, so
        // the result is never null.
        if (file.exists()) {
            try (BufferedReader bufferedReader = new BufferedReader(new FileReader(file))) {
                for (String line = bufferedReader.readLine(); line != null; line = bufferedReader.readLine()) {
                    Logger.e(TAG, line);
                    if (line.startsWith("#")) {
                        continue;
                    }
                    // Lines that do not split into exactly two parts are skipped: "a=b=c" gives
                    // three parts, and "a=" gives one because split drops trailing empty strings.
                    String[] split = line.split("=");
                    if (split.length == 2) {
                        map.put(split[0].trim(), split[1].trim());
                    }
                }
            } catch (Exception e) {
                Logger.printThrowable(e);
            }
        }
        return map;
    }

    @Override
    public void store(@NonNull Map<String, String> item, File file) {
        // FileWriter truncates the file, so store replaces its whole contents and writes no #
        // comment lines.
        try (BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file))) {
            for (Map.Entry<String, String> entry : item.entrySet()) {
                bufferedWriter.append(String.valueOf(entry.getKey())).append("=").append(entry.getValue())
                        .append("\n");
            }
        } catch (Exception e) {
            Logger.printThrowable(e);
        }
    }
}
