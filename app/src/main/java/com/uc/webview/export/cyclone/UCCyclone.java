package com.uc.webview.export.cyclone;

import java.io.File;

/**
 * File helpers of the web core's setup and update.
 */
@Constant
public class UCCyclone {
    /**
     * Deletes the contents of path, and path itself when deleteSelf is set, leaving keep (and the
     * folders that hold it) in place. Failures are skipped.
     */
    public static void recursiveDelete(File path, boolean deleteSelf, File keep) {
        if (path == null || !path.exists() || path.equals(keep)) {
            return;
        }
        File[] children = path.listFiles();
        if (children != null) {
            for (File child : children) {
                recursiveDelete(child, true, keep);
            }
        }
        if (deleteSelf) {
            // A folder that still holds the kept file is not empty, so this leaves it.
            path.delete();
        }
    }
}
