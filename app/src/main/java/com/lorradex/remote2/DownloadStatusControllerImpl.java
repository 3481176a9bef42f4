package com.lorradex.remote2;

import java.io.File;

/**
 * The cache store of downloaded files: opens the storage of a file, creates one of a given size,
 * and checks whether a file's entry is valid.
 */
public interface DownloadStatusControllerImpl {
    Storage open(FileInfo info);

    Storage create(File file, long size);

    boolean check(FileInfo info);
}
