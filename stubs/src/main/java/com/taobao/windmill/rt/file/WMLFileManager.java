// Stand-in for the mini-program container's file manager: only the members that the program calls.
// Files under the container's own folder get "tmp/..." paths; other files get a "tmp/..." alias
// that this manager remembers, so each relative path given out can be turned back.
package com.taobao.windmill.rt.file;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class WMLFileManager {
    private static final String TMP = "tmp/";
    private static final WMLFileManager INSTANCE = new WMLFileManager();

    private final Map<String, String> mAliases = new HashMap<>();
    private File mRoot;

    private WMLFileManager() {
    }

    public static WMLFileManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setContext(Context context) {
        if (context != null) {
            mRoot = new File(context.getApplicationContext().getFilesDir(), "windmill");
        }
    }

    /** The "tmp/..." path of a file given by its absolute path. */
    public synchronized String getRelativePath(String absolutePath) {
        if (absolutePath == null) {
            return null;
        }
        if (mRoot != null) {
            String root = mRoot.getAbsolutePath() + File.separator;
            if (absolutePath.startsWith(root)) {
                return absolutePath.substring(root.length());
            }
        }
        for (Map.Entry<String, String> entry : mAliases.entrySet()) {
            if (entry.getValue().equals(absolutePath)) {
                return entry.getKey();
            }
        }
        String alias = TMP + mAliases.size() + "_" + new File(absolutePath).getName();
        mAliases.put(alias, absolutePath);
        return alias;
    }

    /** The absolute path of a "tmp/..." path; other paths come back as given. */
    public synchronized String getAbsolutePath(String relativePath) {
        if (relativePath == null || !relativePath.startsWith(TMP)) {
            return relativePath;
        }
        String aliased = mAliases.get(relativePath);
        if (aliased != null) {
            return aliased;
        }
        return mRoot == null ? relativePath : new File(mRoot, relativePath).getAbsolutePath();
    }
}
