/*
 * Downloads one URL by HTTP GET into the request's path, synchronously on whichever thread calls
 * run. Each stage becomes a message handed to DownloadHandler through dispatchMessage, which calls
 * handleMessage at once on that same thread. Listener callbacks therefore fire on the downloading
 * thread, even though the handler is bound to the main looper. cancel sets a flag that run checks
 * before writing each chunk; when it sees the flag, run deletes the partial file and calls
 * onCancel.
 */
package me.ele.resource;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import me.ele.base.log.Logger2;

public class FileDownloader {

    private static final String TAG = "FileDownloader";

    private static final int BUFFER_SIZE = 10 * 1024;
    private static final int MSG_ERROR = 1;
    private static final int MSG_SUCCESS = 2;
    private static final int MSG_PROGRESS = 3;
    private static final int MSG_START = 4;

    private DownloadRequest2 request;
    private Handler handler = new DownloadHandler();
    private DownloadListener2 listener;
    /**
     * Set by cancel, usually from another thread, and read by run between chunks. Nothing resets
     * it, so a cancelled downloader stays cancelled.
     */
    private boolean cancelled;

    public FileDownloader(DownloadRequest2 request) {
        this.request = request;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    private File getFile() {
        return new File(request.getPath());
    }

    public void run() {
        handler.dispatchMessage(handler.obtainMessage(MSG_START));

        File file = getFile();
        String path = request.getUrl();
        // Removes any existing file before connecting, so a connection failure leaves no file at
        // the path.
        deleteFile();
        InputStream in = null;
        FileOutputStream out = null;

        try {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Uses 10-second connect and read timeouts; a timeout surfaces as an exception and is
            // reported through MSG_ERROR.
            conn.setRequestMethod("GET");
            conn.setDoOutput(false);
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
            conn.connect();

            long size = conn.getContentLength();
            int percentage = 0;
            Logger2.debug(TAG, "file size " + size);
            in = conn.getInputStream();
            out = new FileOutputStream(file);
            byte[] data = new byte[BUFFER_SIZE];

            long total = 0;

            int count;
            while ((count = in.read(data)) != -1) {
                if (cancelled) {
                    deleteFile();
                    if (listener != null) {
                        listener.onCancel();
                    }
                    // the file is gone, so the success message below reports nothing
                    break;
                } else {
                    total += count;
                    out.write(data, 0, count);
                    // Computes the percent of the reported length received so far; for example,
                    // 20480 of 204800 bytes gives 10. A message goes out only when this
                    // whole-number percent changes, which limits progress callbacks.
                    int progress = (int) (total * 100 / size);
                    if (progress != percentage) {
                        percentage = progress;
                        handler.dispatchMessage(handler.obtainMessage(MSG_PROGRESS, percentage));
                    }
                }
            }
            // Dispatched once the loop ends; any exception skips it and dispatches MSG_ERROR
            // instead.
            handler.dispatchMessage(handler.obtainMessage(MSG_SUCCESS));
        } catch (Exception e) {
            e.printStackTrace();
            handler.dispatchMessage(handler.obtainMessage(MSG_ERROR, e));
        } finally {
            // Streams are closed whatever happened. A close failure dispatches MSG_ERROR, which
            // can follow an earlier success or error message.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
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

    /**
     * Does not interrupt run; the flag is seen only when the next read returns, so a read blocked
     * on the network delays it up to the read timeout.
     */
    public void cancel() {
        cancelled = true;
    }

    private boolean fileExists() {
        File file = getFile();
        if (!file.exists()) {
            return false;
        }
        return true;
    }

    /**
     * Each case casts msg.obj back to the type its sender in run stored, an Exception for errors
     * and an Integer for progress.
     */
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
                    handleProgress((Integer) msg.obj);
                    break;
                case MSG_START:
                    handleStart();
                    break;
                default:
                    break;
            }
        }

        private void handleStart() {
            Logger2.error(TAG, "start download " + request.getUrl());
            if (listener != null) {
                listener.onStart();
            }
        }

        private void handleError(Exception e) {
            Logger2.error(TAG, "error " + e.getMessage());
            if (listener != null) {
                listener.onError3(e);
            }
        }

        /**
         * Success is reported only if the file is still present at the path.
         */
        private void handleSuccess() {
            Logger2.debug(TAG, "download success " + getFile());
            if (fileExists() && listener != null) {
                listener.onSuccess(getFile());
            }
        }

        private void handleProgress(int percentage) {
            Logger2.debug(TAG, "download progress " + percentage);
            if (listener != null) {
                listener.onProgress(percentage);
            }
        }
    }
}
