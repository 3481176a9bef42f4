/*
 * Holds one task's download state: the URL, the final file and a temp file named from the MD5 of
 * the URL, plus checks used around a transfer. prepare must run first, because the other methods
 * use the files it sets. getDownloadedLength gives the resume offset, and checkResponse validates
 * the response and fills in an unknown size.
 */
package me.ele.android.emagex.download;

import android.text.TextUtils;

import com.taobao.downloader.download.protocol.DLConfig;
import com.taobao.downloader.request.task.SingleTask;
import com.taobao.downloader.util.Md5Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadTaskState {
    public SingleTask task;
    public DLConfig config;

    public URL url;
    public File targetFile;
    public File tempFile;

    public DownloadTaskState(SingleTask task) {
        this.task = task;
        this.config = new DLConfig(task);
    }

    public void prepare() throws MalformedURLException {
        if (url == null) {
            url = new URL(task.item.url);

            // Without a name, the last path segment is used, so /a/b/app.apk gives app.apk.
            String fileName = TextUtils.isEmpty(task.item.name) ? new File(url.getFile()).getName() : task.item.name;
            targetFile = new File(task.storeDir, fileName);
            // The same URL always maps to the same temp file, so a later attempt can pick up the
            // partial data.
            tempFile = new File(task.storeDir, Md5Util.getTextMd5(task.item.url));

            if (!tempFile.getParentFile().exists()) {
                tempFile.getParentFile().mkdirs();
            }
            if (!tempFile.getParentFile().canWrite()) {
                tempFile.getParentFile().setWritable(true);
            }
            // With no cache use and no MD5 to check against, both files are deleted so the
            // download starts over.
            if (!task.param.useCache && TextUtils.isEmpty(task.item.md5)) {
                targetFile.delete();
                tempFile.delete();
            }
        }
    }

    public boolean isTargetComplete() {
        return targetFile.exists() && (0 == task.item.size || task.item.size == targetFile.length())
                && Md5Util.isMd5Same(task.item.md5, targetFile.getAbsolutePath());
    }

    public boolean isTempComplete() {
        return tempFile.exists()
                && Md5Util.isMd5Same(task.item.md5, tempFile.getAbsolutePath());
    }

    public long getDownloadedLength() {
        if (tempFile.exists()) {
            long length = tempFile.length();
            // A temp file at or past the expected size is deleted and the download restarts from
            // 0; an unknown size (0) keeps the full length as the offset.
            if (0 != task.item.size && length >= task.item.size) {
                tempFile.delete();
                return 0;
            } else {
                return length;
            }
        }
        return 0;
    }

    public RandomAccessFile openTempFile() throws FileNotFoundException {
        return new RandomAccessFile(tempFile, "rw");
    }

    public boolean checkResponse(long contentLength, int responseCode) {
        if (HttpURLConnection.HTTP_OK != responseCode
                && HttpURLConnection.HTTP_PARTIAL != responseCode) {
            return false;
        }
        // A missing or non-positive length skips the size checks and the response is accepted.
        if (contentLength > 0) {
            if (HttpURLConnection.HTTP_PARTIAL == responseCode) {
                // A 206 body holds only the rest, so 400 bytes on disk plus a 600-byte body gives
                // 1000 to compare with item.size.
                contentLength += tempFile.length();
            } else if (HttpURLConnection.HTTP_OK != responseCode) {
                contentLength = 0;
            }
            if (0 != contentLength && 0 != task.item.size && contentLength != task.item.size) {
                return false;
            }
            if (0 == task.item.size) {
                task.item.size = contentLength;
            }
        }
        return true;
    }

    // Returns -18 on size mismatch, -15 on md5 mismatch, otherwise -14.
    public int verifyTempFile() {
        // A size of 0 skips the length check, so only the MD5 decides between -14 and -15.
        if (0 == task.item.size || task.item.size == tempFile.length()) {
            if (Md5Util.isMd5Same(task.item.md5, tempFile.getAbsolutePath())) {
                return -14;
            } else {
                return -15;
            }
        } else {
            return -18;
        }
    }
}
