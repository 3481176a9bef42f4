/*
 * Streams one URL to a local file over a blocking HTTP GET on the calling thread, and reports
 * start, progress percentages, success, cancellation or failure to an optional DownloadListener2.
 * download() deletes any old file at the task's path, copies the response body in 10 KB chunks and
 * routes most lifecycle events through the inner DownloadHandler, which reads the shared listener
 * field. cancel() only sets a flag that the copy loop checks before writing each chunk, so it can
 * be called from another thread while download() runs. The listener should be set before
 * download() starts.
 */
package me.ele.warlock.o2okb.mist;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import me.ele.download.DownloadListener2;
import me.ele.download.DownloadTask;

/**
 * 文件下载
 */

public class MistFileDownloader {

    private static final String TAG = "MistFileDownloader";

    /**
     * Read buffer of 10240 bytes; each pass of the copy loop writes at most this many bytes.
     */
    private static final int BUFFER_SIZE = 1024 * 10;

    private static final int STATE_STARTED = 1;
    private static final int STATE_PROGRESS = 2;
    private static final int STATE_SUCCESS = 3;
    private static final int STATE_FAILED = 4;

    private DownloadListener2 downloadListener;

    private DownloadTask task;
    /**
     * Set by cancel() and read by the copy loop in download(); once true it is never reset, so
     * this instance cannot be reused after a cancel.
     */
    private boolean canceled;
    private DownloadHandler handler = new DownloadHandler();

    public MistFileDownloader(DownloadTask task) {
        this.task = task;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setDownloadListener(DownloadListener2 downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * Built fresh from the task on each call, so download, deleteFile and the success check all
     * refer to the same path.
     */
    private File getTargetFile() {
        return new File(task.getFilePath());
    }

    /**
     * Runs synchronously, so the caller must invoke it off the main thread; every exception from
     * connecting, reading or writing is caught and reported through onFailure rather than thrown.
     */
    public void download() {
        InputStream in = null;
        FileOutputStream out = null;

        handler.notifyStart();

        File targetFile = getTargetFile();
        // Removing the old file first means that if connecting fails, no stale copy is left at the
        // path.
        deleteFile();

        try {
            URL url = new URL(task.getUrl());
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setRequestMethod("GET");
            connection.setDoOutput(false);
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Accept-Encoding", "deflate");
            connection.connect();
            // Content length in bytes as reported by the server, used below as the denominator of
            // the percentage.
            final long byteTotal = connection.getContentLength();
            Log.d(TAG, "file size " + byteTotal);
            in = connection.getInputStream();
            out = new FileOutputStream(targetFile);
            byte[] bytes = new byte[BUFFER_SIZE];
            long byteSum = 0;
            int byteRead;
            int notifyProgress = 0;
            while ((byteRead = in.read(bytes)) != -1) {
                // Checked before the chunk just read is written, so a cancel takes effect at the
                // next chunk boundary; the partial file is deleted and onCancel goes straight to
                // the listener, not through the handler.
                if (canceled) {
                    deleteFile();
                    if (null != downloadListener) {
                        downloadListener.onCancel();
                    }
                    break;
                }
                byteSum += byteRead;
                out.write(bytes, 0, byteRead);
                // Percentage of bytes so far, e.g. 5,120 of 20,480 bytes gives 25; only changes in
                // the integer value are reported, which limits the number of progress callbacks.
                int progress = (int) (byteSum * 100L / byteTotal);
                if (notifyProgress != progress) {
                    handler.notifyProgress(progress);
                    notifyProgress = progress;
                }
            }
            // Also reached after a cancel break; the file was just deleted, so the existence check
            // in notifyDownloaded normally keeps onSuccess from firing.
            handler.notifyDownloaded();
        } catch (final Exception e) {
            e.printStackTrace();
            handler.notifyError(e);
        } finally {
            // Failures while closing are reported through onFailure too, after the success or
            // error that was already sent.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                handler.notifyError(e);
            }
        }
    }

    private void deleteFile() {
        File targetFile = getTargetFile();
        if (targetFile.exists()) {
            targetFile.delete();
        }
    }

    public void cancel() {
        canceled = true;
    }

    private boolean fileExists() {
        File targetFile = getTargetFile();
        return targetFile.exists();
    }

    private class DownloadHandler {

        public void notifyStart() {
            Log.e(TAG, "start download " + task.getUrl());
            if (null != downloadListener) {
                downloadListener.onStart();
            }
        }

        public void notifyError(final Exception e) {
            Log.e(TAG, "error " + e.getMessage());
            if (null != downloadListener) {
                downloadListener.onFailure(e);
            }
        }

        public void notifyDownloaded() {
            Log.d(TAG, "download success " + getTargetFile());
            // Success is reported only when a file is present at the target path.
            if (fileExists()) {
                if (null != downloadListener) {
                    downloadListener.onSuccess(getTargetFile());
                }
            }
        }

        public void notifyProgress(int progress) {
            Log.d(TAG, "download progress " + progress);
            if (null != downloadListener) {
                downloadListener.onProgressChanged(progress);
            }
        }
    }
}
