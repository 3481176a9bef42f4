/*
 * Downloads one URL to a file path on the calling thread with HttpURLConnection, deleting any old
 * file first. Start, progress, success and error are turned into messages for DownloadHandler,
 * which forwards them to the optional DownloadCallback. cancel sets a flag that the read loop
 * checks before writing each chunk. A cancelled run deletes the partial file and calls onCancel
 * directly.
 */
package me.ele.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import me.ele.base.log.LogUtil2;

/**
 * downloading module
 */
public class FileDownloader {

    private static final String TAG = "FileDownloader";

    private DownloadTask2 task;

    /**
     * Each read pulls at most 10 KB, and progress is checked once per chunk.
     */
    private static final int BUFFER_SIZE = 1024 * 10;

    private boolean cancelled;

    /**
     * Bound to the main looper, but download uses dispatchMessage, which runs handleMessage at
     * once on the thread that calls download, not on the main thread.
     */
    private Handler handler = new DownloadHandler();

    private DownloadCallback callback;

    public FileDownloader(DownloadTask2 task) {
        this.task = task;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    private File getFile() {
        return new File(task.getPath());
    }

    public void download() {
        handler.dispatchMessage(handler.obtainMessage(MSG_START));
        File file = getFile();
        // Clears the target before the request starts, so after a failure handleSuccess cannot
        // find a file left by an earlier run.
        deleteFile();
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            URL url = new URL(task.getUrl());
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoOutput(false);
            urlConnection.setConnectTimeout(10 * 1000);
            urlConnection.setReadTimeout(10 * 1000);
            urlConnection.setRequestProperty("Connection", "Keep-Alive");
            urlConnection.setRequestProperty("Charset", "UTF-8");
            urlConnection.setRequestProperty("Accept-Encoding", "gzip, deflate");
            urlConnection.connect();

            long fileSize = urlConnection.getContentLength();

            LogUtil2.verbose(TAG, "file size " + fileSize);

            inputStream = urlConnection.getInputStream();
            outputStream = new FileOutputStream(file);

            byte[] buffer = new byte[BUFFER_SIZE];
            int bufferLength;
            long totalRead = 0;
            int lastPercent = 0;
            int percent;
            while ((bufferLength = inputStream.read(buffer)) != -1) {
                if (!cancelled) {
                    totalRead += bufferLength;
                    outputStream.write(buffer, 0, bufferLength);
                    // For example, with a 200000 byte file and 10240 bytes read so far, percent is
                    // 1024000 / 200000 = 5; a message is sent only when this whole number changes.
                    percent = (int) (totalRead * 100 / fileSize);
                    if (percent != lastPercent) {
                        handler.dispatchMessage(handler.obtainMessage(MSG_PROGRESS,
                                Integer.valueOf(percent)));
                    }
                    lastPercent = percent;
                } else {
                    // Removes the partial file before onCancel; the loop then breaks and
                    // MSG_SUCCESS is still sent, but handleSuccess finds no file, so onSuccess is
                    // not called.
                    deleteFile();
                    if (callback != null) {
                        callback.onCancel();
                    }
                    break;
                }
            }
            // Reached when the stream ends or a cancel breaks the loop; any exception skips this
            // and reports MSG_ERROR with the exception.
            handler.dispatchMessage(handler.obtainMessage(MSG_SUCCESS));
        } catch (Exception e) {
            e.printStackTrace();
            handler.dispatchMessage(handler.obtainMessage(MSG_ERROR, e));
        } finally {
            // Closes both streams whether or not the copy succeeded; a failed close sends a second
            // error message after any success or error already sent.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                handler.dispatchMessage(handler.obtainMessage(MSG_ERROR, e));
            }
        }
    }

    private void deleteFile() {
        File file = getFile();
        if (file.exists()) {
            file.delete();
        }
    }

    public void cancel() {
        cancelled = true;
    }

    private static final int MSG_ERROR = 1;

    private static final int MSG_SUCCESS = 2;

    private static final int MSG_PROGRESS = 3;

    private static final int MSG_START = 4;

    private boolean fileExists() {
        if (!getFile().exists()) {
            return false;
        }
        return true;
    }

    public class DownloadHandler extends Handler {

        public DownloadHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_ERROR:
                    handleError((Exception) msg.obj);
                    break;
                case MSG_SUCCESS:
                    handleSuccess();
                    break;
                case MSG_PROGRESS:
                    handleProgress((int) msg.obj);
                    break;
                // Falls through into default, which only breaks, so the start case ends there.
                case MSG_START:
                    onDownloadStart();
                default:
                    break;
            }
        }

        private void onDownloadStart() {
            LogUtil2.error(TAG, "start download " + task.getUrl());
            if (callback != null) {
                callback.onStart();
            }
        }

        private void handleError(Exception e) {
            LogUtil2.error(TAG, "error " + e.getMessage());
            if (callback != null) {
                callback.onError2(e);
            }
        }

        /**
         * Calls onSuccess only if the file is still on disk, which keeps success from being
         * reported after a cancel has deleted it.
         */
        private void handleSuccess() {
            LogUtil2.verbose(TAG, "download success " + getFile());
            if (fileExists()) {
                if (callback != null) {
                    callback.onSuccess(getFile());
                }
            }
        }

        private void handleProgress(int progress) {
            LogUtil2.verbose(TAG, "download progress " + progress);
            if (callback != null) {
                callback.onProgress(progress);
            }
        }
    }

}
