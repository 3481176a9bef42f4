/*
 * Moves a partly downloaded file from external storage into the app's internal directory so a
 * download whose writes failed can continue there. It swaps the DownloadInfo's open file and
 * origin file for the internal copy. It then copies the bytes that Cache records as stored and
 * deletes the old file.
 */
package me.ele.patch.download;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

class Degrader {
    private Cache cache;
    private Context context;

    public Degrader(Cache cache, Context context) {
        this.cache = cache;
        this.context = context;
    }

    @SuppressLint("SetWorldReadable")
    public boolean degrade(DownloadInfo downloadInfo) throws IOException {
        boolean success = false;
        if (!Util.internal(context, downloadInfo.originFile())) {
            File internal = new File(Util.getInternalDir(context), downloadInfo.originFile().getName());
            internal.createNewFile();
            internal.setReadable(true, false);// 设置全局读
            RandomAccessFile toFile = new RandomAccessFile(internal, "rws");
            File oldFile = downloadInfo.originFile();
            // The old read-write handle is closed before the same file is reopened read-only.
            Util.closeQuietly(downloadInfo.file());
            RandomAccessFile fromFile = new RandomAccessFile(downloadInfo.originFile(), "r");
            downloadInfo.setFile(toFile);
            downloadInfo.setOriginFile(internal);
            long total = cache.getTotalBytes();
            long stored = cache.getStoredBytes();
            if (total > 0) {
                toFile.setLength(total);
            }
            // store 的大小是可能存在超过4G的情况
            byte[] bit = new byte[4096];
            // Copies whole 4096-byte blocks plus a remainder, counting in long so stored sizes
            // above 4 GB work. For example, 10000 stored bytes give 2 full blocks and 1808 more,
            // which leaves toFile's pointer at 10000.
            int byteCount = (int) (stored % bit.length);
            long time = stored / bit.length;
            for (long i = 0; i < time; i++) {
                innerTransfer(fromFile, toFile, bit.length, bit);
            }
            if (byteCount > 0) {
                innerTransfer(fromFile, toFile, byteCount, bit);
            }
            Util.closeQuietly(fromFile);
            if (oldFile.exists()) {
                oldFile.delete();
            }
            success = true;
        }
        return success;
    }

    private void innerTransfer(RandomAccessFile fromFile, RandomAccessFile toFile, int byteCount, byte[] bit) throws IOException {
        // readFully throws if the old file holds fewer bytes than requested.
        fromFile.readFully(bit, 0, byteCount);
        toFile.write(bit, 0, byteCount);
    }

}
