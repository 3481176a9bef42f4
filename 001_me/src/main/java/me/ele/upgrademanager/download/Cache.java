/*
 * Keeps the state of one resumable download in SharedPreferences obtained from DownloadStorage:
 * the file path, its check code, the expected total size and the bytes written so far. The
 * constructor loads these four values, and validateState calls clear when they are only partly set
 * or do not add up. getFile returns the file only once it is fully stored and still on disk.
 * openFile reopens the file for resuming when the request's code matches; otherwise it clears the
 * record and asks DownloadStorage for a new file. Setters update the field and its preference key
 * together, and clear also deletes the file on disk.
 */
package me.ele.upgrademanager.download;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class Cache {

    private final static String TOTAL_BYTES_KEY = "total_bytes";
    private final static String STORED_BYTES_KEY = "stored_bytes";
    private final static String FILE_NAME_KEY = "file_name";
    private final static String CODE_KEY = "code";

    /**
     * -2 marks a value that was never stored. -1 marks a total size that is not known, which
     * getFile treats as never complete.
     */
    private final static long UNSET_SIZE = -2;
    private final static long UNLIMITED_SIZE = -1;

    private Context context;
    private SharedPreferences preferences;

    private long totalBytes;
    private long storedBytes;
    private String fileName;
    private String code;

    public Cache(Context context) {
        this.context = context;
        this.preferences = DownloadStorage.getPreferences(context);

        //构造函数 先加载文件的基本情况
        this.totalBytes = preferences.getLong(TOTAL_BYTES_KEY, UNSET_SIZE);
        this.storedBytes = preferences.getLong(STORED_BYTES_KEY, UNSET_SIZE);
        this.fileName = preferences.getString(FILE_NAME_KEY, null);
        this.code = preferences.getString(CODE_KEY, null);

        // Runs after all four values are loaded, because each check compares several of them at
        // once.
        validateState();
    }

    /**
     * 验证cache和当前的下载和存储的逻辑是否准确 -- 基本情况是否合法
     * <p/>
     * 不合法的时候总的清理数据 一切从头开始
     * 保证这几个值要么是空的或者合法
     */
    private void validateState() {
        //只要文件名，校验码，storedBytes，totalBytes 中有一个已设置
        if (fileName != null || code != null || storedBytes != UNSET_SIZE || totalBytes != UNSET_SIZE) {
            //必需要保证 文件名，校验码，storedBytes，totalBytes 都填了数据了
            if (fileName == null || code == null || storedBytes == UNSET_SIZE || totalBytes == UNSET_SIZE) {
                // clear only acts when a file name is stored, so if only the name is missing, the
                // other loaded values stay as they are.
                clear();//脏数据 清除
            }
        }

        //没有封装文件名和它的校验码 size=-2 stored=-2
        //封装了 size=-1 或者 size=10000 stored=0 or stored=1000
        //所以下面的几种脏数据的判定
        //size小于等于-3
        //size大于等于0 但是store比size大
        //--》直接清除
        if (totalBytes != UNSET_SIZE && totalBytes != UNLIMITED_SIZE) {
            //-3 -4 -5 -6 之类的
            //storedBytes > totalBytes 也是脏数据
            if (totalBytes < 0 || storedBytes > totalBytes) {
                // For example, a total of 1000 with 1200 stored is cleared, and so is a total of
                // -3; a total of -1 with any stored count is kept.
                clear();
            }
        }
    }

    public File getFile() {
        File file;
        // For example, with a total of 5000, 5000 stored and the file present, the file is
        // returned; with 4000 stored, or with a total of -1, the result is null.
        if (hasFile()) {//文件名
            file = new File(fileName);
            //只有已知大小 + 下载完全 + 文件存在 时才返回文件
            if (totalBytes == UNLIMITED_SIZE || storedBytes < totalBytes || !file.exists()) {
                //不是全容量下载
                //storedBytes < totalBytes -- 证明没下载完全
                //文件不存在
                file = null;
            }
        } else {//没有文件名
            file = null;
        }

        return file;
    }

    public ResumableFile openFile(DownloadRequest2 request) throws IOException {
        if (hasFile()) {//先看有文件名没有
            //考虑校验码是否一样
            if (code.equals(request.getCode())) {
                File file = new File(fileName);
                if (file.exists()) {//文件存在
                    // If opening throws FileNotFoundException, control falls through to clear and
                    // a fresh file is created.
                    try {
                        return ResumableFile.open(file, "rws", true);
                    } catch (FileNotFoundException ignored) {
                    }
                }
            }

            // Reached when the code differs, the file is gone or opening failed; the stale file
            // and its record are removed before a new file is made.
            clear();
        }

        //否则重新创建文件
        return DownloadStorage.createFile(context, request.getFileName(), request.getFileSize());
    }

    public boolean hasFile() {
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
     * Starts a new record with zero bytes stored and saves all four keys in one asynchronous
     * apply.
     */
    public void setFile(String fileName, String code, long totalBytes) {
        this.fileName = fileName;
        this.code = code;
        this.totalBytes = totalBytes;
        this.storedBytes = 0;

        //这里用到了链式调用
        preferences.edit().putString(FILE_NAME_KEY, fileName).putString(CODE_KEY, code)
                .putLong(TOTAL_BYTES_KEY, totalBytes).putLong(STORED_BYTES_KEY, 0L).apply();
    }

    /**
     * Does nothing when no file name is stored.
     */
    public void clear() {
        if (hasFile()) {//有文件名
            //文件的删除
            File file = new File(fileName);
            file.delete();
            //这里用到了链式调用
            preferences.edit().remove(FILE_NAME_KEY).remove(CODE_KEY)
                    .remove(STORED_BYTES_KEY).remove(TOTAL_BYTES_KEY).apply();

            fileName = null;
            code = null;
            totalBytes = UNSET_SIZE;
            storedBytes = UNSET_SIZE;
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

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
        preferences.edit().putLong(TOTAL_BYTES_KEY, totalBytes).apply();
    }

    /**
     * Uses a blocking commit instead of apply, so the stored count is on disk before the method
     * returns.
     */
    public void setStoredBytes(long storedBytes) { //这里同步commit
        this.storedBytes = storedBytes;
        preferences.edit().putLong(STORED_BYTES_KEY, storedBytes).commit();
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
        preferences.edit().putString(FILE_NAME_KEY, fileName).apply();
    }

}
