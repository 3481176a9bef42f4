/*
 * Persists the state of one resumable download in SharedPreferences from Util.getSp: the target
 * file path, a verify code, the expected total length and the bytes written so far. The
 * constructor reloads these four values and discards them through clear when they don't form a
 * consistent record. DownloadFactory calls newDownloadTask when a fresh download starts and the
 * update methods as bytes arrive. getOutputFile and getDownloadedFile decide whether an earlier
 * partial or finished file can be reused.
 */
package me.ele.patch.download;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

class Cache {

    /**
     * UNKNOWN is the -1 that OkHttp reports as content length when the server sends none; NO_DATA
     * marks a field with no stored record.
     */
    private static final long UNKNOWN = -1;
    private static final long NO_DATA = -2;
    private static final String KEY_TOTAL_BYTES = "total_bytes";
    private static final String KEY_STORED_BYTES = "stored_bytes";
    private static final String KEY_FILE_NAME = "file_name";
    private static final String KEY_CODE = "code";

    private long totalBytes;
    private long storedBytes;
    private String fileName;
    private String code;
    private Context context;
    private SharedPreferences sp;

    public Cache(Context context) {
        this.context = context;
        sp = Util.getSp(context);
        totalBytes = sp.getLong(KEY_TOTAL_BYTES, NO_DATA);
        storedBytes = sp.getLong(KEY_STORED_BYTES, NO_DATA);
        fileName = sp.getString(KEY_FILE_NAME, null);
        code = sp.getString(KEY_CODE, null);
        checkConsistency();
    }

    /**
     * A record is kept only if all four fields are absent together or present together, and the
     * total is NO_DATA, UNKNOWN or not below the stored count. For example, total 1000 with 1200
     * stored is cleared, while total -1 passes whatever was stored.
     */
    private void checkConsistency() {
        if ((fileName == null && code == null && storedBytes == NO_DATA && totalBytes == NO_DATA) ||
                (fileName != null && code != null && storedBytes != NO_DATA && totalBytes != NO_DATA)) {
            //ok
            if (totalBytes == NO_DATA || totalBytes == UNKNOWN || (totalBytes >= 0 && storedBytes <= totalBytes)) {
                // ok
                return;
            }
        }
        clear();
    }

    /**
     * Returns the file only when a record exists, the total is known, the stored count has reached
     * it and the file is still on disk; otherwise it returns null.
     */
    public File getDownloadedFile() {
        if (hasCache()) {
            File file = new File(fileName);
            if (totalBytes != UNKNOWN && storedBytes >= totalBytes) {
                if (file.exists()) {
                    return file;
                }
            }
        }
        return null;
    }

    /**
     * Reuses the cached file for resuming only when its code matches the request's verify code,
     * opening it in "rws" mode with the part flag set. A mismatch, a missing file or a failed open
     * clears the record, which also deletes the old file, and then falls back to a fresh output
     * from Util.createDownloadInfo.
     */
    public DownloadInfo getOutputFile(DownloadRequest info) throws IOException {
        if (hasCache()) {
            if (code.equals(info.verifyCode())) {
                File currentFile = new File(fileName);
                if (currentFile.exists()) {
                    try {
                        return DownloadInfo.create(currentFile, "rws", true);
                    } catch (FileNotFoundException ignore) {

                    }
                }
            }
            clear();
        }
        return Util.createDownloadInfo(context, info.url(), info.useInternal());
    }

    public boolean hasCache() {
        return fileName != null;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public long getStoredBytes() {
        return storedBytes;
    }

    public String getFileName() {
        return fileName;
    }

    public String getCode() {
        return code;
    }

    /**
     * Starts a new record with zero bytes stored; apply writes it asynchronously.
     */
    public void newDownloadTask(String fileName, String code, long totalBytes) {
        this.fileName = fileName;
        this.code = code;
        this.totalBytes = totalBytes;
        storedBytes = 0;
        sp.edit()
                .putString(KEY_FILE_NAME, fileName)
                .putString(KEY_CODE, code)
                .putLong(KEY_TOTAL_BYTES, totalBytes)
                .putLong(KEY_STORED_BYTES, 0)
                .apply();
    }

    /**
     * Deletes the file on disk before dropping the record, and does nothing when no file name is
     * held.
     */
    public void clear() {
        if (hasCache()) {
            File currentFile = new File(fileName);
            currentFile.delete();
            sp.edit()
                    .remove(KEY_FILE_NAME)
                    .remove(KEY_CODE)
                    .remove(KEY_STORED_BYTES)
                    .remove(KEY_TOTAL_BYTES)
                    .apply();
            fileName = null;
            code = null;
            totalBytes = NO_DATA;
            storedBytes = NO_DATA;
        }
    }

    @Override
    public String toString() {
        return "Cache{" +
                "totalBytes=" + totalBytes +
                ", storedBytes=" + storedBytes +
                ", fileName='" + fileName + '\'' +
                ", code='" + code + '\'' +
                '}';
    }

    public void updateTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
        sp.edit().putLong(KEY_TOTAL_BYTES, totalBytes).apply();
    }

    /**
     * Uses commit, unlike the other setters, so the stored count is written before this method
     * returns.
     */
    public void updateStoredBytes(long storedBytes) {
        this.storedBytes = storedBytes;
        sp.edit()
                .putLong(KEY_STORED_BYTES, storedBytes)
                .commit();
    }

    /**
     * Called after a rename or a move to internal storage so the record points at the file's
     * current path.
     */
    public void updateFileName(String fileName) {
        this.fileName = fileName;
        sp.edit().putString(KEY_FILE_NAME, fileName).apply();
    }
}
