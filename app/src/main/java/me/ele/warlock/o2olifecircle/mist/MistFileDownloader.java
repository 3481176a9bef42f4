/*
 * Downloads one URL into the file at the task's path over an HttpURLConnection and reports to an
 * optional listener. download() blocks the calling thread: it announces the start, deletes any
 * existing file, streams the response into the file and reports progress, success, cancellation or
 * failure through DownloadHandler, which calls the listener on that same thread. cancel() only
 * sets a flag that the read loop checks after each chunk arrives. setDownloadListener has to be
 * called before download() for callbacks to arrive.
 */
package me.ele.warlock.o2olifecircle.mist;

import android.util.Log;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import me.ele.download.DownloadTask2;
import me.ele.download.DownloadListener2;

public class MistFileDownloader {
    static {
        ReportUtil.addClassCallTime(346855205);
    }
    private static final String TAG = "MistFileDownloader";

    private static final int BUFFER_SIZE = 10240; //byte
    private static final int ERROR = 1;
    private static final int SUCCESS = 2;
    private static final int PROGRESS = 3;
    private static final int START = 4;

    private DownloadTask2 downloadInfo;

    private DownloadHandler downloadHandler = new DownloadHandler();

    /**
     * Never reset, so after cancel() any later download() on this object stops at its first chunk.
     */
    private boolean canceled;
    private DownloadListener2 downloadListener;

    public MistFileDownloader(DownloadTask2 downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setDownloadListener(DownloadListener2 downloadListener) {
        this.downloadListener = downloadListener;
    }

    private File getDownloadDestinationFile() {
        return new File(downloadInfo.getPath());
    }

    public void download() {
        downloadHandler.notifyStart();
        final File downloadDestinationFile = getDownloadDestinationFile();
        // Removes any file left at the destination before the request, so a failed connection
        // leaves no old file there.
        deleteFile();

        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(downloadInfo.getUrl());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setDoOutput(false);
            // Connecting and each read wait at most 10 seconds; a timeout throws and is reported
            // through notifyError.
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            conn.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Accept-Encoding", "deflate");
            conn.connect();

            // 根据响应获取文件大小
            final long fileSize = conn.getContentLength();
            Log.d(TAG, "file size " + fileSize);
            long total = 0;
            int lastProgress = 0;
            is = conn.getInputStream();
            fos = new FileOutputStream(downloadDestinationFile);
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            while ((len = is.read(buffer)) != -1) {
                // After cancel(), the partly written file is deleted, onCancel fires, and the loop
                // breaks to notifyDownloaded.
                if (canceled) {
                    //delete downloaded file
                    deleteFile();
                    if (downloadListener != null) {
                        downloadListener.onCancel();
                    }
                    break;
                }
                total += len;
                fos.write(buffer, 0, len);
                // Percent of the announced length, e.g. 10240 of 204800 bytes gives 5; a chunk
                // that leaves this whole-number value unchanged sends no progress callback.
                int progress = (int) (total * 100 / fileSize);
                if (progress != lastProgress) {
                    downloadHandler.notifyProgress(progress);
                }
                lastProgress = progress;
            }
            // Reached when the stream ends or after a cancel.
            downloadHandler.notifyDownloaded();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure from URL parsing to writing, timeouts included, reaches the listener's
            // onFailure.
            downloadHandler.notifyError(e);
        } finally {
            // Runs on success and failure alike; an IOException while closing is also sent to
            // notifyError, after whatever outcome was already reported.
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                downloadHandler.notifyError(e);
            }
        }
    }


    private void deleteFile() {
        File file = getDownloadDestinationFile();
        if (file.exists()) {
            file.delete();
        }
    }

    public void cancel() {
        canceled = true;
    }

    private boolean isFileExist() {
        return getDownloadDestinationFile().exists();
    }

    /**
     * Not an Android Handler: each method logs, then calls the listener directly on the thread
     * running download() if a listener is set.
     */
    public class DownloadHandler {
        private DownloadHandler() {
        }

        public void notifyStart() {
            Log.e(TAG, "start download " + downloadInfo.getUrl());
            if (downloadListener != null) {
                downloadListener.onStart();
            }
        }

        public void notifyError(Exception e) {
            Log.e(TAG, "error " + e.getMessage());
            if (downloadListener != null) {
                downloadListener.onFailure(e);
            }
        }

        /**
         * Forwards onSuccess only when the destination file exists, so a cancel whose delete
         * succeeded produces no success callback.
         */
        public void notifyDownloaded() {
            Log.d(TAG, "download success " + getDownloadDestinationFile());
            if (isFileExist()) {
                if (downloadListener != null) {
                    downloadListener.onSuccess(getDownloadDestinationFile());
                }
            }
        }

        public void notifyProgress(int progress) {
            Log.d(TAG, "download progress " + progress);
            if (downloadListener != null) {
                downloadListener.onProgressChanged(progress);
            }
        }
    }

}
