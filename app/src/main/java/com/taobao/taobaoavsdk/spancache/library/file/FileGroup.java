/*
 * Wraps a single file for disk-usage bookkeeping: it reports length, deletes, and refreshes the
 * modification time while ignoring I/O failures. getLruListFiles wraps each file that Files
 * returns for the parent directory. The protected constructor leaves the file unset, for
 * subclasses.
 */
package com.taobao.taobaoavsdk.spancache.library.file;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

/**
 * Use case:多个文件的封装类
 */
public class FileGroup {
    private File mFile;

    public FileGroup(File file) {
        this.mFile = file;
    }

    protected FileGroup() {
    }

    public void setLastModifiedNow() {
        try {
            Files.setLastModifiedNow(mFile);
        } catch (IOException ignored) {
        }
    }

    public List<FileGroup> getLruListFiles() {
        List<File> list = Files.getLruListFiles(mFile.getParentFile());
        List<FileGroup> lrufiles = new LinkedList<>();
        for (File f : list) {
            lrufiles.add(new FileGroup(f));
        }
        return lrufiles;
    }

    public long length() {
        return mFile.length();
    }

    public boolean delete() {
        return mFile.delete();
    }
}
