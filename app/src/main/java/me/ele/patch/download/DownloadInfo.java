package me.ele.patch.download;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

/**
 * The file a download writes to: the open handle, the file it points at, and whether it continues
 * a partial download.
 */
class DownloadInfo {
    private RandomAccessFile file;
    private File originFile;
    private final boolean part;

    private DownloadInfo(RandomAccessFile file, File originFile, boolean part) {
        this.file = file;
        this.originFile = originFile;
        this.part = part;
    }

    /**
     * Opens originFile in the given RandomAccessFile mode; part tells that it already holds the
     * start of the download.
     */
    static DownloadInfo create(File originFile, String mode, boolean part) throws FileNotFoundException {
        return new DownloadInfo(new RandomAccessFile(originFile, mode), originFile, part);
    }

    RandomAccessFile file() {
        return file;
    }

    void setFile(RandomAccessFile file) {
        this.file = file;
    }

    File originFile() {
        return originFile;
    }

    void setOriginFile(File originFile) {
        this.originFile = originFile;
    }

    boolean part() {
        return part;
    }
}
