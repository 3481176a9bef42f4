/*
 * Picks a cache location for a relative path, preferring an existing file in any external cache
 * directory, then in the internal one, else proposing a new location in the first external or the
 * internal directory; only existence is checked, nothing is created.
 */
package com.taobao.android.alimedia.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.io.File;

public class DirectorySupport {
    @NonNull
    public static File findCachePath(@NonNull Context context, @NonNull String path) {
        File[] externalDirs = ContextCompat.getExternalCacheDirs(context);
        File internalDir = context.getCacheDir();

        File file;
        // External directories are checked first, so an existing external copy wins over an
        // internal one.
        if (null != (file = findExistingPath(externalDirs, path))) {
            return file;
        } else if (null != (file = findExistingPath(internalDir, path))) {
            return file;
        } else if (null != externalDirs && 0 < externalDirs.length) {
            // Returned whether or not the file exists; the caller must create it.
            return new File(externalDirs[0], path);
        } else {
            return new File(internalDir, path);
        }
    }


    public static File findExistingPath(
        File[] dirs,
        String path
    ) {
        if (null == dirs) {
            return null;
        }

        // Array order decides: with both a/path and b/path present, a/path is returned.
        for (File dir : dirs) {
            File candidate = new File(dir, path);
            if (candidate.exists()) {
                return candidate;
            }
        }

        return null;
    }

    public static File findExistingPath(
        File dir, String path
    ) {
        File candidate = new File(dir, path);
        // Null on absence lets callers chain lookups with null checks.
        return !candidate.exists() ? null : candidate;
    }
}
