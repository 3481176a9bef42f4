/*
 * Writes bitmaps as JPEG files into an app cache directory and keeps the directory's total size
 * under about 4 MiB by deleting the oldest tracked files. The constructor starts a background scan
 * that records every existing file's size and timestamp. After that, each saveBitmap call sizes
 * the new file, evicts oldest-first until it fits, then records it. Sizes live in an atomic
 * counter and timestamps in a synchronized map, both shared with the scan thread and with clear.
 */
package me.ele.ecamera.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public class LimitedDiscCache {

    /**
     * 1024 << 12 is 4,194,304 bytes (4 MiB), the ceiling trackFile enforces.
     */
    private static final int MAX_CACHE_BYTES = 1024 << 12;
    private static final int ENTRY_LIMIT_HINT = 4;
    /**
     * Sentinel from evictOldest meaning nothing is left to evict, which ends trackFile's loop.
     */
    private static final int NOT_FOUND = -1;
    private static final int JPEG_QUALITY = 60;

    private final AtomicLong currentSize;
    private final long sizeLimit;
    private final Map<File, Long> fileTimes;
    protected File cacheDir;

    public LimitedDiscCache(Context context) {
        this.sizeLimit = MAX_CACHE_BYTES;
        this.fileTimes = Collections.synchronizedMap(new HashMap<File, Long>());
        this.cacheDir = StorageUtils2.getCacheDirectory(context);
        this.currentSize = new AtomicLong();
        this.loadExistingFiles();
    }

    public static synchronized String createImageTitle() {
        // The quoted parts are literal text, so this gives "IMG_" followed by the date and the
        // time to the second, with no extension.
        SimpleDateFormat sdf = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.US);
        Date date = new Date();
        return sdf.format(date);
    }

    public static synchronized String createJpegFileName() {
        SimpleDateFormat sdf = new SimpleDateFormat("'IMG_'yyyyMMdd_HHmmss'.jpg'", Locale.US);
        Date date = new Date();
        return sdf.format(date);
    }

    /**
     * Runs on its own thread, so the constructor returns before the scan ends and currentSize is
     * only set once every listed file has been summed.
     */
    private void loadExistingFiles() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File[] files = cacheDir.listFiles();
                int nSize = 0;
                int len = 0;
                if (files != null) {
                    for (File file : files) {
                        len = (int) file.length();
                        nSize += len;
                        fileTimes.put(file, file.lastModified());
                    }
                    currentSize.set(nSize);
                }
            }
        }).start();

    }

    private void trackFile(File f) {
        long size = f.length();
        long removedSize;
        // Keeps evicting while the new total would exceed the limit. For example, with 4,000,000
        // bytes cached and a 300,000-byte file, 4,300,000 is too much; evicting a 200,000-byte
        // file leaves 3,800,000, and 4,100,000 then fits.
        for (long currentTotal = currentSize.get(); (currentTotal + size > sizeLimit); currentTotal = this.currentSize.addAndGet(-removedSize)) {
            removedSize = this.evictOldest();
            if (removedSize == NOT_FOUND) {
                break;
            }
        }
        this.currentSize.addAndGet(size);
        long currentTime = System.currentTimeMillis();
        // Stamping the file and the map with the same time keeps the map's ages matching the files
        // on disk for the next scan.
        f.setLastModified(currentTime);
        this.fileTimes.put(f, Long.valueOf(currentTime));
    }

    public Uri saveBitmap(Bitmap bitmap, boolean shouldRecycle) throws Exception {
        File f = new File(cacheDir, createJpegFileName());
        // Files are named to the second, so the name changes only from one second to the next.
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, new FileOutputStream(f));
        if (shouldRecycle) {
            bitmap.recycle();
        }
        trackFile(f);
        return Uri.fromFile(f);
    }

    /**
     * Clears the entire disc cache
     */
    public void clear() {
        // Resets the tracking before deleting, and removes every file in the directory, tracked or
        // not.
        this.fileTimes.clear();
        this.currentSize.set(0);
        File[] files = this.cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    /**
     * Finds the oldest tracked file and deletes it
     *
     * @return the size of the deleted file, or NOT_FOUND if the cache is empty
     */
    private long evictOldest() {
        if (this.fileTimes.isEmpty()) {
            return NOT_FOUND;
        }
        File candidate = null;
        Long candidateAge = 0L;
        Set<Map.Entry<File, Long>> entries = this.fileTimes.entrySet();
        // A synchronized map's entry set must be iterated while holding the map's own lock, or a
        // concurrent put can break the iteration.
        synchronized (this.fileTimes) {
            for (Map.Entry<File, Long> entry : entries) {
                if (candidate == null) {
                    candidate = entry.getKey();
                    candidateAge = entry.getValue();
                } else {
                    Long age = entry.getValue();
                    // Smallest timestamp wins; on a tie the first entry seen is kept.
                    if (age < candidateAge) {
                        candidate = entry.getKey();
                        candidateAge = age;
                    }
                }
            }
        }
        long size = 0L;
        if (candidate != null) {
            if (candidate.exists()) {
                size = candidate.length();
                // If the delete fails, the entry stays in the map and the size is still returned.
                if (candidate.delete()) {
                    this.fileTimes.remove(candidate);
                }
            } else {
                // A file already gone from disk is only dropped from the map and counts as 0 bytes
                // freed.
                this.fileTimes.remove(candidate);
            }
        }
        return size;
    }
}
