/*
 * File helpers of the span cache: creating the cache directory, listing its files oldest-modified
 * first, refreshing a file's modified time, and deleting entries by key with all their contents.
 * Since setLastModifiedNow moves a file to the present, the files it touched least recently come
 * first in getLruListFiles.
 */
package com.taobao.taobaoavsdk.spancache.library.file;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** File helpers of the span cache. */
class Files {

    /**
     * An existing plain file at the path is an error; a failed mkdirs still counts as success when
     * the directory exists by then, as when another thread created it meanwhile.
     */
    static void makeDir(File directory) throws IOException {
        if (directory.exists()) {
            if (!directory.isDirectory()) {
                throw new IOException("File " + directory + " is not directory!");
            }
        } else if (!directory.mkdirs() && !directory.isDirectory()) {
            throw new IOException("Directory " + directory + " can't be created");
        }
    }

    /** Files of the directory, least recently modified first. */
    static List<File> getLruListFiles(File directory) {
        // listFiles gives null when the path is not a directory or cannot be read, so that case
        // and a null directory both yield an empty list.
        File[] files = directory == null ? null : directory.listFiles();
        if (files == null) {
            return new ArrayList<>();
        }
        // Copied into an ArrayList so the list can be sorted and changed by the caller.
        List<File> result = new ArrayList<>(Arrays.asList(files));
        Collections.sort(result, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Ascending by modification time: a file modified at 1000 ms sorts before one
                // modified at 2000 ms.
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        return result;
    }

    static void setLastModifiedNow(File file) throws IOException {
        // A missing file is skipped without error; only an existing file whose time cannot be set
        // throws.
        if (file.exists() && !file.setLastModified(System.currentTimeMillis())) {
            throw new IOException("Last modified date of " + file + " can't be updated");
        }
    }

    /** Deletes the entry of each key under the cache root, with everything in it. */
    static void delete(File root, List<String> keys) {
        if (root == null || keys == null) {
            return;
        }
        for (String key : keys) {
            deleteTree(new File(root, key));
        }
    }

    private static void deleteTree(File file) {
        // listFiles is null for a plain file, so the recursion stops there and the file is deleted
        // directly.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        // Runs after the children are gone because File.delete removes only empty directories; a
        // failed delete is not reported.
        file.delete();
    }
}
