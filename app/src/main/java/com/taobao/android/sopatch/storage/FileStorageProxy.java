package com.taobao.android.sopatch.storage;

import android.content.Context;

import com.taobao.android.sopatch.common.Global;
import com.taobao.android.sopatch.model.SoPatchSoText;
import com.taobao.android.sopatch.model.SoPatchZipText;

import java.io.File;

/**
 * Hands out the patch files from one storage: a "sopatch" folder in the app's files folder once
 * the context is known, else the EmptyFileStorage. Library files are named by version, name and
 * md5, archives by version and md5, so a changed patch never reuses an old file.
 */
public class FileStorageProxy {
    private static FileStorage storage;

    private static synchronized FileStorage storage() {
        if (storage == null) {
            Context context = Global.instance().context();
            if (context == null) {
                return new EmptyFileStorage();
            }
            storage = new DirFileStorage(new File(context.getFilesDir(), "sopatch"));
        }
        return storage;
    }

    public static void deleteInvalidFiles() {
        storage().deleteInvalidFiles();
    }

    /** A temporary file, or null when the folder has no room for size bytes. */
    public static File getTmpFile(String name, long size) {
        File file = storage().getTmpFile(name);
        if (file == null || file.getParentFile().getUsableSpace() < size) {
            return null;
        }
        return file;
    }

    public static File getSoFile(SoPatchSoText soText) {
        return soText == null ? null : storage().getSoFile(soText);
    }

    public static File getZipFile(SoPatchZipText zipText) {
        return zipText == null ? null : storage().getZipFile(zipText);
    }

    public static File getSoPatchCacheFile() {
        return storage().getSoPatchCacheFile();
    }

    private static class DirFileStorage implements FileStorage {
        private final File root;

        DirFileStorage(File root) {
            this.root = root;
        }

        private File dir(String name) {
            File dir = new File(root, name);
            dir.mkdirs();
            return dir;
        }

        @Override
        public void deleteInvalidFiles() {
            File[] tmp = dir("tmp").listFiles();
            if (tmp != null) {
                for (File f : tmp) {
                    f.delete();
                }
            }
        }

        @Override
        public File getTmpFile(String name) {
            return new File(dir("tmp"), name);
        }

        @Override
        public File getSoFile(SoPatchSoText soText) {
            return new File(dir("so/" + soText.patchVersion() + "/" + soText.md5()), soText.name());
        }

        @Override
        public File getZipFile(SoPatchZipText zipText) {
            return new File(dir("zip"), zipText.patchVersion() + "_" + zipText.md5() + ".zip");
        }

        @Override
        public File getSoPatchCacheFile() {
            root.mkdirs();
            return new File(root, "configure.json");
        }
    }
}
