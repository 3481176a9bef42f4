/*
 * Works out where one download task's finished file and partial file live, based on the item's URL
 * and name, then checks those files against the item's expected size and md5. prepare must run
 * first, since it sets url, finalFile and tempFile, which every other method reads.
 * validateResponse may fill in task.item.size from the server's content length, and the later size
 * checks use that value.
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

public class DownloadTaskFiles {

    public SingleTask task;

    public URL url;
    public File finalFile;
    public File tempFile;

    public DLConfig config;

    public DownloadTaskFiles(SingleTask task) {
        this.task = task;
        this.config = new DLConfig(task);
    }

    /**
     * prepare init some objects
     * 计算各个缓存文件的路径。
     *
     * @throws MalformedURLException
     */
    public void prepare() throws MalformedURLException {

        // url doubles as a guard: a second prepare call returns early and keeps the paths set the
        // first time.
        if (url == null) {
            this.url = new URL(task.item.url);
        } else {
            return;
        }

        // With no item name, the last segment of the URL's file part is used, e.g. "/dl/app.apk"
        // gives "app.apk".
        String fileName = TextUtils.isEmpty(task.item.name) ? new File(this.url.getFile()).getName() : task.item.name;
        finalFile = new File(task.storeDir, fileName);
        // The partial file is named by the md5 of the URL, so a repeated download of the same URL
        // finds and resumes the same partial file.
        tempFile = new File(task.storeDir, Md5Util.getTextMd5(task.item.url));

        if (!tempFile.getParentFile().exists()) {
            tempFile.getParentFile().mkdirs();
        }
        if (!tempFile.getParentFile().canWrite()) {
            tempFile.getParentFile().setWritable(true);
        }

        // without cache and without an md5 to verify against, discard any earlier files
        if (!task.param.useCache && TextUtils.isEmpty(task.item.md5)) {
            finalFile.delete();
            tempFile.delete();
        }
    }

    /**
     * An item size of 0 means the size is unknown, so only existence and the md5 comparison
     * decide.
     */
    public boolean isFinalFileComplete() {
        return finalFile.exists()
                && (0 == task.item.size || task.item.size == finalFile.length())
                && Md5Util.isMd5Same(task.item.md5, finalFile.getAbsolutePath());
    }

    public boolean isTempFileComplete() {
        return tempFile.exists()
                && Md5Util.isMd5Same(task.item.md5, tempFile.getAbsolutePath());
    }

    public long getTempFileLength() {
        if (tempFile.exists()) {
            long length = tempFile.length();
            // A partial file already as long as the expected size, or longer, cannot be resumed,
            // so it is deleted and 0 tells the caller to start from byte zero.
            if (0 != task.item.size && length >= task.item.size) {
                tempFile.delete();
                return 0;
            }

            return length;
        }
        return 0;
    }

    public RandomAccessFile openTempFile() throws FileNotFoundException {
        return new RandomAccessFile(tempFile, "rw");
    }

    public boolean validateResponse(long contentLength, int code) {
        if (HttpURLConnection.HTTP_OK == code
                || HttpURLConnection.HTTP_PARTIAL == code) {
            if (contentLength > 0) {
                if (HttpURLConnection.HTTP_PARTIAL == code) {
                    // A 206 response's length covers only the remaining bytes, so the bytes
                    // already on disk are added, e.g. 600 remaining plus 400 on disk gives 1000 to
                    // compare with the item size.
                    contentLength += tempFile.length();
                } else if (HttpURLConnection.HTTP_OK != code) {
                    contentLength = 0;
                }
                // check the length
                if (contentLength != 0
                        && task.item.size != 0
                        && contentLength != task.item.size) {
                    // bad resource
                    return false;
                }

                // checkout size with contentlength when size not found in resource
                task.item.size = (0 == task.item.size ? contentLength : task.item.size);
            }
            // A non-positive content length is accepted without any length check.
            return true;
        }
        return false;
    }

    /**
     * Size is checked before md5, so a file of the wrong length reports -18 without being hashed.
     */
    public int checkFileStatus() {
        if (0 != task.item.size && task.item.size != tempFile.length()) {
            // size mismatch
            return -18;
        } else if (!Md5Util.isMd5Same(task.item.md5, tempFile.getAbsolutePath())) {
            // md5 mismatch
            return -15;
        } else {
            return -14;
        }
    }
}
