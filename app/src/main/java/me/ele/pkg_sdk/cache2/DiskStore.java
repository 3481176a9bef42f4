package me.ele.pkg_sdk.cache2;

import java.io.File;

public interface DiskStore {

    void trimToSize();

    File writeBytes(String filePath, byte[] data);

    void clearAll();

    String getFileName(String key);

    File moveFile(String filePath, File file);

    byte[] readBytes(String filePath);

    boolean exists(String anIndexMeta);

    /**
     * The outcome is only reported as a boolean. Check it before relying on newPath.
     */
    boolean renameFile(String oldPath, String newPath);

    boolean hasSpace();

    boolean deleteFile(String filePath);

}
