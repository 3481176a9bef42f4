/*
 * Maps content to directories under one or more cache roots and removes temporary entries left by
 * other sessions. resolveContentPath builds classification/name/id, where id is the URL-safe
 * Base64 SHA-1 of the parameter, and returns the first root where that directory exists, falling
 * back to the first root. getTemporaryContentPath appends the session and a tag to a path. The
 * maintenance job deletes entries whose third dot-separated field is a number other than the
 * current session. By default the session is the process id, so each process keeps its own
 * entries.
 */
package com.taobao.taopai.dlc;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.taobao.taopai.logging.Log;
import com.taobao.taopai.utils.TPFileUtils;

import io.reactivex.Completable;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DefaultCacheStorage implements CacheStorage {
    private static final String TAG = "DefaultCacheStorage";

    /**
     * 临时文件名中各部分（内容名、session、tag）的分隔符
     */
    private static final char DELIMITER = '.';

    /**
     * Searched in array order; index 0 receives new content, so the array must not be empty.
     */
    private final File[] cacheDirs;

    /**
     * Shared by every resolveContentPath call; digest(byte[]) resets it after each hash.
     */
    private final MessageDigest digest;

    private final int session;

    public DefaultCacheStorage(@NonNull File[] cacheDirs, int session) {
        this.cacheDirs = cacheDirs;
        this.session = session;
        try {
            // If the platform lacks SHA1, the storage cannot be built and the constructor throws.
            this.digest = MessageDigest.getInstance("SHA1");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public DefaultCacheStorage(@NonNull File[] cacheDirs) {
        this(cacheDirs, android.os.Process.myPid());
    }

    @Override
    public File resolveContentPath(String classification, String name, String parameter) {
        // Hashing gives a fixed-length id whatever the parameter length: 20 digest bytes become 28
        // Base64 characters.
        byte[] bytes = parameter.getBytes(StandardCharsets.US_ASCII);
        byte[] digestByte = digest.digest(bytes);
        String id = toBase64String(digestByte);

        String relativePath = classification + File.separator + name + File.separatorChar + id;
        // check if content exists in any of cacheDirs
        for (File cacheDir : cacheDirs) {
            File path = new File(cacheDir, relativePath);
            // Only an existing directory counts; a plain file at that path is passed over.
            if (path.isDirectory()) {
                return path;
            }
        }
        // if none of cacheDirs has the resource, return path in first dir.
        return new File(cacheDirs[0], relativePath);
    }

    @Override
    public File getTemporaryContentPath(File path, String tag) {
        if (TextUtils.isEmpty(tag)) {
            throw new IllegalArgumentException();
        }
        // For example, path /c/a/b with session 42 and tag "tmp" gives /c/a/b.42.tmp.
        path = new File(path.getAbsolutePath() + DELIMITER + session + DELIMITER + tag);
        return path;
    }

    @Override
    public Completable createMaintenanceJob() {
        return Completable.fromRunnable(this::removeStaleTemporaryFiles);
    }

    private static String toBase64String(byte[] bytes) {
        // URL-safe and single-line, so the result can be used as a file name
        return Base64.encodeToString(bytes, Base64.NO_WRAP | Base64.URL_SAFE);
    }

    private void removeStaleTemporaryFiles() {
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(DELIMITER);
        for (File cacheDir : cacheDirs) {
            File[] children = cacheDir.listFiles();
            // listFiles returns null for a missing root or a non-directory, and such entries are
            // skipped.
            if (children == null) {
                continue;
            }
            for (File classfication : children) {
                File[] cacheContent = classfication.listFiles();
                if (cacheContent == null) {
                    continue;
                }
                for (File entry : cacheContent) {
                    if (isContentOrCacheFileName(splitter, entry)) {
                        continue;
                    }
                    try {
                        TPFileUtils.deleteRecursive(entry);
                    } catch (Exception e) {
                        Log.fe(TAG, e, "unable to delete %s", entry.getAbsolutePath());
                    }
                }
            }
        }
    }

    private boolean isContentOrCacheFileName(TextUtils.SimpleStringSplitter splitter, File entry) {
        splitter.setString(entry.getName());
        // Returning true means keep, so a name that cannot be parsed is never deleted.
        if (!splitter.hasNext()) {
            Log.fe(TAG, "unexpected file path: %s", entry.getAbsolutePath());
            return true;
        }
        splitter.next();
        if (!splitter.hasNext()) {
            // a plain content name without delimiters
            return true;
        }
        splitter.next();
        // A name with only two fields, such as "a.b", is logged and kept.
        if (!splitter.hasNext()) {
            Log.fe(TAG, "unexpected file path: %s", entry.getAbsolutePath());
            return true;
        }
        String id = splitter.next();
        int index;
        try {
            index = Integer.parseInt(id);
        } catch (Throwable e) {
            Log.fe(TAG, "unexpected file path: %s", entry.getAbsolutePath());
            return true;
        }
        // For "a.b.7" the entry is kept when session is 7 and deleted otherwise, while a
        // non-numeric third field such as "a.b.c" was already kept above.
        return index == session;
    }
}
