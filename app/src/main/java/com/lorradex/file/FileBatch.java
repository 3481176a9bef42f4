/*
 * Holds a file array and a separately passed count that is never checked against the array's
 * length; getFiles returns the stored array itself.
 */
package com.lorradex.file;

import com.lorradex.annotation.VersionInfo;

import java.io.File;

@VersionInfo({0, 1, 2378, 39})
public class FileBatch {

    public File files[];

    public int count;

    public FileBatch(File[] files, int count) {
        this.files = files;
        this.count = count;
    }

    public File[] getFiles() {
        return files;
    }

    public int getCount() {
        return count;
    }

}
